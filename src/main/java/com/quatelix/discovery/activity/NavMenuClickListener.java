/*
 * Click handler for the navigation button: it opens or closes the slide menu's drawer, then
 * records a "homepage_click_menu" event with Analytics.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.vendor.Analytics;

/**
 * 导航点击事件
 */
class NavMenuClickListener implements View.OnClickListener {
    final RsSlideMenuActivity activity;

    NavMenuClickListener(RsSlideMenuActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.toggleDrawer();
        Analytics.getInstance().onEvent(activity.context, "homepage_click_menu");
    }
}
