/*
 * A ViewPager that shifts an inner view of each page, found by the id given to setMovieViewID, at
 * a different rate from the page itself to give a parallax slide. The pager's scroll position at
 * touch-down is kept in downScrollX. During a drag, scrollNeighbors shifts the inner views of the
 * current and neighbouring page. On release, settlePage runs its own 200 ms animation of the pager
 * and both inner views in place of ViewPager's settling. Page indexes come from scroll positions
 * divided by the screen width, and setAdapter must receive an ItemPagerAdapter.
 */
package com.quatelix.discovery.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.quatelix.discovery.R;

@SuppressLint("NewApi") public class RsCustomViewPager extends ViewPager {
    final boolean disabled;
    int movieViewId;
    boolean dragging;
    /**
     * Pager scrollX captured at ACTION_DOWN; both the drag delta and the current page index are
     * measured from it.
     */
    int downScrollX;
    int targetPage;
    OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);
    Animator.AnimatorListener scrollAnimatorListener = new PagerAnimatorListener(this);
    private ItemPagerAdapter itemAdapter;
    int screenWidth;
    View sideView;
    View centerView;

    public RsCustomViewPager(Context context) {
        super(context);
        disabled = false;
        readScreenWidth(context);
    }

    public RsCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        disabled = false;
        readScreenWidth(context);
    }

     /**
      * Casts the context to Activity, so building this view from any other context throws
      * ClassCastException; the width is in pixels and stays fixed afterwards.
      */
     void readScreenWidth(Context context) {
        Activity activity = (Activity) context;
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
    }

    public void setMovieViewID(int id) {
        movieViewId = id;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Recorded before super sees the event, so later moves are measured from where the
            // gesture began.
            downScrollX = getScrollX();
        }
        dragging = super.onInterceptTouchEvent(ev);
        return dragging;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Shifts the inner views by the distance from touch-down, then falls through so
                // ViewPager still scrolls the pages.
                scrollNeighbors(getScrollX() - downScrollX);
                // fall through
            default:
                result = super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release and cancel are not passed to ViewPager, so its own snapping does not
                // run; settlePage animates to the neighbour instead.
                settlePage();
                result = true;
        }
        return result;
    }

     void settlePage() {
        int scrollX = getScrollX();
        int delta = scrollX - downScrollX;
        boolean direction = delta > 0;
        // Any non-zero delta picks the neighbour. With screenWidth 1080, downScrollX 1080 and
        // scrollX 1400, delta is 320, the pages are {1, 2}, and the pager animates from 1400 to
        // 2160. A zero delta gives target -1, so nothing animates.
        int[] pageIndexes = computePageIndexes(delta);
        int oldPage = pageIndexes[0];
        targetPage = pageIndexes[1];
        if (isValidPage(targetPage) && isValidPage(oldPage)) {
            View oldPageView = itemAdapter.getItem(oldPage).findViewById(movieViewId);
            ObjectAnimator oldMovieAnimator =
                    getMoveViewAnimation(oldPageView, true, direction);
            View newPageView = itemAdapter.getItem(targetPage).findViewById(movieViewId);
            ObjectAnimator newMovieAnimator =
                    getMoveViewAnimation(newPageView, false, direction);
            int targetScrollX = targetPage * screenWidth;
            ObjectAnimator scrollAnimator =
                    ObjectAnimator.ofInt(this, "scrollX", scrollX, targetScrollX);
            AnimatorSet set = new AnimatorSet();
            set.play(scrollAnimator).with(newMovieAnimator).with(oldMovieAnimator);
            set.setDuration(200);
            set.addListener(scrollAnimatorListener);
            set.start();
        }
    }

    /**
     * An inner view leaving the centre goes to -screenWidth/2 when moving forward and
     * +screenWidth/2 when moving back, for example -540 on a 1080 screen; a view arriving goes to
     * 0.
     */
    public ObjectAnimator getMoveViewAnimation(View view, boolean fromCenterToSide,
            boolean direction) {
        ObjectAnimator animator = null;
        if (fromCenterToSide) {
            int fromX = view.getScrollX();
            int toX = -screenWidth / 2;
            if (!direction) toX = -toX;
            animator =
                    ObjectAnimator.ofInt(view, "scrollX", fromX, toX);
        } else {
            int fromX = view.getScrollX();
            int toX = 0;
            animator =
                    ObjectAnimator.ofInt(view, "scrollX", fromX, toX);
        }
        return animator;
    }

    void scrollItemAt(int index, int scrollX, boolean isCenter) {
        View item = itemAdapter.getItem(index);
        scrollViewTo(item, scrollX, isCenter);
    }

    void scrollViewTo(View itemView, int scrollX, boolean isCenter) {
        itemView.findViewById(movieViewId).setScrollX(computeScrollOffset(scrollX, isCenter));
    }

    void scrollViewByFraction(View itemView, float fraction, boolean isCenter) {
        int offset = (int) (screenWidth * fraction);
        itemView.findViewById(movieViewId).setScrollX(computeScrollOffset(offset, isCenter));
    }

    /**
     * The centre view moves against the drag at half its distance, and the side view starts half a
     * screen out and closes in. With screenWidth 1080 and scrollX 320, the centre gets -160 and
     * the side gets (1080-320)/2 = 380. At a full 1080 drag they reach -540 and 0, the same
     * endpoints settlePage animates to.
     */
    int computeScrollOffset(int scrollX, boolean isCenter) {
        int offset;
        if (isCenter) {
            offset = -scrollX / 2;
        } else {
            offset = scrollX > 0 ? (screenWidth - scrollX) / 2 : (-screenWidth - scrollX) / 2;
        }
        return offset;
    }

    void scrollNeighbors(int scrollX) {
        int[] pageIndexes = computePageIndexes(scrollX);
        int oldPage = pageIndexes[0];
        int newPage = pageIndexes[1];
        if (isValidPage(newPage) && isValidPage(oldPage)) {
            // The page being left gets the centre offset and the one coming in gets the side
            // offset; at the first or last page the neighbour is out of range and nothing moves.
            scrollItemAt(oldPage, scrollX, true);
            scrollItemAt(newPage, scrollX, false);
        }
    }

    // Returns {current page, neighbour page}; the neighbour is -1 when there was no scroll.
    int[] computePageIndexes(int scrollX) {
        int oldIndex = downScrollX / screenWidth;
        int newIndex = -1;
        if (scrollX != 0) {
            boolean direction = scrollX > 0;
            newIndex = oldIndex + (direction ? 1 : -1);
        }
        return new int[] {oldIndex, newIndex};
    }

    boolean isValidPage(int index) {
        if (index < 0 || itemAdapter == null) {
            return false;
        }
        return index < itemAdapter.getCount();
    }
    
    @Override public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any other PagerAdapter type throws ClassCastException here, after ViewPager has already
        // taken it.
        itemAdapter = (ItemPagerAdapter) adapter;
    }
    /**
     * Page transformer that marks a page as centre or side by the offset it had on its first call,
     * tints its title green or red, and shifts its inner view by that fraction; it also records
     * the latest centre and side page in the outer fields.
     */
    public class TitleColorTransformer implements PageTransformer {

        @Override public void transformPage(View page, float offset) {
            // The first offset seen is cached in the page's tag and never updated, so only a page
            // first seen at exactly offset 0 counts as centre from then on; a non-Float tag set
            // elsewhere throws ClassCastException here.
            Float lastOffset = (Float) page.getTag();
            if (lastOffset == null) {
                lastOffset = Float.valueOf(offset);
                page.setTag(lastOffset);
            }
            boolean isCenter = false;
            if (lastOffset == 0) isCenter = true;
            boolean isRight = offset > lastOffset;
            View title = page.findViewById(R.id.title_textView);
            float scrollValue = offset;
            if (isCenter) {
                title.setBackgroundColor(Color.GREEN);
                centerView = page;
            } else {
                title.setBackgroundColor(Color.RED);
                sideView = page;
                // A side page moving right from offset -1 to -0.7 uses 0.3; moving left from 1 to
                // 0.7 it uses -0.3.
                scrollValue = isRight ? offset + 1 : offset - 1;
            }
            scrollViewByFraction(page, scrollValue, isCenter);
        }
    }
}
