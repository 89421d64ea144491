/*
 * Describes one advertisement: its id, the urls for showing, clicking and its image, a channel
 * code, a download id, and three int settings that take values from the constant groups below.
 * Callers fill it through the setters and use isDataValid to decide whether the entry can be used.
 * RsAdEntityMgr matches entries on getId, so the id also serves as the identity of an ad in that
 * list.
 */
package com.quatelix.discovery.entity;

import com.quatelix.discovery.vendor.trinea.StringUtils;

public class RsAdEntity {
    /**
     * Values for type. A new entity starts as AD_VIEW_TYPE_LOADING, and setType accepts any int
     * without checking it against these values.
     */
    public static final int AD_VIEW_TYPE_START = 0;
    public static final int AD_VIEW_TYPE_LOADING = 1;
    public static final int AD_VIEW_TYPE_EXIT = 2;

    /**
     * Values for displayTimeMode; countdown is the default.
     */
    public static final int AD_DISPLAY_TIME_COUNDOWN = 0;
    public static final int AD_DISPLAY_TIME_MANUAL = 1;
    
    /**
     * Values for displayScreenMode; full screen is the default.
     */
    public static final int AD_SCREEN_MODE_FULL = 0;
    public static final int AD_SCREEN_MODE_HALF = 1;
    
	private String id = null;
	private String showLinkUrl = null;
	private String clickLinkUrl = null;
	private String imageUrl = null;
	private String channelCode = null;
	
	private int type = AD_VIEW_TYPE_LOADING;
	/**
	 * Stays -1 until setPlayTime is called, and no range is enforced on later values.
	 */
	private int playTime = -1;
	private int displayScreenMode = AD_SCREEN_MODE_FULL;
	private int displayTimeMode = AD_DISPLAY_TIME_COUNDOWN;
	
	private long downloadId = 0;
	
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Defaults to 0. RsAdEntityMgr.read(long) looks ads up by this value.
     */
    public void setDownloadId(long id) {
        this.downloadId = id;
    }

    public long getDownloadId() {
        return downloadId;
    }    
    
    public void setShowLinkUrl(String showLinkUrl) {
        this.showLinkUrl = showLinkUrl;
    }

    public String getShowLinkUrl() {
        return showLinkUrl;
    }

    public void setClickLinkUrl(String clickLinkUrl) {
        this.clickLinkUrl = clickLinkUrl;
    }

    public String getClickLinkUrl() {
        return clickLinkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 广告播放时长
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    /**
     * 展示全屏与半屏
     */
    public void setDisplayScreenMode(int displayScreenMode) {
    	this.displayScreenMode = displayScreenMode;
    }
    
    public int getDisplayScreenMode() {
    	return this.displayScreenMode;
    }
    
    /**
     * 展示倒计时与手动
     */
    public void setDisplayTimeMode(int displayTimeMode) {
    	this.displayTimeMode = displayTimeMode;
    }
    
    public int getDisplayTimeMode() {
    	return this.displayTimeMode;
    }
    
    /**
     * 渠道号
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /**
     * 要是一个数值不对就不对了
     */
    public boolean isDataValid() {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(imageUrl)) {
            return false;
        }
        return true;
    }
}
