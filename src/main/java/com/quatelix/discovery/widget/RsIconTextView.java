/*
 * Builds a half-screen-wide app tile for a staggered list, with an icon column on the left and a
 * text column holding the app name, a count line and a download/install button. The constructor
 * assembles the views once. Callers then fill them with setTitle, setCount and setDuState or
 * observeState, and supply an icon through setID, setImageUrl and loadImage. The button label and
 * onItemClick test the same states in the same order (installed, then downloaded, then neither),
 * so the label matches what a tap does.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.quatelix.discovery.R;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

public class RsIconTextView extends LinearLayout implements ImageSource {

    private static final String TAG = RsIconTextView.class.getSimpleName();
    /**
     * Two tiles fit side by side: the screen width less 4dp, halved. If 4dp comes to 12px on a
     * 1080px screen, each tile is (1080 - 12) / 2 = 534px.
     */
    public static final int VIEW_WIDTH = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(4)) / 2;
    public static int VIEW_HEIGHT = DisplayUtils.dip2px(78);
    public static final int ICON_WIDTH = DisplayUtils.dip2px(66);

    private static final int TEXT_APNAME_SIZE = 12;
    private static final int TEXT_DU_SIZE = 12;
    private static final int TEXT_INSTALLCNT_SIZE = 10;

    private int pendingWidth;
    private int iconMargin = DisplayUtils.dip2px(6);
    private int textPadding = DisplayUtils.dip2px(8);
    private int backgroundColor = Color.rgb(0xf2, 0xf2, 0xf2);
    private int titleColor = Color.rgb(0x33, 0x33, 0x33);
    private int subTextColor = Color.rgb(0x99, 0x99, 0x99);

    private String itemId = null;
    private String imageUrl = null;

    private ImageView iconView;
    private TextView titleView;
    private TextView countView;
    private TextView duButton;
    Context context = null;

    public RsIconTextView(Context context, AttributeSet attrs) {

        super(context);

        this.context = context;

        setAlpha(128);
        setLayoutParams(new PLA_AbsListView.LayoutParams(VIEW_WIDTH, LayoutParams.WRAP_CONTENT));

        LinearLayout iconLayout = new LinearLayout(context);

        // The icon column is the icon plus its left margin and its gap toward the text. The text
        // column below takes VIEW_WIDTH minus exactly this amount, so the two columns together
        // fill the tile width.
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ICON_WIDTH + iconMargin + textPadding, LayoutParams.MATCH_PARENT, 1
                )
        );
        iconLayout.setBackgroundColor(backgroundColor);

        iconView = new ImageView(context);
        iconLayout.addView(iconView);

        LinearLayout textVerticalLayout = new LinearLayout(context);
        textVerticalLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        VIEW_WIDTH - ICON_WIDTH - iconMargin - textPadding,
                        LayoutParams.MATCH_PARENT, 1)
        );
        textVerticalLayout.setOrientation(LinearLayout.VERTICAL);
        textVerticalLayout.setBackgroundColor(backgroundColor);

        titleView = new TextView(context);
        titleView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                )
        );
        titleView.setPadding(0, DisplayUtils.dip2px(10), DisplayUtils.dip2px(6), 0);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_APNAME_SIZE);
        titleView.setSingleLine(true);

        countView = new TextView(context);
        countView.setPadding(0, 0, DisplayUtils.dip2px(6), DisplayUtils.dip2px(6));
        countView.setTextColor(subTextColor);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_INSTALLCNT_SIZE);
        countView.setSingleLine(true);

        duButton = new TextView(context);

        LinearLayout.LayoutParams duButtonParams = new LinearLayout.LayoutParams(
                DisplayUtils.dip2px(48),
                DisplayUtils.dip2px(22), 1
        );
        duButtonParams.setMargins(0, 0, DisplayUtils.dip2px(6), DisplayUtils.dip2px(6));
        duButton.setLayoutParams(duButtonParams);

        duButton.setBackgroundResource(R.drawable.du_btn_selector);

        duButton.setGravity(Gravity.CENTER);
        duButton.setTextColor(subTextColor);
        duButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_DU_SIZE);
        duButton.setSingleLine(true);

        duButton.setFocusable(false);

        // Children stack top to bottom in this order: name, count, then the button under them.
        textVerticalLayout.addView(titleView);
        textVerticalLayout.addView(countView);
        textVerticalLayout.addView(duButton);

        setClickable(true);
        setFocusable(false);
        setOrientation(LinearLayout.HORIZONTAL);

        addView(iconLayout);
        addView(textVerticalLayout);

        // A new tile shows the loading icon until loadImage finds a bitmap.
        resetImageView(0);
        // The button was added to the text column just above, so getParent() returns that column
        // here; called before that addView it would return null.
        duButton.getParent().requestDisallowInterceptTouchEvent(true);

        duButton.setOnClickListener(new AppItemClickListener(this));
    }


    /**
     * App项点击事件.
     */
    final void onItemClick(RsAppDDEntity rsApp) {
        // A null entity does nothing. The correlative ID is what the install manager uses to find
        // the app.
        if (null != rsApp) {
            String cid = rsApp.getCorrelativeID();
            // An installed app only gets a toast. A finished download gets a toast and starts
            // installing.
            if (AppInfo.hasInstall(context, rsApp)) {
                ToastUtils.show(context, R.string.app_has_installed);
            } else if (AppInfo.hasDownload(context, rsApp)) {
                ToastUtils.show(context, R.string.app_download_to_install);
                DiscoApp.getInstance().getInstallManager().installAppByCid(cid);
            } else {
                // On Wi-Fi the download starts at once, with a toast only when the downloader
                // returns true. Off Wi-Fi a confirmation dialog is shown instead, and its listener
                // is given this view, the app and the dialog itself.
                if (NetStateHelper.getInstance().isWifiAvailable()) {
                    if (DiscoApp.getInstance().getNormalDownloader().download(rsApp)) {
                        ToastUtils.show(context, R.string.download_start);
                    }
                } else {
                    final UpdateDialog dialog = new UpdateDialog(context, UpdateDialog.DIALOG_TYPE_WIFI_CONFIRM);
                    dialog.setClickListener(new DownloadConfirmListener(this, rsApp, dialog));
                    dialog.show();
                }
            }

        }
    }

    public void setTitle(final String title) {
        titleView.setText(title);
    }


    public void observeState(String cid) {
        // Looks up the stored entity by ID. When the entity or its app data is missing, the button
        // keeps whatever label it had.
        RsDiscoDataEntity entity = DiscoDataEntityMgr.getInstance().read(cid);
        if (null != entity) {
            RsAppDDEntity rsAppEntity = entity.getAppDD();
            if (null != rsAppEntity) {
                cid = rsAppEntity.getCorrelativeID();
                // Installed wins over downloaded, as in onItemClick, so the label names the action
                // a tap will take.
                if (AppInfo.hasInstall(context, rsAppEntity)) {
                    setDuState(2);
                } else if (AppInfo.hasDownload(context, rsAppEntity)) {
                    setDuState(1);
                } else {
                    setDuState(0);
                }
            }
        }

    }

    public void setCount(long count) {
        String countFormatString = String.valueOf(count);
        // Below 10000 the raw count is shown with R.string.man. From 10000 up it is shown in units
        // of ten thousand to two decimals with R.string.ttm, so 25000 becomes "2.50".
        // String.format uses the default locale, so the decimal separator can vary.
        if (count < 10000) {
            countView.setText(countFormatString + context.getString(R.string.man) );
        } else {
            double countInTenThousands = count / 10000.00;
            countFormatString = String.format("%.2f", countInTenThousands);
            countView.setText(countFormatString + context.getString(R.string.ttm));
        }
    }

    public void setDuState(int status) {
        // Codes as set by observeState: 0 not yet downloaded, 1 downloaded but not installed, 2
        // installed. Any other value leaves the label unchanged.
        if (0 == status) {
            duButton.setText(context.getString(R.string.download));
        } else if (1 == status) {
            duButton.setText(context.getString(R.string.install));
        } else if (2 == status) {
            duButton.setText(context.getString(R.string.has_install));
        }
    }

    @Override
    public void setID(String id) {
        itemId = id;
    }

    @Override
    public String getID() {
        return itemId;
    }

    @Override
    public void setImageUrl(final String url) {
        imageUrl = url;
    }

    @Override
    public boolean loadImage() {

        // Holds the view's own lock, so two callers cannot run the cache lookup for this tile at
        // once.
        synchronized (this) {

            // With no URL nothing changes and false is returned. Otherwise the result is true even
            // when the cache lookup failed and the loading icon was put back.
            if (StringUtils.isEmpty(imageUrl)) {
                return false;
            }

            loadCachedImage();
            return true;
        }
    }

    public void resetImageView(int status) {

        // Layout params are rebuilt on every call. The icon gets a fixed ICON_WIDTH square, with
        // iconMargin on three sides and textPadding toward the text.
        LinearLayout.LayoutParams iconViewParam = new LinearLayout.LayoutParams(ICON_WIDTH,
                ICON_WIDTH, 1);
        iconViewParam.setMargins(iconMargin, iconMargin, textPadding, iconMargin);

        iconView.setLayoutParams(iconViewParam);

        // Status 0 shows the loading icon; any other value shows the failure icon.
        if (status == 0) {
            iconView.setImageDrawable(null);
            // The loader's shared decoded bitmap is preferred. If it is missing or recycled, the
            // drawable is loaded from resources instead.
            Bitmap loadingBm = CachedImageLoader.getInstance().readResourceBitmap(getContext(),
                    R.drawable.main_app_loading);
            if (loadingBm == null || loadingBm.isRecycled()) {
                iconView.setImageResource(R.drawable.main_app_loading);
            } else {
                iconView.setImageBitmap(loadingBm);
            }
        } else {
            Bitmap loadingFailedBm = CachedImageLoader.getInstance().readResourceBitmap(
                    getContext(), R.drawable.app_loading_failure);
            if (loadingFailedBm == null || loadingFailedBm.isRecycled()) {
                iconView.setImageResource(R.drawable.app_loading_failure);
            } else {
                iconView.setImageBitmap(loadingFailedBm);
            }
        }
    }

    private boolean loadCachedImage() {

        Bitmap bitmap = null;

        // Tries the memory cache first, then the file cache at icon width. Unlike RsImgTextView,
        // nothing is queued for loading when both miss.
        bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(imageUrl);

        if (null == bitmap) {
            bitmap = CachedImageLoader.getInstance().loadImageFromFile(imageUrl, ICON_WIDTH);
        }

        // A miss or a recycled bitmap puts the loading icon back and returns false.
        if (bitmap == null || bitmap.isRecycled()) {
            resetImageView(0);
            return false;
        }

        iconView.setImageBitmap(bitmap);

        return true;
    }

    @Override
    public ImageView getImageView() {
        return iconView;
    }

}
