/*
 * Reacts to a tap on a channel tab. With a listener set and the popup closed, it moves the
 * highlight to the tapped tab. Only when the tab actually changed does it store the new channel as
 * current and notify the listener.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;

class ChannelBarClickListener implements View.OnClickListener
{

    final ChannelBarView channelBarView;

    ChannelBarClickListener(ChannelBarView channelBarView)
    {
        this.channelBarView = channelBarView;
    }

    @Override
    public void onClick(View tab)
    {
        // 更新视图
        if (null != channelBarView.currentItemChangeListener)
        {// 已设置回调
            if (!channelBarView.isChWindowShowing())
            {
                if (channelBarView.onChannelTabSelected(tab))
                {
                    // onChannelTabSelected has already put the tapped tab's name into
                    // currentChannelName, so this lookup returns the newly chosen entity.
                    RsChannelEntity entity = channelBarView.channels
                            .get(channelBarView.findChannelIndex(channelBarView.currentChannelName));// 根据名字获取业务数据
                    RsChannelMgr.getInstance().setCrntCh(entity);

                    channelBarView.currentItemChangeListener.onCrntItemChanged(entity);
                }
            }

        }
    }

}
