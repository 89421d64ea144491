package com.quatelix.discovery.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards refresh requests from EventNotifier to the banner's adapter.
 */
class RefreshHandler extends Handler {
	final TopNewsBanner owner;

	RefreshHandler(TopNewsBanner banner) {
		owner = banner;
	}

	@Override
	public void handleMessage(Message msg) {
		// message that asks the banner to refresh its pages
		if (12296 == msg.what) {
			// The adapter stays null until setupViews has run.
			if (null != owner.adapter) {
				owner.adapter.notifyDataSetChanged();
			}
		}
	}
}
