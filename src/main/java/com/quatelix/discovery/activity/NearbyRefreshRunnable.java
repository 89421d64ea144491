/*
 * Wraps a call to refreshList on the load task's activity as a Runnable, carrying the refresh flag
 * fixed when it was built.
 */
package com.quatelix.discovery.activity;

class NearbyRefreshRunnable implements Runnable {
	final RsNearbyActivity.NearbyLoadTask task;
	private final Boolean isRefresh;

	NearbyRefreshRunnable(RsNearbyActivity.NearbyLoadTask task, Boolean isRefresh) {
		this.task = task;
		this.isRefresh = isRefresh;
	}

	@Override
	public void run() {
		task.activity.refreshList(this.isRefresh);

	}

}
