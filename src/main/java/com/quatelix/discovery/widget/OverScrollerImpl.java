package com.quatelix.discovery.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * The OverScroller exists only after create(). startScroll and isFinished need it, getScroller
 * returns null before it, and abortAnimation does nothing until then.
 */
class OverScrollerImpl implements RsHorizontalScrollView.ScrollerWrapper {
    private OverScroller scroller;

    final RsHorizontalScrollView view;

    OverScrollerImpl(RsHorizontalScrollView view) {
        this.view   = view;
        scroller    = null;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public Object getScroller() {
        return scroller;
    }

    @Override
    public void create(Context context, Interpolator interpolator) {
        scroller = new OverScroller(context, interpolator);
    }

    @Override
    public void abortAnimation() {
        if (null != scroller) {
            scroller.abortAnimation();
        }
    }
}
