/*
 * Handles the logout result message: on SocialLoginManager.LOGOUT_SUCCEED it clears the
 * singleton's need-logout flag, and any other message changes nothing before the default Handler
 * processing runs.
 */
package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.vendor.SocialLoginManager;

class LogoutHandler extends Handler {
    final RsSlideMenuActivity.MainMenuView owner;

    LogoutHandler(RsSlideMenuActivity.MainMenuView mainMenuView) {
        super();
        owner = mainMenuView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SocialLoginManager.LOGOUT_SUCCEED:
                SocialLoginManager.getInstance().setNeedLogout(false);

                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
