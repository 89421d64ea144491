/*
 * Handles messages for the weekly screen: an image-load-done notification refreshes the weekly
 * adapter, if one exists yet, so its rows redraw; other message ids are ignored.
 */
package com.quatelix.discovery.activity;

import android.os.Handler;
import android.os.Message;

import com.quatelix.discovery.util.EventNotifier;

class WeeklyMessageHandler extends Handler {

	final RsWeeklyActivity activity;

	WeeklyMessageHandler(final RsWeeklyActivity rsWeeklyActivity) {
		this.activity = rsWeeklyActivity;
	}

	@Override
	public void handleMessage(Message message) {
		int msgID = message.what;
		if (EventNotifier.IMAGE_LOAD_DONE_NOTIFY == msgID && null != activity.adapter) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
