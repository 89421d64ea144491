/*
 * Handles ShareSDK callbacks for the Facebook share started by ShareHelper.toFaceBook. It shows a
 * toast for an error, a completion or a cancel. Only on completion does it report the share
 * through the owning helper, using the helper's Facebook share code and the share name given at
 * construction.
 */
package com.quatelix.discovery.main;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.quatelix.discovery.R;

import java.util.HashMap;

class ShareSdkListener implements PlatformActionListener {
    private final Context context;
    private final String shareTarget;
    final ShareHelper owner;

    ShareSdkListener(ShareHelper owner, Context context, String shareTarget) {
        this.owner = owner;
        this.context = context;
        this.shareTarget = shareTarget;
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Toast.makeText(context, R.string.ssdk_oks_share_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(context, R.string.ssdk_oks_share_completed, Toast.LENGTH_SHORT).show();
        // Only this callback reports, so failed or cancelled shares are never counted.
        owner.reportShare(shareTarget, owner.SHARE_CODE_FACEBOOK);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, R.string.ssdk_oks_share_canceled, Toast.LENGTH_SHORT).show();
    }
}
