/*
 * Holds the display settings of one menu entry: id, title, icon, background, width, title size and
 * title color. The int overloads of setTitle, setIcon and setBackground look up a resource id
 * through the Context given to the constructor, so that Context must not be null when they are
 * called. Fields that are never set keep the Java defaults, 0 or null.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem {

	private int id;
	private Context context;
	private String title;
	private Drawable icon;
	private Drawable background;
	private int width;
	private int titleSize;
	private int titleColor;

	public MenuItem(Context context) {
		this.context = context;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle(int resId) {
		// Looks up the string once, when called, and stores it through setTitle(String); later
		// resource changes do not update it.
		setTitle(context.getString(resId));
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setIcon(int resId) {
		// Replaces any icon set earlier with the drawable loaded for resId at call time.
		this.icon = context.getResources().getDrawable(resId);
	}

	/**
	 * @return the background
	 */
	public Drawable getBackground() {
		return background;
	}

	/**
	 * @param background
	 *            the background to set
	 */
	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * @param resId
	 *            drawable resource id of the background to set
	 */
	public void setBackground(int resId) {
		this.background = context.getResources().getDrawable(resId);
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

}
