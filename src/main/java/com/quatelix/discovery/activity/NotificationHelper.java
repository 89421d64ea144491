/*
 * Builds system notifications through RsNotificationBuilder for three events: an app ready to
 * install, an app being downloaded, and a start-up push. Each static method fills in the title and
 * text. The install and download cases fall back from the app record to its linked push payload or
 * discovery item. Each method then makes a click intent and a delete intent that both reopen
 * RsStaggeredListActivity as single-top, each with its own action and a shared "notifyBundle"
 * extra. All three methods are static synchronized, so they share the class lock and run one at a
 * time.
 */
package com.quatelix.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.GetuiPayloadEntity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsItemEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.widget.RsNotificationBuilder;

public class NotificationHelper {
    /**
     * Does nothing when no app record exists for appId. The bundle carries appId as a long under
     * "downloadId", unlike notifyDownloadApp, which stores a string there, so a reader of that key
     * must know which action it came with.
     */
    public static synchronized void notifyInstallApp(Context context, long appId) {
        RsAppDDEntity app = RsAppDDEntityManager.getInstance().read(appId);
        if(app == null) {
            return;
        }

        String appName = app.getAppName();
        String brief = app.getPkgDescription();

        GetuiPayloadEntity pushMsg = null;
        RsDiscoDataEntity discoItem = null;

        // POST_PUSH records link to a push payload through their correlative id; any other poster
        // value links to a discovery item. A field from the linked entity is used only when the
        // app's own field is empty, and a missing entity leaves the field as it was.
        if(app.getPoster() == RsAppDDEntity.POST_PUSH) {
            pushMsg = RsItemEntityMgr.getInstance().read(app.getCorrelativeID());
            if(StringUtils.isEmpty(appName) && pushMsg != null) {
                appName = pushMsg.getTitle();
            }

            if(StringUtils.isEmpty(brief) && pushMsg != null) {
                brief = pushMsg.getBrief();
            }

        } else {
            discoItem = DiscoDataEntityMgr.getInstance().read(app.getCorrelativeID());
            if(StringUtils.isEmpty(appName) && discoItem != null) {
                appName = discoItem.getTitle();
            }

            if(StringUtils.isEmpty(brief) && discoItem != null) {
                brief = discoItem.getDescription();
            }
        }

        // When the app being installed is this package itself, the title and text are replaced by
        // this app's name and the self-update string, whatever was found above.
        if(context.getPackageName().equals(app.getPkgName())) {
            appName = context.getString(R.string.app_name);
            brief = context.getString(R.string.noti_update_self);
        }

        Bundle data = new Bundle();
        data.putLong("downloadId", appId);
        Intent contentIntent = new Intent(context, RsStaggeredListActivity.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent.setAction("com.quatelix.action.disco.NOTI_CLICK_INSTALL");
        // Both intents carry the same bundle, so a click and a dismissal report the same id and
        // differ only by action.
        contentIntent.putExtra("notifyBundle", data);

        Intent delIntent = new Intent(context, RsStaggeredListActivity.class);
        delIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        delIntent.setAction("com.quatelix.action.disco.NOTI_CANCEL_INSTALL");
        delIntent.putExtra("notifyBundle", data);
        

        RsNotificationBuilder builder = new RsNotificationBuilder(context);
        builder.setContentTitle(appName);
        builder.setContentText(brief);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(delIntent);
        builder.show();
    }
    
    /**
     * Uses the same title and text lookup as notifyInstallApp, but without the self-update case.
     * The id put under "downloadId" is the correlative id string.
     */
    public static synchronized void notifyDownloadApp(Context context, RsAppDDEntity app) {

        if(app == null) {
            return;
        }

        String appName = app.getAppName();
        String brief = app.getPkgDescription();

        GetuiPayloadEntity pushMsg = null;
        RsDiscoDataEntity discoItem = null;

        if(app.getPoster() == RsAppDDEntity.POST_PUSH) {
            pushMsg = RsItemEntityMgr.getInstance().read(app.getCorrelativeID());
            if(StringUtils.isEmpty(appName) && pushMsg != null) {
                appName = pushMsg.getTitle();
            }

            if(StringUtils.isEmpty(brief) && pushMsg != null) {
                brief = pushMsg.getBrief();
            }

        } else {
            discoItem = DiscoDataEntityMgr.getInstance().read(app.getCorrelativeID());
            if(StringUtils.isEmpty(appName) && discoItem != null) {
                appName = discoItem.getTitle();
            }

            if(StringUtils.isEmpty(brief) && discoItem != null) {
                brief = discoItem.getDescription();
            }
        }

        Bundle data = new Bundle();
        data.putString("downloadId", app.getCorrelativeID());
        Intent contentIntent = new Intent(context, RsStaggeredListActivity.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent.setAction("com.quatelix.action.disco.NOTI_CLICK_DOWNLOAD");
        contentIntent.putExtra("notifyBundle", data);

        Intent delIntent = new Intent(context, RsStaggeredListActivity.class);
        delIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        delIntent.setAction("com.quatelix.action.disco.NOTI_CANCEL_DOWNLOAD");
        delIntent.putExtra("notifyBundle", data);


        RsNotificationBuilder builder = new RsNotificationBuilder(context);
        builder.setContentTitle(appName);
        builder.setContentText(brief);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(delIntent);
        
        // The large icon comes only from the memory cache, looked up by icon url; on a miss the
        // notification is shown without one rather than waiting for a download.
        Bitmap bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(app.getIconURL());
        if(bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        builder.show();
    }

    /**
     * Takes the title and text straight from the push payload, with no fallback, and passes its id
     * under "startId".
     */
    public static synchronized void notifyStartUpApp(Context context, GetuiPayloadEntity startup) {
        if(startup == null) {
            return;
        }

        String appName = startup.getTitle();
        String brief = startup.getBrief();

        Bundle data = new Bundle();
        data.putString("startId", startup.getID());
        Intent contentIntent = new Intent(context, RsStaggeredListActivity.class);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent.setAction("com.quatelix.action.disco.NOTI_CLICK_STARTUP");
        contentIntent.putExtra("notifyBundle", data);

        Intent delIntent = new Intent(context, RsStaggeredListActivity.class);
        delIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        delIntent.setAction("com.quatelix.action.disco.NOTI_CANCEL_STARTUP");
        delIntent.putExtra("notifyBundle", data);
        
        RsNotificationBuilder builder = new RsNotificationBuilder(context);
        builder.setContentTitle(appName);
        builder.setContentText(brief);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(delIntent);
        
        // Same memory-cache-only icon lookup as notifyDownloadApp, keyed by the payload's image
        // url.
        Bitmap bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(startup.getImgUrl());
        if(bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        builder.show();
    }
}
