// Stand-in for the Getui push SDK's PushManager. No push service here: initialize hands the app a
// client id (made once, kept in the app's private storage) as the broadcast below, sent to the
// app's own package. A push payload reaches the app as the same broadcast, which a run or test
// sends in the push service's place:
//   new Intent(ACTION_MESSAGE).setPackage(<app package>)
//       .putExtra(EXTRA_TYPE, TYPE_PAYLOAD).putExtra(EXTRA_PAYLOAD, <payload JSON as UTF-8 bytes>)
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_CLIENT_ID = 1;
	public static final int TYPE_PAYLOAD = 2;
	public static final String EXTRA_CLIENT_ID = "clientid";
	public static final String EXTRA_PAYLOAD = "payload";

	private static final String PREFS_NAME = "getui_stub";
	private static final String KEY_CLIENT_ID = "clientid";

	private static PushManager instance = null;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String clientId = prefs.getString(KEY_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
		}
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TYPE, TYPE_CLIENT_ID);
		intent.putExtra(EXTRA_CLIENT_ID, clientId);
		context.sendBroadcast(intent);
	}
}
