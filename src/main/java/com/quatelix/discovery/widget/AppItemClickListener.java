package com.quatelix.discovery.widget;

import android.app.DownloadManager;
import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

/**
 * @description RsIconTextView监听器
 */
class AppItemClickListener implements View.OnClickListener {
    final RsIconTextView view;

    AppItemClickListener(RsIconTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The view's ID serves as the package name key for the stored entity.
        String pkgName = this.view.getID();
        RsDiscoDataEntity discoDataEntity = DiscoDataEntityMgr.getInstance().read(pkgName);
        if (null == discoDataEntity) {
            return;
        }
        RsAppDDEntity appDDEntity = discoDataEntity.getAppDD();
        if (null == appDDEntity) {
            return;
        }
        // States 0, 8, 64 and 128 open the item; 1 and 2 show the download toast; 32 shows the
        // install toast. Any other state, or a missing entity, does nothing.
        int pkgState = appDDEntity.getPkgState();
        if (0 == pkgState) {
            this.view.onItemClick(appDDEntity);
        } else if ((DownloadManager.STATUS_PENDING == pkgState) || (DownloadManager.STATUS_RUNNING == pkgState)) {
            ToastUtils.show(this.view.context, R.string.download_going);
        } else if (DownloadManager.STATUS_SUCCESSFUL == pkgState) {
            this.view.onItemClick(appDDEntity);
        } else if (32 == pkgState) {
            // 安装包正在安装
            ToastUtils.show(this.view.context, R.string.install_going);
        } else if (64 == pkgState) {
            this.view.onItemClick(appDDEntity);
        } else if (128 == pkgState) {
            this.view.onItemClick(appDDEntity);
        }
    }
}
