/*
 * Handles clicks on the news detail screen; only the view with id ll_link_original acts, opening
 * the web page for the activity's current cid, and any other view is ignored.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.R;

class NewsDetailClickListener implements View.OnClickListener {
	final RsNewsDetailActivity activity;

	NewsDetailClickListener(RsNewsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_link_original:
			activity.openWebPage(activity.cid);
			break;
		default:
			break;
		}
	}

}
