/*
 * Opens the tapped favorite. If the drawer is open, the tap only closes it. Otherwise the row's
 * "cid" is looked up in RsFavoriteMgr and the stored content picks the target. Apps open the app
 * detail, other content with redirect 1 opens a web page, and the rest opens the news detail with
 * the row's "parentCid".
 */
package com.quatelix.discovery.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;

import java.util.HashMap;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener
{

    final RsFavoriteActivity activity;

    FavoriteItemClickListener(RsFavoriteActivity rsFavoriteActivity)
    {
        this.activity = rsFavoriteActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
    {
        if (activity.isDrawerOpen())
        {
            activity.toggleDrawer();
            return;
        }

        HashMap<String, String> item = activity.favoriteItems.get(position);
        String id = item.get("cid");
        String parentCid = item.get("parentCid");

        // A favorite missing from the manager, or one without content data, is ignored with no
        // feedback.
        RsFavoriteEntity entity = RsFavoriteMgr.getInstance().read(id);//每一个搜藏item entity
        if (entity == null)
            return;

        RsDiscoDataEntity contentDataEntity = RsFavoriteMgr.getInstance().read(id).getContentDataEntity();
        if (contentDataEntity == null)
            return;

        if (RsDiscoDataEntity.CATEGORY_APP != contentDataEntity.getCategoryType())
        {
            if (1 == contentDataEntity.getRedirect())
            {
                activity.openWebPage(contentDataEntity.getID(), contentDataEntity.getLinkUrl());
            } else
            {
                // The news detail gets the favorite's cid, while the other targets get the
                // content's own ID.
                activity.openNewsDetail(id, parentCid, contentDataEntity.getLinkUrl());
            }
        } else
        {
            activity.openAppDetail(contentDataEntity.getID(), contentDataEntity.getLinkUrl());
        }
    }

}
