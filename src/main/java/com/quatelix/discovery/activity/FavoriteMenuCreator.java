/*
 * Supplies the one swipe-menu item for favorite rows: a button 90dp wide with a solid colour
 * background and the delete icon. It is built with the application context, and because there is
 * only one item, the click handler can ignore the item index.
 */
package com.quatelix.discovery.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.widget.MenuBuilder;
import com.quatelix.discovery.widget.MenuCreator;

class FavoriteMenuCreator implements MenuCreator
{

    final RsFavoriteActivity activity;

    FavoriteMenuCreator(RsFavoriteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(MenuBuilder builder)
    {
        com.quatelix.discovery.widget.MenuItem menuItem = new com.quatelix.discovery.widget.MenuItem(activity.getApplicationContext());
        menuItem.setBackground(new ColorDrawable(Color.rgb(0xDB, 0x46, 0x37)));
        menuItem.setWidth(DisplayUtils.dip2px(90.0F));
        menuItem.setIcon(R.drawable.delete_btn_selector);
        builder.addMenuItem(menuItem);//在swipemenu上加一个刪除按钮
    }

}
