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
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // The tags of both views are reset each time the pager starts settling toward a page;
        // clearTags skips null views.
        if (i == ViewPager.SCROLL_STATE_SETTLING) {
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
