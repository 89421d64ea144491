package com.quatelix.discovery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.quatelix.discovery.util.Logger;

import java.lang.reflect.Field;

/**
 * A HorizontalScrollView that can scroll by a distance over a given time. The scroller of the
 * base class is replaced, on first use, with the one of a ScrollerWrapper: OverScrollerImpl where
 * the base class keeps an OverScroller, ScrollerImpl where it keeps a Scroller.
 */
public class RsHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "RsHorizontalScrollView";

    /**
     * Hides whether the scroller is a Scroller or an OverScroller.
     */
    public interface ScrollerWrapper {
        void startScroll(int startX, int startY, int dx, int dy, int duration);

        boolean isFinished();

        Object getScroller();

        void create(Context context, Interpolator interpolator);

        void abortAnimation();
    }

    private ScrollerWrapper scrollerWrapper = null;

    public RsHorizontalScrollView(Context context) {
        super(context);
    }

    public RsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls by dx, dy over durationMs. The base class steps the scroll as it draws and keeps
     * each step inside the scroll range, so this can start before the first layout. Where the
     * scroller cannot be replaced, the scroll runs with the base class's own duration.
     */
    public void smoothScrollBy(int dx, int dy, int durationMs) {
        ScrollerWrapper wrapper = getScrollerWrapper();
        if (wrapper == null) {
            smoothScrollBy(dx, dy);
            return;
        }
        if (!wrapper.isFinished()) {
            wrapper.abortAnimation();
        }
        wrapper.startScroll(getScrollX(), getScrollY(), dx, dy, durationMs);
        postInvalidateOnAnimation();
    }

    private ScrollerWrapper getScrollerWrapper() {
        if (scrollerWrapper == null) {
            try {
                Field field = HorizontalScrollView.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                ScrollerWrapper wrapper;
                if (OverScroller.class.isAssignableFrom(field.getType())) {
                    wrapper = new OverScrollerImpl(this);
                } else {
                    wrapper = new ScrollerImpl(this);
                }
                wrapper.create(getContext(), null);
                field.set(this, wrapper.getScroller());
                scrollerWrapper = wrapper;
            } catch (Exception e) {
                Logger.d(TAG, "scroller not replaced: " + e);
            }
        }
        return scrollerWrapper;
    }
}
