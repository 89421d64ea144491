/*
 * Checks whether the detail text has been laid out and, once it has, has the activity compute its
 * footer heights; until then it schedules activity.footHeightRunnable again after 200 ms.
 */
package com.quatelix.discovery.activity;

class NewsDetailPollRunnable implements Runnable {
	final RsNewsDetailActivity activity;

	NewsDetailPollRunnable(RsNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.hasLaidOutText()) {

				activity.initFootHeights();

			} else {
				// An exception thrown during a check is caught here, so no further run is
				// scheduled after it.
				activity.handler.postDelayed(
						activity.footHeightRunnable, 200);
			}
		} catch (Exception ee) {

		}
	}
}
