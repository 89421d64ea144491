/*
 * Callback that fills a supplied MenuBuilder with its menu items.
 */
package com.quatelix.discovery.widget;

public abstract interface MenuCreator {

	public void create(MenuBuilder menu);

}
