// Stand-in for the Baidu mobads SDK's AdViewListener: the callbacks of a banner AdView.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {

	void onAdSwitch();

	void onAdShow(JSONObject info);

	void onAdReady(AdView adView);

	void onAdFailed(String reason);

	void onAdClick(JSONObject info);

	void onAdClose(JSONObject info);
}
