package com.quatelix.discovery.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter for RsSwipeMenuListView. Each row is the caller's view inside a
 * SwipeLayout, with a SwipeMenuView built from the MenuBuilder that createMenu fills. Clicks on
 * the menu reach onItemClick. Everything else is handed to the wrapped adapter, so its
 * notifyDataSetChanged updates the list.
 */
public abstract class BaseSwipeAdapter implements WrapperListAdapter,
		SwipeMenuView.OnSwipeItemClickListener {

	private Context context;
	private ListAdapter adapter;

	public BaseSwipeAdapter(Context context, ListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	/**
	 * Adds the menu items of one row. menu.getViewType() is the row's item view type.
	 */
	public abstract void createMenu(MenuBuilder menu);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeLayout layout;
		if (convertView instanceof SwipeLayout) {
			// A recycled row: it comes back closed and shows the item at position.
			layout = (SwipeLayout) convertView;
			layout.closeMenu();
			layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
		} else {
			View contentView = adapter.getView(position, null, parent);
			MenuBuilder menu = new MenuBuilder(context);
			menu.setViewType(adapter.getItemViewType(position));
			createMenu(menu);
			RsSwipeMenuListView listView = parent instanceof RsSwipeMenuListView
					? (RsSwipeMenuListView) parent : null;
			SwipeMenuView menuView = new SwipeMenuView(menu, listView);
			menuView.setOnSwipeItemClickListener(this);
			layout = new SwipeLayout(contentView, menuView,
					listView != null ? listView.getCloseInterpolator() : null,
					listView != null ? listView.getOpenInterpolator() : null);
		}
		layout.getMenuView().setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
