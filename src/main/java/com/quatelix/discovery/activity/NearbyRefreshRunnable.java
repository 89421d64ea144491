package com.quatelix.discovery.activity;

/**
 * Hands the Boolean passed in, unchanged, to refreshList for the task's activity.
 */
class NearbyRefreshRunnable implements Runnable {
	final RsNearbyActivity.NearbyLoadTask task;
	private final Boolean runReturn;

	NearbyRefreshRunnable(RsNearbyActivity.NearbyLoadTask task, Boolean runReturn) {
		this.task = task;
		this.runReturn = runReturn;
	}

	@Override
	public void run() {
		task.activity.refreshList(this.runReturn);

	}

}
