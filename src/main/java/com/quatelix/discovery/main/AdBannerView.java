/*
 * Shows a start-up ad described by an RsAdEntity inside the host activity's layout, full-screen
 * for type 0 and half-screen for type 1. The image is read from the image cache directory under
 * the MD5 of its URL, and nothing is drawn if that file is missing. For type 0, drawing also sends
 * message 0 to a CountdownHandler built on this view, with the play time taken from the entity or
 * defaulting to 3. Clicks on an ad image start ClickLinkThread, hide the ad layout and open
 * RsWebActivity with the click URL, and for type 0 any of the four clicks also opens
 * RsStaggeredListActivity and finishes the host.
 */
package com.quatelix.discovery.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.PreferencesUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.File;

/**
 * 引导广告加载界面
 * <p/>
 */
public class AdBannerView implements View.OnClickListener {

    /**
     * Countdown length passed when the entity's play time is not positive.
     */
    static int DEFAULT_TIME = 3;
    private String[] adParams = new String[2];
    /**
     * Static, so each new AdBannerView replaces the log tag for every instance with its channel
     * name.
     */
    private static String TAG = null;

    Activity activity = null;
    int adCount = 0;
    boolean shouldFinish = true;
    private ImageView adImageView;
    ImageView chooseImageView;
    private ImageView halfAdImageView;
    ImageView halfChooseImageView;
    RelativeLayout adLayout;
    RsAdEntity adInfo = null;
    String imagePath;
    private String prefKey = "notFirst";
    /**
     * Read from the boolean preference "notFirst"; the click handlers start the same activity
     * whichever way it is set.
     */
    boolean isFirstRun = false;

    public AdBannerView(Activity discoveryActivity, String[] adParams, String channelName, RsAdEntity ad) {
        activity = discoveryActivity;

        this.adParams = adParams;
        TAG = channelName;
        adInfo = ad;

        numberImages = new int[4];
        numberImages[0] = R.drawable.number_3;
        numberImages[1] = R.drawable.number_2;
        numberImages[2] = R.drawable.number_1;
        numberImages[3] = R.drawable.number_0;

        // All views must be found and their listeners set before loadingAd, which either hides
        // adLayout or draws into these views.
        adImageView = (ImageView) discoveryActivity.findViewById(R.id.news_detail_imageview_ad);
        chooseImageView = (ImageView) discoveryActivity.findViewById(R.id.adv_choose);

        halfAdImageView = (ImageView) discoveryActivity.findViewById(R.id.news_detail_imageview_ad_half);
        halfChooseImageView = (ImageView) discoveryActivity.findViewById(R.id.adv_choose_half);

        adLayout = (RelativeLayout) discoveryActivity.findViewById(R.id.detail_layout_ad);
        halfAdImageView.setOnClickListener(this);
        halfChooseImageView.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        chooseImageView.setOnClickListener(this);

        isFirstRun = PreferencesUtils.getBoolean(discoveryActivity, prefKey);

        loadingAd();
    }

    public void loadingAd() {
        if (adInfo != null) {
            if (adInfo.getShowLinkUrl() != null) {
                // Started before the cache file is checked, so the thread runs even when the ad
                // image is missing.
                new ShowLinkThread(this).start();
            }

            // The file name is the MD5 of the image URL, so the same URL always maps to the same
            // file in the image cache directory.
            String imageName = ChannelResUtils.stringToMD5(adInfo.getImageUrl());
            String imageCacheDir = Configurator.getImageCacheDir();
            imagePath = imageCacheDir + File.separator + imageName;

            // The nested type checks reduce to one rule: type 0 goes to setAdImage(int) and any
            // other type goes to setAdImage() with no countdown. For example, a play time of 5
            // stores 5 in playTime and passes 5, while a play time of 0 leaves playTime unchanged
            // and passes DEFAULT_TIME, 3.
            if (adInfo.getType() == 0) {
                if (adInfo.getType() == 0) {
                    if (adInfo.getPlayTime() > 0) {
                        playTime = adInfo.getPlayTime();
                        setAdImage(playTime);
                    } else {
                        setAdImage(DEFAULT_TIME);
                    }
                } else {
                    setAdImage();
                }
            } else {
                if (adInfo.getType() == 0) {
                    if (adInfo.getPlayTime() > 0) {
                        playTime = adInfo.getPlayTime();
                        setAdImage(playTime);
                    } else {
                        setAdImage(DEFAULT_TIME);
                    }
                } else {
                    setAdImage();
                }
            }
        } else {
            // With no entity to show, the ad layout is hidden and no views are drawn.
            adLayout.setVisibility(View.GONE);
        }

        Logger.d(TAG,  "not have ad");
    }

    /**
     * Draws without a countdown and sets the chooser button image. A missing cache file leaves the
     * views untouched, and a type other than 0 or 1 draws nothing but still logs.
     */
    public void setAdImage() {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }

        if (adInfo.getType() == 0) {
            BitmapDrawable adDrawable = new BitmapDrawable(imagePath);
            adImageView.setBackgroundDrawable(adDrawable.getCurrent());
            chooseImageView.setImageResource(R.drawable.adv_btn_selector);
        } else if (adInfo.getType() == 1) { // 半屏
            BitmapDrawable adDrawable = new BitmapDrawable(imagePath);
            halfAdImageView.setBackgroundDrawable(adDrawable.getCurrent());
            halfChooseImageView.setImageResource(R.drawable.adv_btn_selector);
        }

        Logger.d(TAG,  "have ad");
    }

    /**
     * Set only when the entity's play time is positive; otherwise it keeps its default of 0.
     */
    int playTime;

    /**
     * Unlike setAdImage(), this leaves the chooser buttons' images unchanged and sends message 0
     * to handler after drawing; no message is sent when the cache file is missing.
     */
    public void setAdImage(int playTime) {
        if (!FileUtils.isFileExist(imagePath)) {
            return;
        }

        if (adInfo.getType() == 0) {
            BitmapDrawable adDrawable = new BitmapDrawable(imagePath);
            adImageView.setBackgroundDrawable(adDrawable.getCurrent());
            handler.sendEmptyMessage(0);
        } else if (adInfo.getType() == 1) { // 半屏
            BitmapDrawable adDrawable = new BitmapDrawable(imagePath);
            halfAdImageView.setBackgroundDrawable(adDrawable.getCurrent());
            handler.sendEmptyMessage(0);
        }

        Logger.d(TAG, "have ad");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_imageview_ad: {
                new ClickLinkThread(this).start();
                adLayout.setVisibility(View.GONE);

                // The inner check means only type 0 navigates; type 1 and other types stay on the
                // host activity.
                if (adInfo.getType() != 1) {
                    if (adInfo.getType() == 0) {
                        if (isFirstRun) {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);

                        } else {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        }
                        this.activity.finish();
                        // Stays true after chooser clicks; only an image click that has already
                        // finished the host sets it to false.
                        shouldFinish = false;
                    }

                }

                // finish() does not stop this method, so for type 0 the web page is still started
                // after the list activity.
                openWebPage(adInfo.getId(), adInfo.getClickLinkUrl());

                break;
            }
            case R.id.adv_choose: {
                adLayout.setVisibility(View.GONE);
                if (adInfo.getType() != 1) {
                    if (adInfo.getType() == 0) {
                        if (isFirstRun) {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        }

                        this.activity.finish();
                    }

                }

                break;
            }
            case R.id.news_detail_imageview_ad_half: {
                new ClickLinkThread(this).start();
                adLayout.setVisibility(View.GONE);
                if (adInfo.getType() != 1) {
                    if (adInfo.getType() == 0) {
                        if (isFirstRun) {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        }

                        this.activity.finish();
                        shouldFinish = false;
                    }

                }

                openWebPage(adInfo.getId(), adInfo.getClickLinkUrl());

                break;
            }
            case R.id.adv_choose_half: {
                adLayout.setVisibility(View.GONE);
                if (adInfo.getType() != 1) {
                    if (adInfo.getType() == 0) {
                        if (isFirstRun) {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(this.activity, RsStaggeredListActivity.class);
                            this.activity.startActivity(intent);
                        }

                        this.activity.finish();
                    }

                }

                break;
            }
        }
    }

    /**
     * Only the url argument is checked for emptiness; the extras "cid" and "url" are read again
     * from adInfo, which for both callers are the same values that were passed in.
     */
    private void openWebPage(String id, String url) {
        if (StringUtils.isEmpty(url)) {
            Logger.w(TAG, "start web failed as link url is not valid");
            return;
        }

        Logger.d(TAG, "start web url = " + url);
        Intent intent = new Intent(this.activity, RsWebActivity.class);
        intent.putExtra("cid", adInfo.getId());
        intent.putExtra("url", adInfo.getClickLinkUrl());
        this.activity.startActivity(intent);
    }

    int[] numberImages;

    /**
     * Field initializers run before the constructor body, so handler exists before loadingAd can
     * send it message 0.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CountdownHandler(this);
}
