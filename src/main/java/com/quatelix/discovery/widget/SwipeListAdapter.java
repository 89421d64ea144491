/*
 * Adapter wrapper that hands menu creation and menu clicks to the owning RsSwipeMenuListView's
 * creator and listener, reading their fields directly.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeListAdapter extends BaseSwipeAdapter {
    final RsSwipeMenuListView listView;
    SwipeListAdapter(RsSwipeMenuListView listView, Context context,
            ListAdapter adapter) {
        super(context, adapter);
        this.listView = listView;
    }

    @Override
    public void createMenu(MenuBuilder menu) {
        if (listView.menuCreator != null) {
            listView.menuCreator.create(menu);
        }
    }

    @Override
    public void onItemClick(SwipeMenuView view, MenuBuilder menu, int index) {
        // With no listener, keepOpen stays false, so the touched row's menu is closed after the
        // click.
        boolean keepOpen = false;
        if (listView.menuItemClickListener != null) {
            keepOpen = listView.menuItemClickListener.onMenuItemClick(view.getPosition(),
                    menu, index);
        }
        if (listView.touchedLayout != null && !keepOpen) {
            listView.touchedLayout.smoothCloseMenu();
        }
    }
}
