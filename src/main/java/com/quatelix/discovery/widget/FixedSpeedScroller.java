package com.quatelix.discovery.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that ignores per-call durations and always uses its own, 1500 ms by default.
 */
public class FixedSpeedScroller extends Scroller {
    Context context;
    private int duration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
        this.context = context;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.context = context;
    }

    /**
     * Swaps this scroller into the pager's private mScroller field by reflection. Exceptions are
     * swallowed, and if the field cannot be found the duration is not stored either.
     */
    public void setDuration(ViewPager viewPager, int duration) {
        Class<?> viewpager = ViewPager.class;
        Field scroller;
        try {
            scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.setFixedDuration(duration);
            scroller.set(viewPager, this);
        } catch (Exception e) {
        }

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setFixedDuration(int duration) {
        this.duration = duration;
    }

    public int getFixedDuration() {
        return duration;
    }

}
