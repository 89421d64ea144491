/*
 * Opens the news detail screen for a tapped entry in the nearby list, passing that entry's ID and
 * link URL from RsNearbyDetailEntityMgr.
 */
package com.quatelix.discovery.activity;

import android.content.Intent;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.quatelix.discovery.entity.RsNearbyDetailEntityMgr;

class NearbyItemClickListener implements PLA_AdapterView.OnItemClickListener {
	final RsNearbyActivity activity;

	NearbyItemClickListener(RsNearbyActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(activity, RsNewsDetailActivity.class);
    	// Positions are shifted down by one before reading the manager, so list position 1 reads
    	// entry 0 and position 5 reads entry 4.
    	intent.putExtra("cid", RsNearbyDetailEntityMgr.getInstance().read(position-1).getID());
    	intent.putExtra("url", RsNearbyDetailEntityMgr.getInstance().read(position-1).getLinkUrl());
    	activity.startActivity(intent);
	}

}
