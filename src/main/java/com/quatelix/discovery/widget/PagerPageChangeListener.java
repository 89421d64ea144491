package com.quatelix.discovery.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @description 自定义view pager内部类，清除view tag。
 */
 class PagerPageChangeListener implements
        ViewPager.OnPageChangeListener {
    final RsCustomViewPager pager;

    PagerPageChangeListener(RsCustomViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The tags of both views are reset each time the pager starts settling toward a page;
        // clearTags skips null views.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            clearTags(pager.centerView, pager.sideView);
        }
    }

    void clearTags(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setTag(null);
            }
        }
    }
}
