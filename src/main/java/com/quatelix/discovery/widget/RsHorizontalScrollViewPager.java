/*
 * A ViewPager that, inside a scrollable parent, keeps horizontal drags for itself. It hands
 * vertical drags, and horizontal drags past the first or last page, back to the parent by toggling
 * requestDisallowInterceptTouchEvent on each move.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * 解决ViewPager嵌套在可滑动父控件中时产生的滑动冲突问题
 * 
 * 使用方式：
 * <com.quatelix.discovery.widget.RsHorizontalScrollViewPager 
	android:id="@+id/view_pager"  
	android:layout_width="match_parent"  
	android:layout_height="200dip">
	</com.quatelix.discovery.widget.RsHorizontalScrollViewPager >
 * 
 *
 */
public class RsHorizontalScrollViewPager extends ViewPager {

	/**
	 * Touch-down position in pixels; each move is compared against it, not against the previous
	 * move.
	 */
	private int downX;
	private int downY;

	public RsHorizontalScrollViewPager(Context context) {
		super(context);
	}

	public RsHorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only DOWN and MOVE adjust the parent's interception; up, cancel and any other action
		// simply reach super.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时，请求父控件不拦截自己的事件
			getParent().requestDisallowInterceptTouchEvent(true);

			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			int currX = (int) ev.getX();
			int currY = (int) ev.getY();

			// Equal horizontal and vertical distances count as vertical, so in that case the
			// parent may take the gesture.
			if (Math.abs(currX - downX) > Math.abs(currY - downY)) {
				// 判断是不是第一张或最后一张
				if (getCurrentItem() == 0 && currX - downX > 0) {
					// 第一张，向右滑动
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				} else if (getCurrentItem() == getAdapter().getCount() - 1
						&& currX - downX < 0) {
					// 滑动到最后一张，向左滑动
					getParent().requestDisallowInterceptTouchEvent(false);
					break;// 父控件获取触摸事件
				} else {
					// 横向滑动，获取事件
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
			} else {
				// 上下滑动，父控件获取事件，进行拦截
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		// Whatever the parent was told, the event still goes on to ViewPager.
		return super.dispatchTouchEvent(ev);
	}
}
