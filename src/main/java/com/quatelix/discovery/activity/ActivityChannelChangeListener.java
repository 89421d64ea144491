/*
 * Reacts to a change of the channel bar's current item by stopping any running pull-to-refresh or
 * load-more animation, showing the loading screen, then starting a fresh NewsLoadTask.
 */
package com.quatelix.discovery.activity;

import com.quatelix.discovery.entity.RsChannelEntity;

class ActivityChannelChangeListener implements ChannelBarView.OnCurrentItemChangeListener {

	final RsStaggeredListActivity activity;

	ActivityChannelChangeListener(final RsStaggeredListActivity rsStaggeredListActivity) {
		this.activity = rsStaggeredListActivity;
	}

	/**
	 * The entity argument is not read here.
	 */
	@Override
	public void onCrntItemChanged(RsChannelEntity entity) {
		// 停止下拉刷新动画
		if (activity.newsLoading) {
			activity.listView.stopRefresh();
		}
		// 停止更多刷新动画
		if (activity.historyLoading) {
			activity.listView.stopLoadMore();
		}
		// 显示Loading画面
		activity.showLoading();

		// 加载数据
		activity.new NewsLoadTask().execute(new Void[0]);
	}

}
