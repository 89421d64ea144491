/*
 * Drives the banner ad countdown as a once-per-second message loop. Each message shows the current
 * number image, advances the banner's counter and either schedules the next tick or ends the ad.
 * Which views it touches and what happens at the end depend on the ad type. All state lives in the
 * shared AdBannerView fields, so the banner must have set adInfo, activity, the image views and
 * numberImages before the first message arrives.
 */
package com.quatelix.discovery.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quatelix.discovery.activity.RsStaggeredListActivity;

class CountdownHandler extends Handler {
    final AdBannerView banner;

    CountdownHandler(AdBannerView banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stops the loop once the host activity is finishing, so no further tick is scheduled.
        if (banner.activity.isFinishing()) return;
        int realAdTime = 0;
        if (banner.adInfo.getType() == 0) {
            banner.chooseImageView.setImageResource(banner.numberImages[banner.adCount]);
            // A non-positive playTime falls back to DEFAULT_TIME; both branches compute the limit
            // the same way and differ only in which image view shows the digit.
            realAdTime = (banner.playTime > 0 ? banner.playTime : AdBannerView.DEFAULT_TIME);
        }
        else {
            banner.halfChooseImageView.setImageResource(banner.numberImages[banner.adCount]);
            realAdTime = (banner.playTime > 0 ? banner.playTime : AdBannerView.DEFAULT_TIME);
        }

        banner.adCount++;

        // Ticks continue while the counter is at most the limit. Starting from 0 with a limit of
        // 3, images 0 to 3 are shown and the fifth check (counter 4) ends the ad, so numberImages
        // needs at least limit + 1 entries.
        if (banner.adCount <= realAdTime) {
            banner.handler.sendEmptyMessageDelayed(0, 1000);
        }
        else {
            banner.adLayout.setVisibility(View.GONE);
            // Type 1 only hides the ad layout and leaves the activity running.
            if (banner.adInfo.getType() == 1) {
            }
            else if (banner.adInfo.getType() == 0){
                // Both isFirstRun branches open the same list activity; shouldFinish only decides
                // whether it is opened, while the current activity is finished in every type 0
                // case.
                if (banner.shouldFinish) {
                    if (banner.isFirstRun) {
                        Intent intent = new Intent(banner.activity, RsStaggeredListActivity.class);
                        banner.activity.startActivity(intent);
                    }
                    else {
                        banner.activity.startActivity(new Intent(banner.activity, RsStaggeredListActivity.class));
                    }
                }
                banner.activity.finish();
            }
        }
    }
}
