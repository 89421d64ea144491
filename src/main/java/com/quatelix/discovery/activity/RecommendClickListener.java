/*
 * Handles a tap on a recommended article in the news detail screen. It logs the tap with the
 * channel name and points the activity at the chosen article. It then clears the current content,
 * recycles images, shows the loading animation and loads the new detail in the same activity.
 */
package com.quatelix.discovery.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.vendor.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐点击监听器
 */
class RecommendClickListener implements View.OnClickListener {
    final RsNewsDetailActivity activity;
    private final ArrayList recommendList;

    RecommendClickListener(RsNewsDetailActivity activity, ArrayList recommendList) {
        this.activity = activity;
        this.recommendList = recommendList;
    }
    
    /**
     * The clicked view's id is the index into recommendList.
     */
    @Override
    public void onClick(View v) {

        final RsDiscoDataEntity entity = (RsDiscoDataEntity) recommendList.get(v.getId());
        if(entity != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("channel_name", RsChannelMgr.getInstance().read(entity.getChannelCode()));
            Analytics.getInstance().onEvent(activity, "news_detail_click_recommend", params);
        }

        // parentcid records activity.cid as read before applyParams is called with the new cid and
        // url.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", ((RsDiscoDataEntity) recommendList.get(v.getId())).getID());
        params.put("parentcid", activity.cid);
        params.put("url", ((RsDiscoDataEntity) recommendList.get(v.getId())).getLinkUrl());

        activity.applyParams(params);
        // Views and images from the previous article are removed before loading so they are not
        // shown under the new one; bottomBar may be null and is cleared only if present.
        activity.contentLayout.removeAllViews();
        activity.recommendLayout.removeAllViews();

        if(activity.bottomBar != null) {
            activity.bottomBar.removeAllViews();
        }

        activity.recycleImages();

        // 显示进度条
        activity.loadingBackground.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setImageResource(R.drawable.loading_animation);
        activity.animation = (AnimationDrawable) activity.progressBar.getDrawable();
        activity.animation.start();

        activity.loadNewsDetail();
    }
}
