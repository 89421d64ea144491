/*
 * Sends install clicks on the app detail screen to the activity's onInstallClick: the main button
 * passes the activity's cid, and a recommended app button passes the correlative id of the
 * recommended entry picked by the view's tag.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.CidEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.vendor.trinea.ListUtils;

import java.util.ArrayList;

class AppDetailClickListener implements View.OnClickListener {

	final RsAppDetailActivity activity;

	AppDetailClickListener(final RsAppDetailActivity rsAppDetailActivity) {
		this.activity = rsAppDetailActivity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 更新软件点击监听器
		case R.id.btn_detail_app_install:
			// 开始安装更新
			activity.onInstallClick(activity.cid);

			break;

		// 推荐应用安装
		case R.id.btn_recommend_app_install:
			// The tag is parsed from its string form, so it must hold a decimal integer; a null
			// tag becomes "null" and throws NumberFormatException.
			int index = Integer.parseInt(String.valueOf(view.getTag()));
			ArrayList<RsAppDDEntity> recommendList = CidEntityMgr.getInstance().read(activity.cid).getRecommendAppList();
			// An empty list skips the install; the tag index must lie within the list.
			if (!ListUtils.isEmpty(recommendList)) {
				// 开始安装应用
				activity.onInstallClick(recommendList.get(index).getCorrelativeID());
			}
			break;
		}
	}

}
