/*
 * Scroll listener for the news detail scroll view whose onScroll ignores every position change; it
 * only holds the activity.
 */
package com.quatelix.discovery.activity;

import com.quatelix.discovery.widget.RsNewsDetailScrollView;

class NoopScrollListener implements RsNewsDetailScrollView.OnScrollListener {
    final RsNewsDetailActivity activity;

    NoopScrollListener(RsNewsDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
    }
}
