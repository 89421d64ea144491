/*
 * Handles clicks in the detail screen's update dialog: the confirm button gives the app entity to
 * the shared normal downloader and shows a download-started toast only if download returns true,
 * and any click, confirm or not, then dismisses the dialog.
 */
package com.quatelix.discovery.activity;

import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.UpdateDialog;

class DetailDownloadClickListener implements View.OnClickListener {

	private final RsAppDDEntity entity;
	private final UpdateDialog dialog;

	final RsAppDetailActivity activity;

	DetailDownloadClickListener(final RsAppDetailActivity rsAppDetailActivity, RsAppDDEntity ddEntity,
			UpdateDialog updateDialog) {
		this.activity = rsAppDetailActivity;
		this.entity = ddEntity;
		this.dialog = updateDialog;
	}

	@Override
	public void onClick(View view) {
		// 开始下载点击
		if (R.id.tv_dialog_confirm == view.getId()) {
			if (DiscoApp.getInstance().getNormalDownloader().download(entity)) {
				// 弹出Toast提示语
				ToastUtils.show(activity.context, R.string.download_start);
			}
		}

		// 消失
		dialog.dismiss();
	}
}
