/*
 * Row menu made of one horizontal cell per menu item, each cell a vertical stack of an optional
 * icon and an optional title. Cells get view IDs 0, 1, 2 and so on in menu order. onClick reports
 * the clicked cell's ID to the listener as the item index, but only while the attached SwipeLayout
 * is open. The position is whatever setPosition last stored, and SwipeListAdapter reads it back
 * when reporting a click.
 */
package com.quatelix.discovery.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
	private RsSwipeMenuListView listView;

	private MenuBuilder menu;

	private OnSwipeItemClickListener itemClickListener;
	private int position;
	private SwipeLayout swipeLayout;
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public SwipeMenuView(MenuBuilder menu, RsSwipeMenuListView listView) {
		super(menu.getContext());
		this.listView = listView;
		this.menu = menu;
		// The counter makes each cell's view ID equal to its item index, which onClick relies on.
		int id = 0;
		for (MenuItem item : menu.getMenuItems()) {
			addMenuItem(item, id++);
		}
	}

	private void addMenuItem(MenuItem item, int id) {
		// The cell's width comes from the item, and its height fills the menu row.
		LayoutParams params = new LayoutParams(item.getWidth(),
				LayoutParams.MATCH_PARENT);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(id);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setLayoutParams(params);
		parent.setBackgroundDrawable(item.getBackground());
		parent.setOnClickListener(this);
		addView(parent);

		// An item with no icon and an empty title yields an empty clickable cell.
		if (item.getIcon() != null) {
			parent.addView(createIconView(item));
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			parent.addView(createTitleView(item));
		}

	}

	private ImageView createIconView(MenuItem item) {
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		return iv;
	}

	private TextView createTitleView(MenuItem item) {
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		return tv;
	}

	@Override
	public void onClick(View v) {
	    // setLayout must have been called before a click arrives while a listener is set, since
	    // swipeLayout is read here.
	    if(itemClickListener != null
	    		&& swipeLayout.isOpen()){
	    	itemClickListener.onItemClick(SwipeMenuView.this, menu, v.getId());
	    }
	}

	public OnSwipeItemClickListener getOnSwipeItemClickListener() {
		return itemClickListener;
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}
    
	
	public void setLayout(SwipeLayout swipeLayout){
		this.swipeLayout = swipeLayout;
	}
	public static interface OnSwipeItemClickListener {
		void onItemClick(SwipeMenuView view, MenuBuilder menu, int index);
	}
}
