package com.quatelix.discovery.widget;

import android.graphics.Color;
import android.view.View;

/**
 * @description 升级对话框点击监听
 */
class ConfirmClickListener implements android.view.View.OnClickListener {
    final UpdateDialog dialog;

    ConfirmClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is forwarded so the shared listener can tell the buttons apart by id;
        // with no listener set, only the colour changes.
        dialog.confirmButton.setTextColor(Color.WHITE);
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(view);
        }
    }
}
