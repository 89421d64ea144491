/*
 * Closes the channel popup when its background layout is tapped; the popup's own dismiss listener
 * then syncs the bar.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.activity.ChannelBarView.ChannelWindow;

class ChannelWindowDismissListener implements View.OnClickListener
{

    final ChannelWindow channelWindow;

    ChannelWindowDismissListener(ChannelWindow channelWindow)
    {
        this.channelWindow = channelWindow;
    }

    @Override
    public void onClick(View view)
    {
        channelWindow.dismiss();
    }

}
