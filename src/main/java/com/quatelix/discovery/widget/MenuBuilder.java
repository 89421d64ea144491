/*
 * Collects MenuItem objects in the order they are added, along with the Context they belong to and
 * an integer view type. A MenuCreator receives one of these builders in create and adds its items
 * to it.
 */
package com.quatelix.discovery.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {

	private Context context;
	private List<MenuItem> menuItems;
	private int viewType;

	public MenuBuilder(Context context) {
		this.context = context;
		menuItems = new ArrayList<MenuItem>();
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	public void addMenuItem(MenuItem item) {
		menuItems.add(item);
	}

	public void removeMenuItem(MenuItem item) {
		menuItems.remove(item);
	}

	public List<MenuItem> getMenuItems() {
		// Returns the backing list itself, not a copy, so changes made through it change this
		// builder.
		return menuItems;
	}

	public MenuItem getMenuItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
		return menuItems.get(position);
	}

	/**
	 * @return the viewType
	 */
	public int getViewType() {
		return viewType;
	}

	/**
	 * @param viewType
	 *            the viewType to set
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

}
