/*
 * Builds a text-only tile of fixed 168dp height: a single-line channel label in white on blue,
 * above a footer with title and poster text. It implements ImageSource only so it can share a list
 * with the image tiles. setImageUrl ignores its input, loadImage always returns false and
 * getImageView returns null. setBgColor and setBgResource recolour the label and the footer
 * together.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.quatelix.discovery.util.DisplayUtils;

public class RsPlaintTextView extends LinearLayout implements ImageSource {

    public static final int VIEW_WIDTH = (DisplayUtils.getScreenWidth()
            - DisplayUtils.dip2px(4)) / 2;

    private int minHeight = DisplayUtils.dip2px(102);
    private int paddingLeft = DisplayUtils.dip2px(10);
    private int paddingRight = paddingLeft;
    private int paddingTop = DisplayUtils.dip2px(10);
    private int paddingBottom = DisplayUtils.dip2px(0);

    private int textSize = 16;
    private int bgColor = Color.rgb(0x00, 0x00, 0xff);
    private int textColor = Color.rgb(0xff, 0xff, 0xff);
    private String itemId = null;

    private TextView channelView;
    private RsFooterTextView footerView;


    public RsPlaintTextView(Context context, AttributeSet attrs) {

        super(context);

        setAlpha(128);

        // The height is fixed rather than wrapped, so the label and the footer share 168dp.
        setLayoutParams(new PLA_AbsListView.LayoutParams(VIEW_WIDTH,
                        DisplayUtils.dip2px(168), 1));

        channelView = new TextView(context);
        channelView.setBackgroundColor(bgColor);
        channelView.setGravity(Gravity.LEFT);

        // The label is given a 102dp height with weight 1, and its right margin equals its right
        // padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        VIEW_WIDTH, minHeight, 1);
        params.setMargins(0, 0, paddingRight, paddingBottom);

        channelView.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
        channelView.setLayoutParams(params);
        channelView.setTextColor(textColor);
        channelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        channelView.setSingleLine(true);

        footerView = new RsFooterTextView(context, null, VIEW_WIDTH);

        footerView.setBackgroundColor(bgColor);
        // Footer text takes the same white as the label, so it reads against the same background.
        footerView.setTitleTextColor(textColor);
        footerView.setPostViewColor(textColor);

        setClickable(true);
        setFocusable(true);

        setOrientation(LinearLayout.VERTICAL);

        addView(channelView);
        addView(footerView);
    }

    public void setChannelText(final String sourceTitleStr) {
        channelView.setText(sourceTitleStr);
    }

    public void setPosterInfo(final String from) {
        footerView.setPosterText(from);
    }

    public void setTitleText(final String title) {
        footerView.setTitleText(title);
    }

    public void setBgColor(int color) {
        channelView.setBackgroundColor(color);
        footerView.setBackgroundColor(color);
    }

    public void setBgResource(int resourceId) {
        channelView.setBackgroundResource(resourceId);
        footerView.setBackgroundResource(resourceId);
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
    public void setImageUrl(String imageUrl) {
    }

    @Override
    public boolean loadImage() {
        // There is no image to load; false tells the caller nothing was shown.
        return false;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

}
