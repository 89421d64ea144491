/*
 * Builds a half-screen-wide picture tile: an image on top and a footer with title, poster text and
 * an image label below. Callers set the item with setID, optionally fix the image height with
 * setImageRequestHeight, set the URL, then call loadImage. The image comes from the memory or file
 * cache; on a miss, a background load is queued once and a sized placeholder is shown. setID
 * resets the requested height, so it must come before setImageRequestHeight for the new item.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.quatelix.discovery.R;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.ImageTaskExecutor;
import com.quatelix.discovery.vendor.trinea.StringUtils;

public class RsImgTextView extends LinearLayout implements ImageSource {

    private static final String TAG = "RsImgTextView";

    public static final int IMAGE_WIDTH = (DisplayUtils.getScreenWidth()
                    - DisplayUtils.dip2px(4)) / 2;

    private int placeholderColor = Color.rgb(0xed, 0xec, 0xec);

    private String itemId = null;
    private String imageUrl = null;
    private int requestHeight = 0;

    private ImageView imageView;
    private RsFooterTextView footerView;

    public RsImgTextView(Context context, AttributeSet attrs) {

        super(context);

        setAlpha(128);

        // 生成当前View的 ListView item
        setLayoutParams(new PLA_AbsListView.LayoutParams(
                IMAGE_WIDTH, LayoutParams.WRAP_CONTENT, 1));

        imageView = new ImageView(context);
        imageView.setBackgroundColor(placeholderColor);
        // The grey background fills whatever area the centred placeholder does not cover.
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        footerView = new RsFooterTextView(context, null, IMAGE_WIDTH);

        setClickable(true);
        setFocusable(true);

        setOrientation(LinearLayout.VERTICAL);

        addView(imageView);
        addView(footerView);
    }

    public void setTitle(String title) {
        footerView.setTitleText(title);
    }

    public void setPosterInfo(String from) {
        footerView.setPosterText(from);
    }

    public void setImageLabelVisibility(boolean vis) {
          footerView.setImageLabelVisible(vis);
    }

    @Override
    public void setID(String id) {
        // Clearing the height keeps a reused tile from carrying the previous item's image size.
        itemId = id;
        requestHeight = 0;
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

        // Returns true for any non-empty URL, whether the bitmap was shown or only requested.
        synchronized (this) {

            if (StringUtils.isEmpty(imageUrl)) {
                return false;
            }

            loadFromCache();
            return true;
        }
    }

    public void setImageRequestHeight(int height) {

        // The height is kept so that showPlaceholder and loadFromCache reuse it; 0 means unknown.
        requestHeight = height;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                IMAGE_WIDTH, requestHeight, 1);
        imageView.setLayoutParams(params);

    }

    private void showPlaceholder(int status) {

        // A height of 0 means unknown, so the placeholder gets 134dp. This value is not stored, so
        // the later loaded bitmap still wraps its own height.
        int height = requestHeight;
        if (height == 0) {
            height = DisplayUtils.dip2px(134);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                IMAGE_WIDTH, height, 1);
        imageView.setLayoutParams(params);

        if (status == 0) { // loading at first time, show placeholder
            imageView.setImageDrawable(null);
            Bitmap loadingBm = CachedImageLoader.getInstance().readResourceBitmap(getContext(),
                    R.drawable.main_pic_loading);
            if (loadingBm == null || loadingBm.isRecycled()) {
                imageView.setImageResource(R.drawable.main_pic_loading);
            } else {
                imageView.setImageBitmap(loadingBm);
            }
        } else {
            // Any status other than 0 shows the failure picture; this class itself only passes 0.
            Bitmap loadingFailedBm = CachedImageLoader.getInstance().readResourceBitmap(
                    getContext(), R.drawable.pic_loading_failure);
            if (loadingFailedBm == null || loadingFailedBm.isRecycled()) {
                imageView.setImageResource(R.drawable.pic_loading_failure);
            } else {
                imageView.setImageBitmap(loadingFailedBm);
            }
        }

    }

    private boolean loadFromCache() {

        Bitmap bitmap = null;

        bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(imageUrl);
        if (null == bitmap) {
            bitmap = CachedImageLoader.getInstance().loadImageFromFile(imageUrl,
                    IMAGE_WIDTH);
        }
        if (bitmap == null || bitmap.isRecycled()) {
            // If a load for this URL is already running, the view is left as it is. This keeps the
            // placeholder from being reset and the task from being queued twice.
            boolean isLoading = ImageTaskExecutor.getInstance().isLoading(imageUrl);

            if (isLoading == false) {
                showPlaceholder(0);
                ImageTaskExecutor.getInstance().loadImageTask(imageUrl, IMAGE_WIDTH);
            }

            return false;
        }

        // Without a requested height the image wraps the bitmap's own height, so a 300px-tall
        // bitmap gives a 300px image area.
        int height = (requestHeight == 0) ? LayoutParams.WRAP_CONTENT
                : requestHeight;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                IMAGE_WIDTH, height, 1);
        imageView.setPadding(0, 0, 0, 0);

        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);

        return true;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

}
