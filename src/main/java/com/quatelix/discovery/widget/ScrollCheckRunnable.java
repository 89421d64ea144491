package com.quatelix.discovery.widget;

/**
 * @description 滚动状态改变判断类
 */
class ScrollCheckRunnable implements Runnable {
    final RsNewsDetailScrollView view;

    ScrollCheckRunnable(RsNewsDetailScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int newY = view.getScrollY();
        // If Y is unchanged since the last sample, state 0 is reported and nothing more is posted.
        // If Y changed, state 1 is reported, Y is recorded, and restoreRunnable is posted 300 ms
        // later.
        if (view.lastScrollY == newY) {
            // 停止滚动，回调用户
            if (null != view.scrollStateListener) {
                view.scrollStateListener.onScrollStateChanged(RsNewsDetailScrollView.OnScrollStateChangedListener.SCROLL_STATE_IDLE);
            }
        } else {
            // 正在滚动中
            if (null != view.scrollStateListener) {
                view.scrollStateListener.onScrollStateChanged(RsNewsDetailScrollView.OnScrollStateChangedListener.SCROLL_STATE_TOUCH_SCROLL);
            }
            view.lastScrollY = newY;
            view.postDelayed(view.restoreRunnable, 300L);
        }
    }
}
