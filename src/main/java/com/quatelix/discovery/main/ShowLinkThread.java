/*
 * Background thread that fires an HTTP callback to the banner ad's show-link URL, so the request
 * stays off the caller's thread.
 */
package com.quatelix.discovery.main;

import com.quatelix.discovery.cms.HttpUtils;

class ShowLinkThread extends Thread {
    final AdBannerView banner;

    ShowLinkThread(AdBannerView banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void run() {
        HttpUtils.httpCallback(banner.adInfo.getShowLinkUrl());
    }
}
