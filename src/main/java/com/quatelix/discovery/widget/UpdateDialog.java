package com.quatelix.discovery.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.vendor.trinea.StringUtils;

/**
 * Two-button confirm dialog whose texts depend on the type. Both buttons report through one shared
 * listener, and neither button dismisses the dialog itself.
 */
public class UpdateDialog extends Dialog {
    public static final int DIALOG_TYPE_WIFI_CONFIRM = 1;
    public static final int DIALOG_TYPE_SELF_UPDATE = 2;
    View.OnClickListener     clickListener    = null;
    TextView                 confirmButton;
    TextView                 cancelButton;
    private Context          context;
    private TextView         contentText;
    private LinearLayout     versionInfoLayout;
    private TextView         versionNameText;
    private TextView         versionBriefText;
    private TextView         versionSizeText;

    /**
     * Any type other than DIALOG_TYPE_SELF_UPDATE gets the wifi confirmation texts.
     */
    public UpdateDialog(Context context, int dialogType) {
        super(context, R.style.Dialog_NoTitle);
        this.context = context;
        setupViews(dialogType);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void setupViews(int dialogType) {
        // Outside taps are ignored, so the user has to pick a button.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_normal);
        confirmButton = (TextView) this.findViewById(R.id.tv_dialog_confirm);
        cancelButton = (TextView) this.findViewById(R.id.tv_dialog_cancel);
        contentText = (TextView) this.findViewById(R.id.tv_dialog_content);
        versionInfoLayout = (LinearLayout) findViewById(R.id.dialog_version_info);
        versionNameText = (TextView) findViewById(R.id.tv_version_name);
        versionSizeText = (TextView) findViewById(R.id.tv_version_size);
        versionBriefText = (TextView) findViewById(R.id.tv_version_brief);
        // Only the self-update type forces the version block visible; otherwise it keeps its
        // layout visibility.
        if (DIALOG_TYPE_SELF_UPDATE == dialogType) {
            versionInfoLayout.setVisibility(View.VISIBLE);
            contentText.setText(R.string.dlg_new_version);
            confirmButton.setText(R.string.confirm);
            cancelButton.setText(R.string.not_upgrade_temp);
        } else {
            contentText.setText(R.string.network_wifi_confirm);
            confirmButton.setText(R.string.download);
            cancelButton.setText(R.string.cancel);
        }
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public void setVersionName(String versionName) {
        // An empty name hides the whole version block, and nothing here shows it again.
        if (StringUtils.isEmpty(versionName)) {
            versionInfoLayout.setVisibility(View.GONE);
        }
        versionNameText.setText(versionName);
    }

    public void setVersionSize(String versionSize) {
        if (StringUtils.isEmpty(versionSize)) {
            versionInfoLayout.setVisibility(View.GONE);
        }
        versionSizeText.setText(versionSize);
    }

    public void setVersionBrief(String versionBrief) {
        // Empty input keeps the previous brief text.
        if (!StringUtils.isEmpty(versionBrief)) {
            versionBriefText.setText(versionBrief);
        }
    }
}
