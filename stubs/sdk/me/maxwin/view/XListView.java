// Stand-in for XListView (me.maxwin.view, the PinterestLikeAdapterView variant), not a served
// package: a plain one-column ListView with a pull-down refresh header (a downward drag at the
// top past a threshold calls onRefresh) and a load-more footer (a click on it, or reaching the end
// while scrolling, calls onLoadMore), both plain text views. The refresh header is always the
// list's first header, so item positions count it.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

public class XListView extends PLA_AbsListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HEADER_NORMAL = "Pull down to refresh";
	private static final String HEADER_READY = "Release to refresh";
	private static final String HEADER_REFRESHING = "Refreshing...";
	private static final String FOOTER_NORMAL = "Load more";
	private static final String FOOTER_LOADING = "Loading...";

	/** How far the finger moves for each pixel the header grows. */
	private static final float PULL_RATIO = 1.8f;
	private static final int REFRESH_THRESHOLD_DP = 60;

	private final TextView headerText;
	private final TextView footerText;
	private final int refreshThreshold;

	private IXListViewListener xListener;
	private PLA_AbsListView.OnScrollListener plaScrollListener;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean pulling = false;
	private int headerHeight = 0;
	private float lastY = Float.NaN;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshThreshold = (int) (REFRESH_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText(HEADER_NORMAL);
		header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// The text sits in a wrapper, so that hiding it leaves no gap in the list.
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		int pad = refreshThreshold / 4;
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setText(FOOTER_NORMAL);
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
				if (plaScrollListener != null) {
					plaScrollListener.onScrollStateChanged(XListView.this, state);
				}
				if (state != SCROLL_STATE_IDLE && isAtEnd()) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (plaScrollListener != null) {
					plaScrollListener.onScroll(XListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (scrollState != SCROLL_STATE_IDLE && isAtEnd()) {
					startLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		xListener = listener;
	}

	public void setOnScrollListener(PLA_AbsListView.OnScrollListener listener) {
		plaScrollListener = listener;
	}

	public void setOnItemClickListener(final PLA_AdapterView.OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(XListView.this, view, position, id);
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!enable) {
			loading = false;
			footerText.setText(FOOTER_NORMAL);
		}
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerText.setText(HEADER_NORMAL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerText.setText(FOOTER_NORMAL);
		}
	}

	/**
	 * A gesture that starts on a row reaches onTouchEvent only once the list takes it over, so its
	 * start is noted here.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
			pulling = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Float.isNaN(lastY)) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				pulling = true;
				setHeaderHeight(headerHeight + (int) (deltaY / PULL_RATIO));
				headerText.setText(headerHeight > refreshThreshold ? HEADER_READY : HEADER_NORMAL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = Float.NaN;
			if (pulling) {
				pulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerHeight > refreshThreshold) {
					refreshing = true;
					headerText.setText(HEADER_REFRESHING);
					setHeaderHeight(refreshThreshold);
					if (xListener != null) {
						xListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				// The list is told the gesture was cancelled, so a pull is never taken for a tap.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = headerText.getLayoutParams();
		lp.height = headerHeight;
		headerText.setLayoutParams(lp);
	}

	/**
	 * True when the footer row is on screen below at least one item.
	 */
	private boolean isAtEnd() {
		int total = getCount();
		int items = total - getHeaderViewsCount() - getFooterViewsCount();
		return items > 0 && getLastVisiblePosition() >= total - 1;
	}

	private void startLoadMore() {
		if (!pullLoadEnabled || loading) {
			return;
		}
		loading = true;
		footerText.setText(FOOTER_LOADING);
		if (xListener != null) {
			xListener.onLoadMore();
		}
	}
}
