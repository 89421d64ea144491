/*
 * Turns a stored push payload into a notification. sendNotification reads the payload by id and
 * runs IconLoadTask for a download push whose app is not pre-downloaded, or for a start-up push.
 * IconLoadTask fetches the icon in the background and then calls the matching NotificationHelper
 * method on the main thread. Other payload types and unknown ids produce nothing.
 */
package com.quatelix.discovery.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quatelix.discovery.entity.GetuiPayloadEntity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.entity.RsItemEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

public class PushNotifier {

    private static final String TAG = "RsPushNotificationBuilder";

    public static void sendNotification(Context context, String id) {
        GetuiPayloadEntity push = RsItemEntityMgr.getInstance().read(id);

        if(push == null) {
            return;
        }

        if(GetuiPayloadEntity.TYPE_DL_APP == push.getType()) {
            RsAppDDEntity app = push.getAppDD();
            // A pre-downloaded app gets neither a manager entry nor a notification here; otherwise
            // the app is added to RsAppDDEntityManager before the task starts.
            if(!app.isPreDownload()) {
                RsAppDDEntityManager.getInstance().add(app);

                IconLoadTask task = new IconLoadTask(context, app);
                task.execute();
            }
        } else if(GetuiPayloadEntity.TYPE_START_APP == push.getType()) {
            IconLoadTask task = new IconLoadTask(context, push);
            task.execute();
        }
    }

    private static class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private Context context = null;

        /**
         * Either an RsAppDDEntity or a GetuiPayloadEntity; the type decides which url is loaded
         * and which notification is shown.
         */
        private Object target = null;

        public IconLoadTask(Context context, Object target) {
            this.context = context;

            this.target = target;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            return loadIcon(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            showNotification(bitmap);
        }

        protected Bitmap loadIcon(Void... params) {
            String url = null;

            if(target instanceof RsAppDDEntity) {
                RsAppDDEntity app = (RsAppDDEntity) target;
                if(app == null || StringUtils.isEmpty(app.getIconURL())) {
                    return null;
                }

                url = app.getIconURL();
            } else if(target instanceof GetuiPayloadEntity) {
                GetuiPayloadEntity push = (GetuiPayloadEntity) target;
                if(push == null || StringUtils.isEmpty(push.getImgUrl())) {
                    return null;
                }

                url = push.getImgUrl();
            }

            // Stays null when target is neither type, so nothing is fetched.
            if(url == null) {
                return null;
            }

            // The icon is requested at the width that DisplayUtils.dip2px(48) gives.
            int width = DisplayUtils.dip2px(48);
            return CachedImageLoader.getInstance().loadImage(url, width);
        }

        protected void showNotification(Bitmap bitmap) {
            // Without a context no notification is shown; this is checked on the main thread after
            // loading.
            if(context == null) {
                return;
            }

            // Dispatch follows the same type test as loadIcon, so the notification matches the
            // entity whose icon was fetched.
            if(target instanceof RsAppDDEntity) {
                RsAppDDEntity app = (RsAppDDEntity) target;
                NotificationHelper.notifyDownloadApp(context, app);
            } else if(target instanceof GetuiPayloadEntity) {
                GetuiPayloadEntity push = (GetuiPayloadEntity) target;
                NotificationHelper.notifyStartUpApp(context, push);
            }
            super.onPostExecute(bitmap);
        }
    }
}
