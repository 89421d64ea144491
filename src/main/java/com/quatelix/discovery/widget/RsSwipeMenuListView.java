/*
 * List view whose rows can be dragged sideways to reveal a per-row menu. setAdapter wraps the
 * given adapter in a SwipeListAdapter, which reads menuCreator, menuItemClickListener and
 * touchedLayout from this view. onTouchEvent classifies each gesture as horizontal or vertical
 * once it passes a slop. It forwards horizontal gestures to the touched SwipeLayout and cancels
 * the list's own handling of them, tracking one row through touchedLayout and touchPosition.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class RsSwipeMenuListView extends ListView {
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * Both slops hold dp until init converts them to pixels.
	 */
	private int yTouchSlop = 5; // default 5
	private int xTouchSlop = 3; // default 3

	private int touchState;
	private float downX;
	private float downY;

	private int touchPosition;
	/**
	 * The row layout receiving the current swipe; SwipeListAdapter reads it to close the menu
	 * after a menu click.
	 */
	SwipeLayout touchedLayout;

	private OnSwipeListener swipeListener;

	MenuCreator menuCreator;
	OnMenuItemClickListener menuItemClickListener;
	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;

	public RsSwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public RsSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RsSwipeMenuListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		xTouchSlop = dpToPx(xTouchSlop);
		yTouchSlop = dpToPx(yTouchSlop);
		touchState = TOUCH_STATE_NONE;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// getAdapter therefore returns the wrapper, not the adapter passed in.
		super.setAdapter(new SwipeListAdapter(this, getContext(), adapter));
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		openInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This request is made on every intercept pass, so enclosing containers do not take the
        // gesture from the list.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN && touchedLayout == null) {
            /* no swipe layout is being touched: default list handling */
			return super.onTouchEvent(ev);
		}
		int action = MotionEventCompat.getActionMasked(ev);
		// The raw action value is used, so pointer down and up events carrying index bits match no
		// case and go to the base handling.
		action = ev.getAction();
		boolean handled = true;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			int oldPosition = touchPosition;
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_STATE_NONE;

			touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

			// A new touch on the same open row goes only to that row, and the list never sees the
			// down event.
			if (touchPosition == oldPosition && touchedLayout != null
                    && touchedLayout.isOpen()) {
				touchState = TOUCH_STATE_X;
				touchedLayout.onSwipe(ev);
				return handled;
			}

			// pointToPosition may return -1; the resulting out-of-range index yields null, which
			// the instanceof check below rejects.
			View view = getChildAt(touchPosition - getFirstVisiblePosition());

			// A touch on any other row closes the open one and clears touchedLayout, so the rest
			// of this gesture takes the early default path above.
			if (touchedLayout != null && touchedLayout.isOpen()) {
				touchedLayout.smoothCloseMenu();
				touchedLayout = null;
				handled = super.onTouchEvent(ev);
				return handled;
			}
			if (view instanceof SwipeLayout) {
				touchedLayout = (SwipeLayout) view;
			}
			if (touchedLayout != null) {
				touchedLayout.onSwipe(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = Math.abs((ev.getY() - downY));
			float dx = Math.abs((ev.getX() - downX));
			if (touchState == TOUCH_STATE_X) {
				if (touchedLayout != null) {
					touchedLayout.onSwipe(ev);
				}
                
				// During a horizontal swipe the selector is cleared and the list gets a cancel, so
				// it neither scrolls nor keeps a row pressed.
				getSelector().setState(new int[] { 0 });
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return handled;
			} else if (touchState == TOUCH_STATE_NONE) {
				// The vertical slop is checked first. Example at density 2: the slops are 10 px
				// vertical and 6 px horizontal, so dx 8 with dy 4 starts a swipe, while dy 12
				// hands the gesture to list scrolling.
				if (Math.abs(dy) > yTouchSlop) {
					touchState = TOUCH_STATE_Y;
				} else if (dx > xTouchSlop) {
					touchState = TOUCH_STATE_X;
					if (swipeListener != null) {
						swipeListener.onSwipeStart(touchPosition);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_X) {
				if (touchedLayout != null) {
					touchedLayout.onSwipe(ev);
					// If the row ended closed, the position is reset before onSwipeEnd, so the
					// listener then receives -1.
					if (!touchedLayout.isOpen()) {
						touchPosition = -1;
						touchedLayout = null;
					}
				}
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(touchPosition);
				}
				// The cancel stops the list from treating the release as an item click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return handled;
			}
			break;
		}
		handled = super.onTouchEvent(ev);
		return handled;
	}

	public void smoothOpenMenu(int position) {
		// Rows outside the visible range have no child view, so the call does nothing for them.
		if (position >= getFirstVisiblePosition()
				&& position <= getLastVisiblePosition()) {
			View view = getChildAt(position - getFirstVisiblePosition());
			if (view instanceof SwipeLayout) {
				touchPosition = position;
				if (touchedLayout != null && touchedLayout.isOpen()) {
					touchedLayout.smoothCloseMenu();
				}
				touchedLayout = (SwipeLayout) view;
				touchedLayout.smoothOpenMenu();
			}
		}
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.swipeListener = onSwipeListener;
	}

	public static interface OnMenuItemClickListener {
		/**
		 * Returning true keeps the row's menu open after the click; false lets SwipeListAdapter
		 * close it.
		 */
		public boolean onMenuItemClick(int position, MenuBuilder menu, int index);
	}

	public static interface OnSwipeListener {
		public void onSwipeStart(int position);
		public void onSwipeEnd(int position);
	}
}
