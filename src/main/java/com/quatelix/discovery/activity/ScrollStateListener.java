/*
 * Tracks whether the news detail view is being scrolled and reloads its images once scrolling
 * stops.
 */
package com.quatelix.discovery.activity;

import com.quatelix.discovery.widget.RsNewsDetailScrollView;

/**
 * 滚动状态监听
 */
class ScrollStateListener implements RsNewsDetailScrollView.OnScrollStateChangedListener {
    final RsNewsDetailActivity activity;

    ScrollStateListener(RsNewsDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(int scrollState) {
        // State 1 marks scrolling, and state 0 refreshes images before clearing the flag; other
        // values are ignored.
        if(1 == scrollState) {
            activity.setScrolling(true);
        } else if(0 == scrollState) {
            activity.refreshImages();
            activity.setScrolling(false);
        }
    }
}
