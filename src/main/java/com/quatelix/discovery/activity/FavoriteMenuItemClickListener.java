package com.quatelix.discovery.activity;

import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.discovery.widget.MenuBuilder;
import com.quatelix.discovery.widget.RsSwipeMenuListView;

/**
 * Delete swipe action. It removes the favorite by its "cid" from the manager and the list, then
 * deletes it through CancelFavoriteTask. index is not checked, since only one menu item exists.
 */
class FavoriteMenuItemClickListener implements RsSwipeMenuListView.OnMenuItemClickListener
{

    final RsFavoriteActivity activity;

    FavoriteMenuItemClickListener(RsFavoriteActivity rsFavoriteActivity)
    {
        this.activity = rsFavoriteActivity;
    }

    @Override
    public boolean onMenuItemClick(int position, MenuBuilder menu, int index)
    {
        // The id is read before the row is removed, because position is no longer valid
        // afterwards.
        final String id = activity.favoriteItems.get(position).get("cid");
        final RsFavoriteEntity entity = RsFavoriteMgr.getInstance().read(id);
        RsFavoriteMgr.getInstance().remove(entity);// 从收藏管理器中删除数据
        activity.favoriteItems.remove(position);// 从listview中删除数据
        activity.adapter.notifyDataSetChanged();

        activity.new CancelFavoriteTask(id).execute();

        return false;
    }

}
