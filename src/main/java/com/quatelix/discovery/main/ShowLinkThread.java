package com.quatelix.discovery.main;

import com.quatelix.discovery.cms.HttpUtils;

/**
 * Calls the ad's show-tracking URL off the main thread.
 */
class ShowLinkThread extends Thread {
    final AdBannerView activity;

    ShowLinkThread(AdBannerView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpUtils.httpCallback(activity.adInfo.getShowLinkUrl());
    }
}
