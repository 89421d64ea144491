package com.quatelix.discovery.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * One row of RsSwipeMenuListView: the caller's row view, with its SwipeMenuView just past the
 * right edge. Sliding the row left shows the menu. On release the row snaps open when it was
 * flung left (SlideGestureListener) or is more than half open, and closed otherwise.
 */
public class SwipeLayout extends ViewGroup {
	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;

	private View contentView;
	private SwipeMenuView menuView;

	private int state = STATE_CLOSE;
	/** How far the row is slid left, from 0 (closed) to the menu's width (open). */
	private int offset = 0;
	private int downX;
	private int downOffset;

	/** Set by SlideGestureListener when the gesture ends in a fling to the left. */
	boolean opened;
	/** Leftward travel, in px, that a fling needs. */
	int flingDistance;
	/** A fling's x velocity, in px/s, must be below this (a leftward fling is negative). */
	int flingVelocity;

	private GestureDetector gestureDetector;
	private Scroller openScroller;
	private Scroller closeScroller;

	public SwipeLayout(View contentView, SwipeMenuView menuView,
			Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		menuView.setLayout(this);

		flingDistance = dpToPx(15);
		flingVelocity = -dpToPx(500);
		gestureDetector = new GestureDetector(getContext(), new SlideGestureListener(this));
		openScroller = new Scroller(getContext(), openInterpolator);
		closeScroller = new Scroller(getContext(), closeInterpolator);

		addView(contentView, contentLayoutParams(contentView));
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	SwipeMenuView getMenuView() {
		return menuView;
	}

	/**
	 * Puts another row view in place of the current one, as when the caller's adapter did not
	 * reuse the view it was given.
	 */
	void setContentView(View view) {
		if (view != contentView) {
			removeView(contentView);
			contentView = view;
			addView(view, 0, contentLayoutParams(view));
		}
	}

	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	/**
	 * Takes the list's touch events for this row (DOWN, MOVE, UP, in list coordinates). Returns
	 * false when a release leaves the row closed.
	 */
	public boolean onSwipe(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downOffset = offset;
			break;
		case MotionEvent.ACTION_MOVE:
			swipe(downOffset + downX - (int) event.getX());
			break;
		case MotionEvent.ACTION_UP:
			if (opened || offset > menuView.getMeasuredWidth() / 2) {
				smoothOpenMenu();
			} else {
				smoothCloseMenu();
				return false;
			}
			break;
		}
		return true;
	}

	public void smoothOpenMenu() {
		state = STATE_OPEN;
		closeScroller.abortAnimation();
		openScroller.startScroll(offset, 0, menuView.getMeasuredWidth() - offset, 0);
		removeCallbacks(animationStep);
		postOnAnimation(animationStep);
	}

	public void smoothCloseMenu() {
		state = STATE_CLOSE;
		openScroller.abortAnimation();
		closeScroller.startScroll(offset, 0, -offset, 0);
		removeCallbacks(animationStep);
		postOnAnimation(animationStep);
	}

	/**
	 * Closes at once, without animation: used when the row is bound to another item.
	 */
	void closeMenu() {
		state = STATE_CLOSE;
		removeCallbacks(animationStep);
		openScroller.abortAnimation();
		closeScroller.abortAnimation();
		swipe(0);
	}

	/**
	 * One frame of the open or close animation; it runs again each frame until the scroller ends.
	 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			Scroller scroller = state == STATE_OPEN ? openScroller : closeScroller;
			if (scroller.computeScrollOffset()) {
				swipe(scroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	private void swipe(int distance) {
		offset = Math.max(0, Math.min(distance, menuView.getMeasuredWidth()));
		layoutChildren();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	private void layoutChildren() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		contentView.layout(-offset, 0, width - offset, height);
		menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
	}

	private LayoutParams contentLayoutParams(View view) {
		LayoutParams params = view.getLayoutParams();
		int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
		return new LayoutParams(LayoutParams.MATCH_PARENT, height);
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}
}
