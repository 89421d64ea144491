package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.main.DiscoApp;

/**
 * 消息处理器
 * **/
class ListMessageHandler extends Handler {
	@Override
	public void handleMessage(final Message message) {
		int msgID = message.what;

		// Message 12289 runs the preload filter first. It then posts a notification for the push
		// whose id is message.obj as a String.
		if (12289 == msgID) {
			DiscoApp.getInstance().getPreloadFilter().filter();
			String pushId = (String) message.obj;
			PushNotifier.sendNotification(RsStaggeredListActivity.mMainActivity, pushId);
		} else if (12291 == msgID) {
			// Message 12291 expects a Long app ID in obj. Other message ids are ignored.
			long appID = (Long) message.obj;
			NotificationHelper.notifyInstallApp(RsStaggeredListActivity.mMainActivity, appID);
		}
	}
}
