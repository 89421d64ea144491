/*
 * Builds a fixed-width vertical block of two rows: a title row with a label image, hidden at
 * first, beside a title text, and a poster row with a one-line subtitle, a weighted filler and an
 * empty horizontal row. The constructor lays out every child. setTitleText then sizes the title
 * from whether the label is visible at that moment, so setImageLabelVisible has to be called first
 * for the width to match. Both text setters pass the string through
 * ChannelResUtils.adapterSpecView with a font size and a width in dp before showing it.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DeviceInfo;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.vendor.trinea.PreferencesUtils;

/**
 * Description:带有微海报标识的标题控件
 */
@SuppressWarnings("deprecation")
public class RsFooterTextView extends LinearLayout {

    /**
     * Pixel values converted from dp once per instance; padding is the horizontal inset applied on
     * each side of the text.
     */
    private int padding = DisplayUtils.dip2px(6);
    private int imageTopMargin = DisplayUtils.dip2px(9);
    private int textBottomMargin = DisplayUtils.dip2px(0);
    private int postLeftMargin = padding;
    private LinearLayout contentRow;// 标题栏
    private ImageView labelImage;// 海报标识
    private TextView titleView;// 标题
    private TextView posterView;// 子标题
    private int backgroundColor = Color.rgb(242, 242, 242);// 背景色默认
    private int titleColor = Color.rgb(51, 51, 51);// 标题颜色
    private int postColor = Color.rgb(153, 153, 153);// 子标题颜色
    private int lineSpacing = DisplayUtils.dip2px(4);
    private static final int TEXT_TITLE_SIZE = 14;// 标题字体大小
    private static final int TEXT_DESC_SIZE = 10;// 子标题字体大小
    private int textWidth = 0;// 文本宽度，单位像素
    private int totalWidth = 0;// 总宽度，单位像素
    /**
     * Being static, this is fixed when the class is first initialized and does not follow later
     * changes in screen size.
     */
    public static final int timeTextViewWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(4);// 时间文本框宽度，屏幕宽度减去4dp

    public RsFooterTextView(Context context, AttributeSet attrs, int width) {
        super(context);
        this.totalWidth = width;
        // The text area is the given width minus padding on both sides; for example, 600 with
        // padding 18 gives 564 pixels.
        this.textWidth = width - 2 * padding;
        setBackgroundColor(backgroundColor);
        final LayoutParams vlp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        setLayoutParams(vlp);
        contentRow = new LinearLayout(context);
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        labelImage = new ImageView(context);
        final LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        lp1.setMargins(0, imageTopMargin, 0, 0);
        labelImage.setLayoutParams(lp1);
        labelImage.setBackgroundResource(R.drawable.hui);
        labelImage.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.LEFT);
        final LayoutParams lp0 = new LinearLayout.LayoutParams(textWidth, LayoutParams.WRAP_CONTENT, 1);
        lp0.setMargins(padding, 0, 0, textBottomMargin);
        titleView.setLayoutParams(lp0);
        
        titleView.setTextColor(titleColor);
        titleView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, TEXT_TITLE_SIZE);
        // Chinese locales let the title wrap to two lines; every other language takes the
        // single-line branch.
        if(DeviceInfo.getCurrentSystemLanguage().equals("zh-CN")){
        	titleView.setSingleLine(false);
        	titleView.setMaxLines(2);
        }
        else if(DeviceInfo.getCurrentSystemLanguage().equals("zh-TW")){
        	titleView.setSingleLine(false);
        	titleView.setMaxLines(2);
        }
        else if(DeviceInfo.getCurrentSystemLanguage().equals("zh-HK")){
        	titleView.setSingleLine(false);
        	titleView.setMaxLines(2);
        }
        else{
        	titleView.setSingleLine(true);// 当前英文单行显示
        	titleView.setMaxLines(2);
        }

        // Adds lineSpacing pixels between lines on top of the normal line height, with a
        // multiplier of 1.
        titleView.setLineSpacing(lineSpacing, 1f);// 行间距
        
        
        contentRow.addView(labelImage);
        contentRow.addView(titleView);
        
        LinearLayout posterRow = new LinearLayout(context);
        // The poster row uses the same text width as the title and starts at the same left inset.
        LayoutParams prlp = new LayoutParams(textWidth, LayoutParams.WRAP_CONTENT, 1);
        prlp.setMargins(postLeftMargin, 0, 0, 0);
        posterRow.setLayoutParams(prlp);
        posterRow.setOrientation(LinearLayout.HORIZONTAL);
        posterView = new TextView(context);
        posterView.setGravity(Gravity.LEFT);
        final LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        posterView.setLayoutParams(lp2);
        posterView.setTextColor(postColor);
        posterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_DESC_SIZE);
        posterView.setSingleLine(true);
        LinearLayout timeRow = new LinearLayout(context);
        final LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        timeRow.setLayoutParams(lp3);
        timeRow.setOrientation(LinearLayout.HORIZONTAL);
        posterRow.addView(posterView);
        TextView timeBG = new TextView(context);
        // Weight 1 with fill width lets this empty text take the space left after the subtitle,
        // pushing timeRow to the right end of the row.
        final LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1);
        timeBG.setLayoutParams(lp4);
       posterRow.addView(timeBG);
        posterRow.addView(timeRow);
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(contentRow);
        this.addView(posterRow);
    }

    /**
     * 设置显示内容
     * @param text
     */
    public void setTitleText(String text) {
        // Starts from the full text width in dp; this value is used as is when the label is
        // hidden.
        int widthDip = DisplayUtils.px2dip(textWidth);
        if (labelImage.getVisibility() == View.VISIBLE) {
            // 需要给标题栏子标题留出标识位
            int imageWidth = PreferencesUtils.getInt(getContext(), "imglabel_width");
            if (imageWidth <= 0) {
                imageWidth = CachedImageLoader.getBitmapWidth(getContext(), R.drawable.hui);
                PreferencesUtils.putInt(getContext(), "imglabel_width", imageWidth);
            }

            LinearLayout.LayoutParams lp1 = new LayoutParams(imageWidth, LayoutParams.WRAP_CONTENT);
            lp1.setMargins(0, imageTopMargin, 0, 0);
            labelImage.setLayoutParams(lp1);
            // The title width shrinks by the image and one padding: totalWidth 720, imageWidth 60
            // and padding 18 leave 642 pixels, converted to dp.
            widthDip = DisplayUtils.px2dip(this.totalWidth - imageWidth - padding);// 留出空余的位置
            LayoutParams lp2 = new LayoutParams(widthDip, LayoutParams.WRAP_CONTENT, 1);
            // With the label shown, the title gets no left margin, since the image sits to its
            // left, and gets a right margin of padding instead.
            lp2.setMargins(0, imageTopMargin, this.padding, this.textBottomMargin);
            titleView.setLayoutParams(lp2);
        } else {
            LinearLayout.LayoutParams lp0 = new LayoutParams(widthDip, LayoutParams.WRAP_CONTENT, 1);
            lp0.setMargins(this.padding, this.imageTopMargin, 0, this.textBottomMargin);
            titleView.setLayoutParams(lp0);
        }
        // The same dp width given to the layout is passed on with size 14 and true; the returned
        // text is what the title shows.
        titleView.setText(ChannelResUtils.adapterSpecView(text, TEXT_TITLE_SIZE, widthDip, true));
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }
    public void setPostViewColor(int color) {
        posterView.setTextColor(color);
    }

    /**
     * 设置描述副标题内容
     * @param timeStr
     */
    public void setPosterText(String timeStr) {
        // Uses the static screen-based width rather than this view's own width, with size 10 and
        // false.
        int widthDip =  DisplayUtils.px2dip(timeTextViewWidth); // 文本宽度，单位dp
        posterView.setText(ChannelResUtils.adapterSpecView(timeStr, TEXT_DESC_SIZE, widthDip, false));
    }

    /**
     * 显示标签图片
     * @param visible true 显示
     */
    public void setImageLabelVisible(boolean visible) {
        // GONE also removes the image's space; call this before setTitleText, which reads this
        // visibility to size the title.
        if (visible) {
            labelImage.setVisibility(View.VISIBLE);
        } else {
            labelImage.setVisibility(View.GONE);
        }
    }

}
