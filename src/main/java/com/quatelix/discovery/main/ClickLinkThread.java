/*
 * Background thread that fires an HTTP callback to the banner ad's click-link URL, so the request
 * stays off the caller's thread.
 */
package com.quatelix.discovery.main;

import com.quatelix.discovery.cms.HttpUtils;

class ClickLinkThread extends Thread {
    final AdBannerView banner;

    ClickLinkThread(AdBannerView banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void run() {
        HttpUtils.httpCallback(banner.adInfo.getClickLinkUrl());
    }
}
