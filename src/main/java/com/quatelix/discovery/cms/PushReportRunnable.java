/*
 * Sends a push result report on a background thread, with retry through ReportCache. It first
 * replays each cached report, deleting those the server accepts, then posts the current report and
 * stores it in the cache when the reply fails isResponseSuccess, so it is sent again on a later
 * run.
 */
package com.quatelix.discovery.cms;

import com.quatelix.discovery.cache.ReportCache;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.main.DiscoApp;

import java.util.ArrayList;

import org.json.JSONObject;

class PushReportRunnable implements Runnable { 
	
	private final JSONObject kv;
	private final String url;
	
	PushReportRunnable(String url, JSONObject obj) {
		this.url = url;
		this.kv = obj; 
	}
	
	@Override
	public void run() {
		String response = null;		
		// The cache is created from the application context before use; if getInstance still
		// yields null, replaying and storing are skipped and only the current report is sent.
		ReportCache.createInstance(DiscoApp.getInstance().getContext());
		ReportCache cached = ReportCache.getInstance();
		if (cached != null) {
			ArrayList<String> records = cached.getRecords();
			if (records != null && records.size() > 0) {
				for (int i = 0; i < records.size(); i++) {
					String record = records.get(i);
					response = HttpUtils.httpPost(url, record, false);
					if (GetuiPushSession.isResponseSuccess(response)) {
						// succ
						ReportCache.getInstance().deleteRecord(record);
					} else {
						// failed
						Logger.d("RsGetuiPushSession", "report success");
					}
				}
			}
		}
		
		// now
		response = HttpUtils.httpPost(url, kv.toString(), false);
		if (GetuiPushSession.isResponseSuccess(response)) {
			// succ
			Logger.d("RsGetuiPushSession", "report success");
		} else {
			// failed
			Logger.d("RsGetuiPushSession", "report failed, add to db");
			if (cached != null) {
				cached.addRecord(kv.toString());
			}
		}
	}
}
