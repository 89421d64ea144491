/*
 * When run, smoothly scrolls the activity's scroll view sideways by twice the screen width, with
 * no vertical movement.
 */
package com.quatelix.discovery.activity;

import com.quatelix.discovery.util.DisplayUtils;

class LoadingScrollRunnable implements Runnable
{

    final RsLoadingActivity activity;

    LoadingScrollRunnable(RsLoadingActivity rsLoadingActivity)
    {
        this.activity = rsLoadingActivity;
    }

    @Override
    public void run()
    {
        activity.scrollView.smoothScrollBy(DisplayUtils.getScreenWidth() * 2, 0, 10000);
    }

}
