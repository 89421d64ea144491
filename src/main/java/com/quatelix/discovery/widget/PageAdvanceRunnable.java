/*
 * Moves the owning banner's ViewPager forward one page; PageTimerTask posts it to the UI thread.
 */
package com.quatelix.discovery.widget;

class PageAdvanceRunnable implements Runnable {
	final PageTimerTask task;

	PageAdvanceRunnable(PageTimerTask pageTimerTask) {
		task = pageTimerTask;
	}

	@Override
	public void run() {
		task.owner.viewPager.setCurrentItem(task.owner.viewPager.getCurrentItem() + 1);
	}
}
