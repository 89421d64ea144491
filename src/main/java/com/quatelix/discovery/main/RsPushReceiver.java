package com.quatelix.discovery.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.quatelix.discovery.cms.GetuiPushSession;
import com.quatelix.discovery.entity.GetuiPayloadEntity;
import com.quatelix.discovery.entity.RsItemEntityMgr;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push service's messages: the client id goes to the push sync server, a payload
 * is kept in RsItemEntityMgr and announced as event 12289 with its id.
 */
public class RsPushReceiver extends BroadcastReceiver {
	private static final String TAG = "RsPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
			return;
		}
		// the receiver may be the first part of the app that runs in this process
		DiscoApp.getInstance().setContext(context.getApplicationContext());
		DiscoApp.getInstance().create();

		int type = intent.getIntExtra(PushManager.EXTRA_TYPE, 0);
		Logger.d(TAG, "onReceive() type = " + type);
		if (PushManager.TYPE_CLIENT_ID == type) {
			GetuiPushSession.syncUserId(intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
		} else if (PushManager.TYPE_PAYLOAD == type) {
			byte[] payload = intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD);
			if (payload == null) {
				return;
			}
			GetuiPayloadEntity push = new GetuiPayloadEntity();
			if (push.parseResponseString(new String(payload, StandardCharsets.UTF_8))) {
				RsItemEntityMgr.getInstance().add(push);
				EventNotifier.getInstance().notify(12289, push.getID());
			} else {
				Logger.w(TAG, "payload not valid");
			}
		}
	}
}
