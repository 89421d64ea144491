package com.quatelix.discovery.widget;

import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

/**
 * @description RsIconTextView监听器
 */
class DownloadConfirmListener implements View.OnClickListener {
    final RsIconTextView view;
    private final RsAppDDEntity entity;
    private final UpdateDialog dialog;

    DownloadConfirmListener(RsIconTextView view, RsAppDDEntity entity, final UpdateDialog dialog) {
        this.view = view;
        this.entity = entity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only a click on tv_dialog_confirm starts a download. The toast shows only when
        // download() returns true, and the dialog is closed in every case.
        if ((R.id.tv_dialog_confirm == id) && DiscoApp.getInstance().getNormalDownloader().download(entity)) {
            // 下载进入队列
            ToastUtils.show(this.view.context, R.string.download_start);

        }
        dialog.dismiss();
    }
}
