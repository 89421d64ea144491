package com.quatelix.discovery.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quatelix.discovery.activity.RsStaggeredListActivity;

/**
 * Runs once a second, showing the countdown digit for adCount. After the play time it hides the
 * ad; for type 0 it may open the list and then always finishes the activity.
 */
class CountdownHandler extends Handler {
    final AdBannerView activity;

    CountdownHandler(AdBannerView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.activity.isFinishing()) return;
        int realAdTime = 0;
        if (activity.adInfo.getType() == 0) {
            // numberImages is indexed by adCount, so it needs an entry for every count up to
            // realAdTime.
            activity.chooseImageView.setImageResource(activity.numberImages[activity.adCount]);
            realAdTime = (activity.playTime > 0 ? activity.playTime : AdBannerView.DEFAULT_TIME);
        }
        else {
            activity.halfChooseImageView.setImageResource(activity.numberImages[activity.adCount]);
            realAdTime = (activity.playTime > 0 ? activity.playTime : AdBannerView.DEFAULT_TIME);
        }

        activity.adCount++;

        // With adCount starting at 0 and playTime 3, images 0 to 3 are shown and the ad hides on
        // the tick that shows image 3.
        if (activity.adCount <= realAdTime) {
            activity.handler.sendEmptyMessageDelayed(0, 1000);
        }
        else {
            activity.adLayout.setVisibility(View.GONE);
            if (activity.adInfo.getType() == 1) {
            }
            else if (activity.adInfo.getType() == 0){
                if (activity.shouldFinish) {
                    if (activity.isFirstRun) {
                        Intent intent = new Intent(activity.activity, RsStaggeredListActivity.class);
                        activity.activity.startActivity(intent);
                    }
                    else {
                        activity.activity.startActivity(new Intent(activity.activity, RsStaggeredListActivity.class));
                    }
                }
                activity.activity.finish();
            }
        }
    }
}
