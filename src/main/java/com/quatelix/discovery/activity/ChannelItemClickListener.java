/*
 * Toggles one channel's selected flag when its popup grid cell is tapped and saves it through the
 * manager. It then redraws the grid and makes the bar rebuild its tabs from the new selection. The
 * entity is fixed at construction, so each bound cell needs its own instance.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.activity.ChannelBarView.ChannelWindow.ChannelGridAdapter;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;

class ChannelItemClickListener implements View.OnClickListener
{

    final ChannelGridAdapter adapter;

    ChannelItemClickListener(ChannelGridAdapter adapter, RsChannelEntity inChannel)
    {
        this.adapter = adapter;
        this.entity = inChannel;
    }

    private final RsChannelEntity entity;

    @Override
    public void onClick(View view)
    { // 开关当前选择项
        final boolean selected = entity.getSelected();

        if (selected)
        {// 选中变成非选中
            entity.setSelected(false);
        } else
        { // 非选中变成选中
            entity.setSelected(true);
        }

        // 持久化选中/非选中数据
        RsChannelMgr.getInstance().write(entity);

        // 提示数据更新
        adapter.notifyDataSetChanged();

        // 让活动列表刷新
        adapter.getChannelBar().refreshChListView();

    }

}
