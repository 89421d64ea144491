/*
 * Closes the channel bar's floating channel window as soon as the side drawer is dragged or
 * opened, so the two never show together; drawer state changes and closing are ignored.
 */
package com.quatelix.discovery.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 频道选择左滑监听器
 * **/
class DrawerStateListener implements DrawerLayout.DrawerListener {

	final RsStaggeredListActivity activity;

	DrawerStateListener(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// 正在显示频道选择浮动窗口时，& 用户执行了左滑（打开侧边栏频道选择）操作，需要隐藏频道选择浮动窗口
		if (activity.channelBar.isChWindowShowing()) {
			activity.channelBar.dismissChWindow();
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// 正在显示频道选择浮动窗口时，& 用户执行了左滑（打开侧边栏频道选择）操作，需要隐藏频道选择浮动窗口
		if (activity.channelBar.isChWindowShowing()) {
			activity.channelBar.dismissChWindow();
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}
}
