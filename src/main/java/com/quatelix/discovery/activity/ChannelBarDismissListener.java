/*
 * Runs whenever the channel popup closes. It resets the arrow icon. If the bar's highlighted
 * channel name differs from the manager's current channel, it makes the highlighted entity current
 * and notifies the listener. It then asks the manager to reorder, whether or not a listener is
 * set.
 */
package com.quatelix.discovery.activity;

import android.widget.PopupWindow;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;

class ChannelBarDismissListener implements PopupWindow.OnDismissListener
{

    final ChannelBarView channelBarView;

    ChannelBarDismissListener(ChannelBarView channelBarView)
    {
        this.channelBarView = channelBarView;
    }

    @Override
    public void onDismiss()
    {
        // 恢复频道选择按钮图标
        channelBarView.arrowIcon.setImageResource(R.drawable.selector_channel_hide);

        // 准备执行通道切换回调
        RsChannelEntity crntChnl = RsChannelMgr.getInstance().getCrntCh();
        if (null != channelBarView.currentItemChangeListener)
        {
            String crntName = channelBarView.currentChannelName;
            // A mismatch arises, for example, when toggles in the popup rebuilt the tabs and
            // updateSelection moved the highlight to the first tab without touching the manager.
            if (!crntName.equals(crntChnl.getName()))
            {
                RsChannelEntity inChnlEntity = channelBarView.channels.get(channelBarView
                        .findChannelIndex(channelBarView.currentChannelName));
                RsChannelMgr.getInstance().setCrntCh(inChnlEntity);

                channelBarView.currentItemChangeListener.onCrntItemChanged(inChnlEntity);
            }
        }

        // 通道排序更新
        RsChannelMgr.getInstance().updateByOrder();
    }
}
