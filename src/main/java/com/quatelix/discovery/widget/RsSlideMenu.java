/*
 * Horizontal scroll container that holds two side-by-side panels, snaps between two scroll
 * positions, and scales and fades the panels as it scrolls. The constructor reads a width from the
 * leftPadding attribute. The first measure passes size both panels from that width and the screen
 * width, and the first changed layout freezes those sizes. Horizontal drags snap on release by a
 * half-width threshold, and openMenu, closeMenu and toggle scroll to the same two targets while
 * menuOpened records which one was chosen.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.quatelix.discovery.R;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.Logger;

public class RsSlideMenu extends HorizontalScrollView {
    private static final String TAG = "RsSlideMenu";
    private int downX;
    private int downY;

    /**
     * Maximum scroll offset, screenWidth - menuWidth; it is also the width given to the second
     * panel.
     */
    private int scrollRange;
    private int scrollThreshold;

    ViewGroup menuView;
    ViewGroup contentView;

    private int screenWidth;
    private int menuWidth;

    private boolean menuOpened = false;
    private boolean laidOut;

    public RsSlideMenu(Context context) {
        this(context, null);
    }

    public RsSlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RsSlideMenu(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        DisplayUtils.setContext(context);
        screenWidth = DisplayUtils.getScreenWidth();

        // Only attributes present in the XML are iterated, so without leftPadding menuWidth stays
        // 0.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SlidingMenu, defStyle, 0);
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.SlidingMenu_leftPadding:
                    menuWidth = array.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                                    getResources().getDisplayMetrics()));
                    break;
            }
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure until the first changed layout, and expects child 0 to be a
        // LinearLayout whose first two children are ViewGroups. Example: a 1080 px screen and
        // menuWidth 150 give scrollRange 930, threshold 75, a 1080-wide first panel and a 930-wide
        // second panel. The content is then 2010 px, so a screen-wide view can scroll exactly 930
        // px.
        if (!laidOut) {
            Logger.d(TAG, "onMeasure");
            LinearLayout container = (LinearLayout) getChildAt(0);
            menuView = (ViewGroup) container.getChildAt(0);
            contentView = (ViewGroup) container.getChildAt(1);
            scrollRange = screenWidth - menuWidth;
            scrollThreshold = menuWidth / 2;
            contentView.getLayoutParams().width = scrollRange;
            menuView.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Setting laidOut after the first changed layout stops onMeasure from resetting the panel
        // widths later.
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            Logger.d(TAG, "onLayout");
            laidOut = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            // On release the view snaps, and the event is not passed to the base class, so its own
            // release handling is skipped. Example with threshold 75: scrollX 100 scrolls to
            // scrollRange and marks the menu opened, while scrollX 60 scrolls back to 0.
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                if (scrollX > scrollThreshold) {
                    smoothScrollTo(scrollRange, 0);
                    menuOpened = true;
                } else {
                    smoothScrollTo(0, 0);
                    menuOpened = false;
                }
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                int dx = moveX - this.downX;
                int dy = moveY - this.downY;

                // mostly vertical moves go to the children, mostly horizontal ones are taken here
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > 5) {
                    return false;
                } else if (Math.abs(dx) > Math.abs(dy) / 5 && Math.abs(dx) > 5) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // ratio runs from 0 at scroll 0 to 1 at scrollRange. Example with scrollRange 930 and l
        // 465: ratio 0.5 gives the first panel scale 0.85, alpha 0.8 and a 279 px shift, and the
        // second panel scale 0.9, pivoted at its left edge and a quarter of its height.
        float ratio = l * 1.0f / scrollRange;
        float menuScale = 1.0f - 0.3f * ratio;
        float layerScale = 0.8f + 0.2f * ratio;

        ViewHelper.setScaleX(menuView, menuScale);
        ViewHelper.setScaleY(menuView, menuScale);
        ViewHelper.setAlpha(menuView, 0.6f + 0.4f * (1 - ratio));
        ViewHelper.setTranslationX(menuView, ratio * scrollRange * 0.6f);

        ViewHelper.setPivotX(contentView, 0);
        ViewHelper.setPivotY(contentView, contentView.getHeight() / 4);
        ViewHelper.setScaleX(contentView, layerScale);
        ViewHelper.setScaleY(contentView, layerScale);

    }

    /**
     * The menuOpened guard keeps repeated calls from restarting a scroll already aimed at the same
     * target.
     */
    public void openMenu() {
        if (!menuOpened) {
            smoothScrollTo(scrollRange, 0);
            menuOpened = true;
        }
    }

    public void closeMenu() {
        if (menuOpened) {
            smoothScrollTo(0, 0);
            menuOpened = false;
        }
    }

    public void toggle() {
        if(menuOpened){
            closeMenu();
        }else{
            openMenu();
        }
    }
    public boolean isMenuOpened() {
        return menuOpened;
    }
}
