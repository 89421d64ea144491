/*
 * Posts the push registration JSON to the sync URL, uncompressed, on whichever thread runs it; the
 * reply is discarded and nothing is retried.
 */
package com.quatelix.discovery.cms;

import org.json.JSONObject;

class PushSyncRunnable implements Runnable { 
	
	private final JSONObject kv;
	private final String url;
	
	PushSyncRunnable(String url, JSONObject obj) {
		this.url = url;
		this.kv = obj; 
	}
	
	@Override
	public void run() {
		HttpUtils.httpPost(url, kv.toString(), false);
	}
}
