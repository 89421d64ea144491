/*
 * Handler that the banner registers with EventNotifier. On an IMAGE_LOAD_DONE_NOTIFY message it
 * makes the banner's adapter rebuild its pages so newly loaded images show; other messages are
 * ignored.
 */
package com.quatelix.discovery.widget;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.util.EventNotifier;

class RefreshHandler extends Handler {
	final TopNewsBanner owner;

	RefreshHandler(TopNewsBanner banner) {
		owner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		// message that asks the banner to refresh its pages
		if (EventNotifier.IMAGE_LOAD_DONE_NOTIFY == msg.what) {
			if (null != owner.adapter) {
				owner.adapter.notifyDataSetChanged();
			}
		}
	}
}
