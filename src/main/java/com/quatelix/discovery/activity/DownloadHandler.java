/*
 * Rebuilds the download list on the handler's thread when message code 12290 or 12293 arrives.
 * Both codes re-run initViews and set the ListView adapter again. Code 12293 also carries an
 * RsAppDDEntity in msg.obj and reports its install outcome in a toast and the log.
 */
package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

class DownloadHandler extends Handler
{

    final RsDownloadActivity activity;

    DownloadHandler(RsDownloadActivity rsDownloadActivity)
    {
        this.activity = rsDownloadActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 12290:
            activity.initViews();
            activity.listView.setAdapter(activity.adapter);
            break;

        case 12293:
            RsAppDDEntity installedEntity = (RsAppDDEntity) msg.obj;
            String installInfo = null;
            // A pkgState of 64 selects the success string and any other value selects the failure
            // string. Both strings are formatted with the app name, and the failure log also
            // records the raw state.
            if (64 == installedEntity.getPkgState())
            {
                installInfo = String.format(activity.context.getResources().getString(R.string.install_success_appname),
                        installedEntity.getAppName());
                Logger.d("RsDownloadActivity",
                        "install file = " + installedEntity.getPkgFilePath() + " success");
            } else
            {
                installInfo = String.format(activity.context.getResources().getString(R.string.install_fail_appname),
                        installedEntity.getAppName());
                Logger.d("RsDownloadActivity",
                        "install file = " + installedEntity.getPkgFilePath() + " failed as "
                                + installedEntity.getPkgState());
            }
            ToastUtils.show(activity.context, installInfo);
            activity.initViews();
            // setAdapter follows initViews, the same order DownloadLoadTask uses, so the list
            // shows activity.adapter as it stands after the rebuild.
            activity.listView.setAdapter(activity.adapter);
            break;

        default:
            break;
        }
    }

}
