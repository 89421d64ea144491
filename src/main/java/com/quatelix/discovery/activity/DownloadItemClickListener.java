/*
 * Row taps on the download list only close the menu drawer when it is open; otherwise they do
 * nothing.
 */
package com.quatelix.discovery.activity;

import android.view.View;
import android.widget.AdapterView;

class DownloadItemClickListener implements AdapterView.OnItemClickListener
{

    final DownloadLoadTask task;

    DownloadItemClickListener(DownloadLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 开关菜单面板
        if (task.activity.isDrawerOpen())
        {
            task.activity.toggleDrawer();
        }
    }

}
