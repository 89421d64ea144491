package com.quatelix.discovery.main;

import com.quatelix.discovery.cms.HttpUtils;

/**
 * Calls the ad's click-tracking URL off the main thread.
 */
class ClickLinkThread extends Thread {
    final AdBannerView activity;

    ClickLinkThread(AdBannerView activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpUtils.httpCallback(activity.adInfo.getClickLinkUrl());
    }
}
