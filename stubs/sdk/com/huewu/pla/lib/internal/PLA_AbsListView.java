// Stand-in for PinterestLikeAdapterView's PLA_AbsListView (com.huewu.pla.lib.internal), not a
// served package: the PLA scroll listener type and the row LayoutParams on a plain ListView.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * The states are those of AbsListView.OnScrollListener, handed on as they come.
	 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		int SCROLL_STATE_TOUCH_SCROLL = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
		int SCROLL_STATE_FLING = AbsListView.OnScrollListener.SCROLL_STATE_FLING;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * A row's LayoutParams; being the ListView's own kind, the list takes them as they are.
	 */
	public static class LayoutParams extends AbsListView.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int width, int height, int viewType) {
			super(width, height, viewType);
		}
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
