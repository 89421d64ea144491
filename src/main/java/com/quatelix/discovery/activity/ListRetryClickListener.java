/*
 * On a retry click, tells the list activity's adapter that its data set is invalid, so the list
 * drops its current views and asks the adapter again.
 */
package com.quatelix.discovery.activity;

import android.view.View;

class ListRetryClickListener implements View.OnClickListener {

	final RsStaggeredListActivity activity;

	ListRetryClickListener(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.adapter.notifyDataSetInvalidated();
	}
}
