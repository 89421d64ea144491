/*
 * Static getters and setters for app settings kept through PreferencesUtils, one fixed key per
 * setting. Most methods take a Context, but the group-id pair uses the app-wide context from
 * DiscoApp. Each getter supplies its own default for a key that has never been written.
 */
package com.quatelix.discovery.main;

import android.content.Context;

import com.quatelix.discovery.vendor.trinea.PreferencesUtils;

public class PrefsHelper {
	/**
	 * Key for the image count that recordWatchLoadingImgCount stores; its getter returns 0 when
	 * the key is unset.
	 */
	private static String RECORD_COUNT = "recordcount";
	/**
	 * Same key value as SelfUpdateManager.UPGRADE_INTERVAL, so both name one stored entry.
	 */
	private static String UPGRADE_INTERVAL = "upgrade_interval";

	/**
	 * Keys for the three mask-guide flags. Each getter defaults to true, so a guide counts as
	 * shown until its setter stores false.
	 */
	private static String SHOW_MAIN_MASK_GUIDE = "showMaskGuide";
	private static String SHOW_NEWSDETAIL_MASK_GUIDE = "showNewsdetailMaskGuide";
	private static String SHOW_TOPNEWSDETAIL_MASK_GUIDE = "showTopNewsdetailMaskGuide";
	
	/**
	 * Key for the loaded-channel flag, which reads as true until it is stored as false.
	 */
	private static String LOADED_CHANNEL = "loadedChannel";
	/**
	 * The group id is read and written through DiscoApp's context, so callers need no Context. It
	 * reads as "-1" while unset.
	 */
	private static String GROUP_ID = "group_id";
	/**
	 * Keys for the role and channel selection flags, which both read as false until they are set.
	 */
	private static String SELECT_ROLE = "selectRole";
	private static String SELECT_CHANNEL = "selectChannel";
	private static String CURRENT_SYSTEM_LANGUAGE = "CurrentSystemLanguage";
	


	public static void recordWatchLoadingImgCount(Context context, int imgCount) {
		PreferencesUtils.putInt(context, RECORD_COUNT, imgCount);
	}

	public static int getWatchLoadingImgCount(Context context) {
		return PreferencesUtils.getInt(context, RECORD_COUNT, 0);
	}

	public static void setLoadedChannel(Context context, boolean loadedChannel) {
		PreferencesUtils.putBoolean(context, LOADED_CHANNEL, loadedChannel);
	}

	public static boolean isLoadedChannel(Context context) {
		return PreferencesUtils.getBoolean(context, LOADED_CHANNEL, true);
	}

	public static long getUpgradeInterval(Context context) {
		// No default is passed here, so an unset interval gets whatever PreferencesUtils.getLong
		// returns by default.
		return PreferencesUtils.getLong(context, UPGRADE_INTERVAL);
	}

	public static void setUpgradeInterval(Context context, long interval) {
		PreferencesUtils.putLong(context, UPGRADE_INTERVAL, interval);
	}

	public static void setShowMainMaskGuide(Context context, boolean show) {
		PreferencesUtils.putBoolean(context, SHOW_MAIN_MASK_GUIDE, show);
	}

	public static boolean isShowMainMaskGuide(Context context) {
		return PreferencesUtils.getBoolean(context, SHOW_MAIN_MASK_GUIDE, true);
	}

	public static void setShowNewsdetailMaskGuide(Context context, boolean show) {
		PreferencesUtils.putBoolean(context, SHOW_NEWSDETAIL_MASK_GUIDE, show);
	}

	public static boolean isShowNewsdetailMaskGuide(Context context) {
		return PreferencesUtils.getBoolean(context, SHOW_NEWSDETAIL_MASK_GUIDE, true);
	}

	public static void setShowTopNewsdetailMaskGuide(Context context, boolean show) {
		PreferencesUtils.putBoolean(context, SHOW_TOPNEWSDETAIL_MASK_GUIDE, show);
	}

	public static boolean isShowTopNewsdetailMaskGuide(Context context) {
		return PreferencesUtils.getBoolean(context, SHOW_TOPNEWSDETAIL_MASK_GUIDE, true);
	}
	
	public static void setGroupId(String groupId) {
		PreferencesUtils.putString(DiscoApp.getInstance().getContext(), GROUP_ID, groupId);
	}

	public static String getGroupId() {
		return PreferencesUtils.getString(DiscoApp.getInstance().getContext(), GROUP_ID, "-1");
	}

	public static void setSelectedRole(Context context, boolean selected) {
		PreferencesUtils.putBoolean(context, SELECT_ROLE, selected);
	}

	public static boolean isSelectedRole(Context context) {
		return PreferencesUtils.getBoolean(context, SELECT_ROLE, false);
	}

	public static void setSelectedChannel(Context context, boolean selected) {
		PreferencesUtils.putBoolean(context, SELECT_CHANNEL, selected);
	}

	public static boolean isSelectedChannel(Context context) {
		return PreferencesUtils.getBoolean(context, SELECT_CHANNEL, false);
	}

	/*	
	 * SetCurrentSystemLanguageToSp : 存储当前系统语言信息
	 *Param String language : 系统语言信息
	 *return boolean : 成功则返回true，否则false
	 */
	public static boolean SetCurrentSystemLanguageToSp(Context context,String language){
		return PreferencesUtils.putString(context, CURRENT_SYSTEM_LANGUAGE, language);
	}
	
	/*	
	 * getCurrentSystemLanguageFromSp : 读取当前系统语言信息
	 *return String : 返回系统语言信息
	 */
	public static String getCurrentSystemLanguageFromSp(Context context){
		// Returns "zh-CN" when no language has been stored yet.
		return PreferencesUtils.getString(context, CURRENT_SYSTEM_LANGUAGE, "zh-CN");
	}

}
