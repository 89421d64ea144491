/*
 * Reports Getui push state to the app's server: syncUserId registers the device's push client ID,
 * and reportServer or callbackServer send per-message result codes. Each builds a JSON body with
 * device ID, manufacturer, model and channel, hands it to a background thread running
 * PushSyncRunnable or PushReportRunnable, and returns at once. The int result only says whether
 * the request was dispatched; isResponseSuccess is the check the runnables apply to server
 * replies.
 */
package com.quatelix.discovery.cms;

import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.main.DeviceInfo;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.MapUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushSession {
	private static final String TAG = "RsGetuiPushSession";
	
	
	/**
	 * Returns -1 for an empty cid, a missing sync URL or a JSON error, 1 when no network is
	 * connected, and 0 once the sync thread has started; the do-while(true) loop runs once so that
	 * break can jump straight to the return.
	 */
	public static int syncUserId(String cid) {
		int ret = -1;
		if (StringUtils.isEmpty(cid)) {
			return ret;
		}
		
		do {
			// network
			if (!NetStateHelper.getInstance().isNetworkAvailable()) {
				ret = 1;
				break;
			}
			// url
			String url = DiscoApp.getInstance().getConfigurator().getPushSyncServerUrl();
			if (StringUtils.isEmpty(url)) {
				Logger.e(TAG, "server url is null");
				break;
			}
			// post
			JSONObject obj = new JSONObject();
			try {
				obj.put("deviceid", DeviceInfo.getDeviceId());
				obj.put("pserver", "getui");
				obj.put("cid", cid);
				obj.put("channel", DiscoApp.getInstance().getDiscoChannelID());
				obj.put("ma", DeviceInfo.getManufactor());
				obj.put("md", DeviceInfo.getDeviceModel());
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

			new Thread(new PushSyncRunnable(url, obj)).start();
			ret = 0;
			break;
		} while (true);
		
		return ret;
	}

	/**
	 * Wraps one message ID and item count as a single-entry map for callbackServer; an empty msgId
	 * returns 0 without sending anything, unlike callbackServer's -1 for an empty map.
	 */
	public static int reportServer(String msgId, int nItem) {
		int ret = 0;
		if (StringUtils.isEmpty(msgId)) {
			return ret;
		}
		
		Map<String, String> kv = new HashMap<String, String>();
		kv.put(msgId, String.valueOf(nItem));
		ret = callbackServer(kv);
		return ret;
	}
	
	/**
	 * Same return codes as syncUserId: -1 for an empty map, a missing notify URL or a JSON error,
	 * 1 with no network, 0 after the report thread starts.
	 */
	public static int callbackServer(Map<String, String> kv) {
		int ret = -1;
		if (MapUtils.isEmpty(kv)) {
			return ret;
		}
		
		do {
			// network
			if (!NetStateHelper.getInstance().isNetworkAvailable()) {
				ret = 1;
				break;
			}
			
			// url
			String url = DiscoApp.getInstance().getConfigurator().getPushNotifyServerUrl();
			if (StringUtils.isEmpty(url)) {
				Logger.e(TAG, "server url is null");
				break;
			}
			// post
			JSONObject obj = new JSONObject();
			try {
				obj.put("deviceid", DeviceInfo.getDeviceId());
				obj.put("pserver", "getui");
				obj.put("channel", DiscoApp.getInstance().getDiscoChannelID());
				obj.put("ma", DeviceInfo.getManufactor());
				obj.put("md", DeviceInfo.getDeviceModel());
				
				JSONArray jsArray = new JSONArray();
				// Each map entry becomes one result item, so a map of m1 to "3" posts result
				// [{"msgid":"m1","code":"3"}].
				for (String key : kv.keySet()) {
					JSONObject item = new JSONObject();
					item.put("msgid", key);
					item.put("code", kv.get(key));
					jsArray.put(item);
				}
				obj.put("result", jsArray);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = -1;
				break;
			}
	
			new Thread(new PushReportRunnable(url, obj)).start();
			ret = 0;
			break;
		} while (true);
	
		return ret;
	}
	
	/**
	 * A reply counts as success only when it parses as a JSON object whose code field reads as the
	 * string 200; an empty reply, a missing code field or malformed JSON give false, as does
	 * {"code":"404"}.
	 */
	static boolean isResponseSuccess(String res) {
		boolean success = false;
		
		if (!StringUtils.isEmpty(res)) {
			try {
				JSONObject obj = new JSONObject(res);
				String result = obj.getString("code");
				if (StringUtils.isEmpty(result) 
						|| !result.equals("200")) {
					return success;
				}
				
				success = true;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
