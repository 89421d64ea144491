package com.quatelix.discovery.widget;

import android.graphics.Color;
import android.view.View;

/**
 * @description 升级对话框点击监听
 */
class CancelClickListener implements android.view.View.OnClickListener {
    final UpdateDialog dialog;

    CancelClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // Same as the confirm path: recolour, then forward to the shared listener if one is set.
        dialog.cancelButton.setTextColor(Color.WHITE);
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(view);
        }
    }
}
