/*
 * Drives the social login screen from messages posted by SocialLoginManager, updating
 * RsLoginActivity's loading indicator, toasts and stored user details. A login runs as a chain:
 * OAUTH_SUCCEED asks for QQ platform info, REQ_USER_INFO_SUCCEED passes the returned nickname and
 * avatar URL to loginCustom, and LOGIN_SUCCEED or LOGIN_FAILED ends it. Each ending message stops
 * the loading indicator, while the intermediate user-info success leaves it running.
 */
package com.quatelix.discovery.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.R;
import com.quatelix.discovery.vendor.SocialLoginManager;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginHandler extends Handler {
	final RsLoginActivity activity;

    LoginHandler(RsLoginActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void handleMessage(Message msg){
    	
    	switch(msg.what){
    	
    	// Copies the nickname and avatar URL gathered in the user-info step into the manager; a
    	// loginType other than user_wx or user_qq leaves the stored user type as it was.
    	case SocialLoginManager.LOGIN_SUCCEED:
    		activity.stopLoading();
        	ToastUtils.show(activity, activity.getString(R.string.login_succeed));
        	SocialLoginManager.getInstance().setName(activity.nickname);
        	SocialLoginManager.getInstance().setIconUrl(activity.headImageUrl);
        	if(activity.loginType.equals("user_wx"))
        		SocialLoginManager.getInstance().setUserType("user_wx");
        	else if(activity.loginType.equals("user_qq"))
        		SocialLoginManager.getInstance().setUserType("user_qq");
        	
        	activity.refreshLoginState();
        	// Only a screen opened with code byComment hands control back: it opens the comment
        	// screen tagged byLoginActivity and closes itself, so a plain login stays on this
        	// screen.
        	if(activity.getIntent().getStringExtra("code") != null) {
        		if(activity.getIntent().getStringExtra("code").equals("byComment")) {
	        		Intent intent = new Intent(activity, RsCommentActivity.class);
	        		intent.putExtra("code", "byLoginActivity");
	        		activity.startActivity(intent);
	        		activity.finish();
        		}
        	}
    		break;
    		
    	case SocialLoginManager.LOGIN_FAILED:
    		activity.stopLoading();
    		ToastUtils.show(activity, activity.getString(R.string.login_failed));
    		break;
    		
    	case SocialLoginManager.LOGOUT_SUCCEED:
    		activity.stopLoading();
        	ToastUtils.show(activity, activity.getString(R.string.login_logout_succeed));
        	activity.refreshLoginState();
        	break;
        	
    	case SocialLoginManager.LOGOUT_FAILED:
    		activity.stopLoading();
    		ToastUtils.show(activity, activity.getString(R.string.login_logout_failed));
    		break;
    		
    	case SocialLoginManager.OAUTH_SUCCEED:
	    	activity.startLoading();
	        // Passes activity.handler as the reply target, so the platform-info answer comes back
	        // as REQ_USER_INFO_SUCCEED or REQ_USER_INFO_FAILED.
	        SocialLoginManager.getInstance().getPlatformInfo(SHARE_MEDIA.QQ, activity.handler);
    		break;
    		
    	case SocialLoginManager.OAUTH_FAILED:
    		activity.stopLoading();
			ToastUtils.show(activity, activity.getString(R.string.login_OAuth_failed));
    		break;
    		
    	case SocialLoginManager.REQ_USER_INFO_SUCCEED:
    		// msg.obj is read as a String array with the nickname at index 0 and the avatar URL at
    		// index 1; loading is not stopped here because loginCustom reports back to
    		// activity.handler with a login result.
    		String[] userInfo = (String[]) msg.obj;
    	    activity.nickname = userInfo[0];
            activity.headImageUrl = userInfo[1];
            SocialLoginManager.getInstance().loginCustom(activity.nickname, true, activity.headImageUrl, activity.handler);
            break;
            
    	case SocialLoginManager.REQ_USER_INFO_FAILED:
    		activity.stopLoading();
			ToastUtils.show(activity, activity.getString(R.string.login_failed));
			break;
    	}
    }
}
