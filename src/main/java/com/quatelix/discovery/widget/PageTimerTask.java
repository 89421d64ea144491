/*
 * Timer callback that hands each page advance to the banner activity's UI thread, since
 * java.util.Timer runs tasks on its own thread.
 */
package com.quatelix.discovery.widget;

import java.util.TimerTask;

class PageTimerTask extends TimerTask {
	final TopNewsBanner owner;

	PageTimerTask(TopNewsBanner banner) {
		owner = banner;
	}

	@Override
	public void run() {
		owner.activity.runOnUiThread(new PageAdvanceRunnable(this));
	}
}
