/*
 * Builds JSON requests for a CMS server, posts them, and parses the replies into in-memory entity
 * managers and shared preferences. Each public sync method checks the network and the configured
 * server URL, fills common device fields plus a reqtype code, posts through HttpUtils, then hands
 * the body to a matching private parser that accepts only code 200. Simple reports go through
 * syncReport, which merges caller fields into the common ones. Paged feeds keep server-issued keys
 * and the protocol version in preferences, so what one parser stores shapes the next request.
 * Methods return 0 on success, 1 on failure and -1 on bad input, except where noted.
 */
package com.quatelix.discovery.cms;

import android.content.Context;
import android.graphics.Color;

import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.entity.CidEntityMgr;
import com.quatelix.discovery.entity.ContentDetailEntity;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.EntityCache;
import com.quatelix.discovery.entity.IdEntityMgr;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsCidDetailEntity;
import com.quatelix.discovery.entity.RsCidDetailEntityMgr;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsLoadingImgEntity;
import com.quatelix.discovery.entity.RsLoadingImgEntityMgr;
import com.quatelix.discovery.entity.RsNearbyDetailEntityMgr;
import com.quatelix.discovery.entity.RsTopNewsDetailEntityMgr;
import com.quatelix.discovery.entity.RsTopNewsEntity;
import com.quatelix.discovery.main.DeviceInfo;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.PrefsHelper;
import com.quatelix.discovery.main.SelfUpdateManager;
import com.quatelix.discovery.main.SelfUpdateManager.UpdateInfo;
import com.quatelix.discovery.vendor.LocationHelper;
import com.quatelix.discovery.vendor.trinea.MapUtils;
import com.quatelix.discovery.vendor.trinea.PreferencesUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cms sync management
 * 
 */
public class CmsSession {
	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private static final String TAG = "RsCmsSession";

	/**
	 * Request type codes sent as "reqtype". r4 and r5 are never sent from here; the detail parsers
	 * instead match them against the "resptype" field of replies fetched by URL.
	 */
	private static final String SESSION_TYPE_SYNC_LOADING = "r1";
	private static final String SESSION_TYPE_SYNC_CHANNEL = "r2";
	private static final String SESSION_TYPE_SYNC_HOMEPAGE = "r3";
	private static final String SESSION_TYPE_SYNC_AP_DETAIL = "r4";
	private static final String SESSION_TYPE_SYNC_NEWS_DETAIL = "r5";
	private static final String SESSION_TYPE_SYNC_FAV = "r6";
	private static final String SESSION_TYPE_SYNC_UNFAV = "r7";
	private static final String SESSION_TYPE_SYNC_SHARE = "r8";
	private static final String SESSION_TYPE_SYNC_INSTALL_RESULT = "r9";
	private static final String SESSION_TYPE_SYNC_SUGGESTION = "r10";
	private static final String SESSION_TYPE_SYNC_SELFUPDATE = "r11";
	private static final String SESSION_TYPE_SYNC_ADS = "r12";
	private static final String SESSION_TYPE_SYNC_FAV_NUM = "r13";
	private static final String SESSION_TYPE_SYNC_REP_BAD_CONTENT = "r14";
	private static final String SESSION_TYPE_SYNC_TOPNEWS = "r15";
	private static final String SESSION_TYPE_SYNC_TOPNEWS_DETAIL = "r16";
	private static final String SESSION_TYPE_SYNC_DISCOVERY_WEEKLY = "r17";
	private static final String SESSION_TYPE_SYNC_COLLECT = "r18";
	private static final String SESSION_TYPE_SYNC_UNCOLLECT = "r19";
	private static final String SESSION_TYPE_SYNC_NEARBY_DETAIL = "r20";

	/**
	 * Shared-preference keys for the protocol version and for the paging keys. The home page, top
	 * news detail and nearby feeds each have a separate news key and history key.
	 */
	private static final String KEY_VERSION_PREF = "key_protocal_version";
	private static final String KEY_NEWS_PREF = "key_news";
	private static final String KEY_TOPNEWS_NEWS_PREF = "key_topnews_news";
	private static final String KEY_NEARBY_NEWS_PREF = "key_nearby_news";
	private static final String KEY_HISTORY_PREF = "key_history";
	private static final String KEY_TOPNEWS_HISTORY_PREF = "key_topnews_history";
	private static final String KEY_NEARBY_HISTORY_PREF = "key_nearby_history";

	/**
	 * Values of an item's "cttype" field. The home page and news detail parsers map these to
	 * RsDiscoDataEntity categories and skip items with any other value.
	 */
	private static final String CONTENT_TYPE_APP = "ct1";
	private static final String CONTENT_TYPE_IMG_NEWS = "ct2";
	private static final String CONTENT_TYPE_NEWS = "ct3";
	private static final String CONTENT_TYPE_TOPIC = "ct4";

	/**
	 * Loading image sync
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncLoadingImg() {
		// No network counts as a failure (1), not as an invalid argument, and the server is never
		// contacted.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		// An unset CMS URL is treated like bad input and reported as -1; the other sync methods
		// follow the same rule.
		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync loading img failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync loading img");

		// The stored group id goes out with the request. parseSyncLoadingImgResponse replaces the
		// images only when the returned group id differs from it.
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("groupid", PrefsHelper.getGroupId());
			// Screen size is sent as width*height, for example "1080*1920" for a 1080 by 1920
			// pixel display.
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("reqtype", SESSION_TYPE_SYNC_LOADING);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failure while building the JSON returns -1, the same value as invalid input,
			// rather than 1.
			return -1;
		}

		// A null or empty body skips parsing and yields 1. Every request in this class passes true
		// as the third argument to httpPost.
		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		boolean ok = !StringUtils.isEmpty(response);
		if (ok) {
			ok = parseSyncLoadingImgResponse(response);
		}

		return ok ? 0 : 1;
	}

	/**
	 * Channels sync
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncChannels() {
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync channel failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync channels");

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("reqtype", SESSION_TYPE_SYNC_CHANNEL);
			// Unlike the loading image request, this one also carries the installed app version,
			// which AppInfo looks up by this app's own package name.
			jParams.put("apver", AppInfo.getAppVersion(DiscoApp.getInstance().getContext(), DiscoApp.getInstance().getContext().getPackageName()));
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		boolean ok = !StringUtils.isEmpty(response);
		if (ok) {
			ok = parseSyncChannelsResponse(response);
		}

		return ok ? 0 : 1;
	}

	/**
	 * Home page news sync
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncHomePageNews(int newsNum) {
		// News mode: the parser clears the home list before adding items, and the local cache is
		// refreshed on success.
		return syncHomePage(newsNum, true);
	}

	/**
	 * Home page history sync
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncHomePageHistory(int historyNum) {
		// History mode: items are appended after the current list, and the stored history key is
		// sent.
		return syncHomePage(historyNum, false);
	}

	/**
	 * App detail info sync
	 * 
	 * @param url
	 *            Detail info http address
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncApDetail(String url) {
		// The network is checked before the URL, so an empty URL while offline yields 1, not -1.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		boolean ok = false;
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync ap detail failed as url is null");
			return -1;
		}
		Logger.d(TAG, "sync ap detail url = " + url);

		// The detail URL is fetched by GET with no request body. The reply's resptype must be r4,
		// or parsing fails.
		String response = HttpUtils.httpGet(url, true);
		ok = !StringUtils.isEmpty(response);

		if (ok) {
			ok = parseSyncApDetailResponse(response);
		}
		return ok ? 0 : 1;
	}

	/**
	 * News detail info sync
	 * 
	 * @param url
	 *            Detail info http address
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncNewsDetail(String url) {
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		boolean ok = false;
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync news detail failed as url is null");
			return -1;
		}
		Logger.d(TAG, "sync news detail url = " + url);

		// Same flow as syncApDetail, but the reply's resptype must be r5.
		String response = HttpUtils.httpGet(url, true);
		ok = !StringUtils.isEmpty(response);

		if (ok) {
			ok = parseSyncNewsDetailResponse(response);
		}
		return ok ? 0 : 1;
	}

	/**
	 * Collect report
	 * 
	 * @param cid
	 * @return Fav number if successful, or -1
	 */
	public static int doCollectReport(String cid) {
		// An empty cid is rejected before any network check. Otherwise the result is the fav count
		// that syncReport parses from the reply, or -1.
		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		Logger.d(TAG, "do collect cid = " + cid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_COLLECT);
		params.put("cid", cid);
		return syncReport(params);
	}

	/**
	 * Cancel collect report
	 * 
	 * @param cid
	 * @return Fav number if successful, or -1
	 */
	public static int cancelCollectReport(String cid) {
		// Same flow as doCollectReport, with reqtype r19.
		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		Logger.d(TAG, "cancel favorite cid = " + cid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_UNCOLLECT);
		params.put("cid", cid);
		return syncReport(params);
	}

	/**
	 * Favorite report
	 * 
	 * @param cid
	 * @return Fav number if successful, or -1
	 */
	public static int doFavoriteReport(String cid) {
		// Same flow as doCollectReport, with reqtype r6. The reply's favnum is returned.
		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		Logger.d(TAG, "do favorite cid = " + cid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_FAV);
		params.put("cid", cid);
		return syncReport(params);
	}

	/**
	 * Cancel favorite report
	 * 
	 * @param cid
	 * @return Fav number if successful, or -1
	 */
	public static int cancelFavoriteReport(String cid) {
		// Same flow as doCollectReport, with reqtype r7.
		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		Logger.d(TAG, "cancel favorite cid = " + cid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_UNFAV);
		params.put("cid", cid);
		return syncReport(params);
	}

	/**
	 * Sync Like Count
	 * 
	 * @param cid
	 * @return Like count if successful, or -1
	 */
	public static int syncLikeCount(String cid) {
		// Unlike the sync methods, no network gives -1 here. As a result, -1 covers no network,
		// bad input, an empty URL and any parse failure alike.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return -1;
		}

		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync like count failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync like count");

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("reqtype", SESSION_TYPE_SYNC_FAV_NUM);
			jParams.put("cid", cid);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		// The body goes straight to parseSyncFavResponse. That parser returns -1 for a null or
		// empty body, so no separate empty check is done here.
		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		return parseSyncFavResponse(response);
	}

	/**
	 * Report bad contents
	 * 
	 * @param cid
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncRepBad(String cid, String mid) {
		// No network, an empty cid and an empty URL all return -1. A null mid leaves the field
		// out, because org.json's put removes the key when the value is null.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return -1;
		}

		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync rep bad failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync like count");

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("reqtype", SESSION_TYPE_SYNC_REP_BAD_CONTENT);
			jParams.put("cid", cid);
			jParams.put("mid", mid);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		// Returns 0 only when the reply carries code 200. Any other outcome, including an empty
		// body, returns 1.
		return parseRepBadResponse(response);
	}

	/**
	 * A non-200 code returns 1 at once. A JSON error or an empty code clears ok and falls through
	 * to the same 1.
	 */
	private static int parseRepBadResponse(String response) {
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return 1;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync rep bad failed as code is null");
				ok = false;
			} else {
				// The code arrives as a JSON string and is converted here, so "200" becomes 200
				// and passes the check.
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					return 1;
				} else {
					Logger.d(TAG, "parse sync rep bad successful");
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok ? 0 : 1;
	}

	/**
	 * Share report
	 * 
	 * @param cid
	 * @param shareCode
	 *            Share type
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int shareReport(String cid, int shareCode) {
		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		// shareCode is sent as a decimal string in the "to" field, so 2 becomes "2". Because this
		// is not a fav type, syncReport returns 0 or 1, or -1 from its early checks.
		Logger.d(TAG, "share cid = " + cid + ", shareCode = " + shareCode);
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_SHARE);
		if (!StringUtils.isEmpty(cid)) {
			params.put("cid", cid);
		}
		params.put("to", String.valueOf(shareCode));
		return syncReport(params);
	}

	/**
	 * Install report
	 * 
	 * @param cid
	 * @param installCode
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int installReport(String cid, int installCode) {
		if (StringUtils.isEmpty(cid)) {
			return -1;
		}

		Logger.d(TAG, "install report cid = " + cid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_INSTALL_RESULT);
		params.put("cid", cid);
		// installCode is sent as a string under "result". The outcome follows the same non-fav
		// rules as shareReport.
		params.put("result", String.valueOf(installCode));
		return syncReport(params);
	}

	/**
	 * Feedback report
	 * 
	 * @param suggestion
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int feedbackReport(String suggestion) {
		if (StringUtils.isEmpty(suggestion)) {
			return -1;
		}

		// Feedback carries no cid, only the suggestion text under "suggest".
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", SESSION_TYPE_SYNC_SUGGESTION);
		params.put("suggest", suggestion);
		return syncReport(params);
	}

	/**
	 * 推荐广告列表位置ads sync
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncAds() {
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync loading ads failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync ads");

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("reqtype", SESSION_TYPE_SYNC_ADS);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		boolean ok = !StringUtils.isEmpty(response);
		if (ok) {
			// Parsed ads are added to RsAdEntityMgr without clearing it first. Each successful
			// sync therefore adds its list to whatever the manager already holds.
			ok = parseSyncAdsResponse(response);
		}

		return ok ? 0 : 1;
	}

	/**
	 * Selfupdate sync
	 * 
	 * @return Update info, or null if none or on failure
	 */
	public static UpdateInfo syncSelfUpdate(String version) {
		// Every failure path here returns null instead of a code, including no network, an empty
		// URL and a JSON build error.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return null;
		}

		UpdateInfo updateInfo = null;
		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync self update failed as server url is null");
			return updateInfo;
		}
		Logger.d(TAG, "sync self update");

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("reqtype", SESSION_TYPE_SYNC_SELFUPDATE);
			// apver carries the version string passed in by the caller. syncChannels, by contrast,
			// reads the version from the package.
			jParams.put("apver", version);
		} catch (JSONException e) {
			e.printStackTrace();
			return updateInfo;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		// updateInfo is null when the body is empty, the code is not 200, or the required dlurl
		// field is missing.
		updateInfo = parseSyncSelfUpdateResponse(response);
		return updateInfo;
	}

	/**
	 * Home page sync
	 * 
	 * @param newsNum
	 *            Target news number to sync 0: Successful 1:Error ocurred -1:Invalid args
	 */
	private static int syncHomePage(int newsNum, boolean isNews) {
		// A non-positive page size is rejected before the network check, so it yields -1 even
		// while offline.
		if (newsNum <= 0) {
			return -1;
		}

		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync home page failed as server url is null");
			return -1;
		}

		// Builds a "|"-prefixed list and then strips the first character. With current channel
		// code ch5 the buffer is "|ch5" and chcode becomes "ch5". With no current channel the
		// buffer stays empty and chcode falls back to "ch1".
		StringBuffer chCodes = new StringBuffer();
		RsChannelEntity crntCh = RsChannelMgr.getInstance().getCrntCh();
		if (crntCh != null) {
			chCodes.append("|");
			chCodes.append(crntCh.getCode());
		}
		String chCode = StringUtils.isEmpty(chCodes.toString()) ? "ch1" : chCodes.toString().substring(1);

		// News requests read the stored news key; history requests read the stored history key.
		String newsKey = isNews ? getNewsKey() : getHistoryKey();

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("num", String.valueOf(newsNum));
			// Paging fields are added only when a key is stored. A news request then sends key1 as
			// an empty string, and a history request sends the stored key as key2. opt is 1 for
			// news and 2 for history in every case.
			if (!StringUtils.isEmpty(newsKey)) {
				if (isNews) {
					jParams.put("key1", "");
				} else {
					jParams.put("key2", newsKey);
				}
			}
			if (isNews) {
				jParams.put("opt", "1");
			} else {
				jParams.put("opt", "2");
			}
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			// The density is truncated to an int, so 2.75 is sent as 2.
			jParams.put("density", (int) DisplayUtils.getDensity());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			jParams.put("chcode", chCode);
			jParams.put("reqtype", SESSION_TYPE_SYNC_HOMEPAGE);
			// The value returned by LocationHelper.getLonLat is sent as the location field.
			jParams.put("location", LocationHelper.getInstance().getLonLat());
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		// An empty body returns 1 directly, so the cache refresh below is skipped.
		boolean ok = !StringUtils.isEmpty(response);
		if (ok) {
			ok = parseSyncHomePageResponse(response, isNews);
		} else {
			return 1;
		}
		// Only a successful news page refreshes the app's local cache; history pages never do.
		if (isNews && ok) {
			DiscoApp.getInstance().refreshLocalCache();
		}
		return ok ? 0 : 1;
	}

	/**
	 * Parse home page sync response
	 * 
	 * @param response
	 *            the response for home page sync
	 * @return True if success, vice versa
	 */
	private static boolean parseSyncHomePageResponse(String response, boolean isNews) {
		// Reads the reply in a fixed order: code, protocol version, result num, paging keys, then
		// list items. A missing required field throws JSONException and yields false. Items
		// already added before the throw stay in the manager, and if the list was cleared it stays
		// cleared.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync homepage response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync homepage response failed as code = " + respCode);
					ok = false;
				} else {
					// protocal version
					String version = jResp.getString("version");
					// The version is saved before the num check. A reply with zero items therefore
					// still updates the stored protocol version.
					setProtocalVersion(version);

					if (jResp.has("result")) {
						JSONObject result = jResp.getJSONObject("result");
						// real news number in this response
						int num = result.getInt("num");
						// at least 1 news required
						if (num <= 0) {
							// Returning here skips storing the keys and leaves the existing list
							// untouched.
							return false;
						}

						// Each key is stored only when present and non-empty. An absent or empty
						// key leaves the last stored one in place for the next request.
						if (result.has("key1")) {
							// internal key for news sync
							String key = result.getString("key1");
							setNewsKey(key);
						}

						if (result.has("key2")) {
							// internal key for news sync
							String key = result.getString("key2");
							setHistoryKey(key);
						}

						if (result.has("list")) {
							if (isNews) {
								// Clearing happens only when a list is present, so a news reply
								// without a list keeps the old items.
								DiscoDataEntityMgr.getInstance().clear();
							}

							JSONArray array = result.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								// Items are read in server order and appended, so the manager's
								// order matches the order of the reply.
								JSONObject news = (JSONObject) array.get(i);
								RsDiscoDataEntity discoData = new RsDiscoDataEntity();
								discoData.setID(news.getString("cid"));
								// contents type, 1:APP, 2:图片新闻, 3:新闻
								String contentType = news.getString("cttype");
								// ct1 to ct4 map to app, image news, news and topic. An item with
								// any other cttype is skipped entirely, with no fields read.
								if (CONTENT_TYPE_APP.equals(contentType)) {
									discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_APP);
								} else if (CONTENT_TYPE_IMG_NEWS.equals(contentType)) {
									discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_IMG_NEWS);
								} else if (CONTENT_TYPE_NEWS.equals(contentType)) {
									discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_NEWS);
								} else if (CONTENT_TYPE_TOPIC.equals(contentType)) {
									discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_TOPICS);
									// A topic is only kept while the list is still empty
									if (DiscoDataEntityMgr.getInstance().getSize() > 0) {
										continue;
									}
								} else {
									continue;
								}
								discoData.setChannelCode(news.getString("chcode"));
								discoData.setPoster(news.getString("poster"));
								discoData.setPostTime(news.getString("posttime"));
								if (news.has("tdesc")) {
									discoData.setTimeDesc(news.getString("tdesc"));
								}
								discoData.setTitle(news.getString("title"));
								discoData.setFavNums(news.getLong("favnum"));
								discoData.setShareNums(news.getLong("shrnum"));
								if (news.has("bgclr")) {
									// Color.parseColor takes a string such as "#RRGGBB" and yields
									// an ARGB int.
									discoData.setBgColor(Color.parseColor(news.getString("bgclr")));
								}
								discoData.setLinkUrl(news.getString("clickurl"));
								if (news.has("imgurl")) {
									discoData.setImageUrl(news.getString("imgurl"));
								}
								if (news.has("origlink")) {
									discoData.setOriginUrl(news.getString("origlink"));
								}
								if (news.has("redirect")) {
									discoData.setRedirect(news.getInt("redirect"));
								}
								// An item with pkg also gets an app download description built
								// from the card's own poster, id, link and image. dlurl falls back
								// to the click URL when it is absent.
								if (news.has("pkg")) {
									RsAppDDEntity ap = new RsAppDDEntity();
									ap.setPoster(RsAppDDEntity.POST_CMS);
									ap.setProvider(discoData.getPoster());
									ap.setCorrelativeID(discoData.getID());
									ap.setDetailURL(discoData.getLinkUrl());
									ap.setIconURL(discoData.getImageUrl());
									if (news.has("dlurl")) {
										ap.setDownloadURL(news.getString("dlurl"));
									} else {
										ap.setDownloadURL(discoData.getLinkUrl());
									}
									// Once pkg is present, the fields predl, apktype, wifi,
									// appname, pkg, version, size and installcnt are required.
									// Missing any of them aborts the whole parse.
									ap.setDownloadMode(news.getInt("predl"));
									ap.setPkgType(news.getInt("apktype"));
									if (news.has("hash")) {
										ap.setPkgHash(news.getString("hash"));
									}
									ap.setWifiOnly(news.getInt("wifi"));
									ap.setAppName(news.getString("appname"));
									ap.setPkgName(news.getString("pkg"));
									ap.setVersion(news.getString("version"));
									ap.setPkgSize(news.getInt("size"));
									ap.setInstallNums(news.getLong("installcnt"));
									discoData.setAppDD(ap);
								}
								if (news.has("imgsize")) {
									String imgSize = news.getString("imgsize");
									// imgsize has the form width*height, so "720*480" gives width
									// 720 and height 480.
									String width = imgSize.substring(0, imgSize.indexOf("*"));
									String height = imgSize.substring(imgSize.indexOf("*") + 1);
									discoData.setImageWidth(Integer.parseInt(width));
									discoData.setImageHeight(Integer.parseInt(height));
								}
								DiscoDataEntityMgr.getInstance().addToTail(discoData);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse sync loading img response
	 * 
	 * @param response
	 * @return true if loading img validation
	 */
	private static boolean parseSyncLoadingImgResponse(String response) {
		// The image list is replaced only when the server's group id differs from the stored one.
		// The same group id keeps the current images and still returns true.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync loading ads response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync loading ads response failed as code = " + respCode);
					ok = false;
				} else {
					// num and groupid are both read before the num check, so a missing field fails
					// the parse even if num would be zero.
					int num = jResp.getInt("num");
					String respGroupId = jResp.getString("groupid");
					if (num <= 0) {
						return false;
					}
					if (jResp.has("list") && !PrefsHelper.getGroupId().equals(respGroupId)) {
						// Switching group resets the recorded loading image watch count to 0 and
						// clears the old images before adding the new ones. Each item needs both
						// imgid and imgurl.
						PrefsHelper.setGroupId(respGroupId);
						PrefsHelper.recordWatchLoadingImgCount(DiscoApp.getInstance().getContext(), 0);
						JSONArray array = jResp.getJSONArray("list");
						RsLoadingImgEntityMgr.getInstance().clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = (JSONObject) array.get(i);
							RsLoadingImgEntity img = new RsLoadingImgEntity();
							img.setId(item.getString("imgid"));
							img.setImageUrl(item.getString("imgurl"));
							RsLoadingImgEntityMgr.getInstance().add(img);
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse sync ads response
	 * 
	 * @param response
	 * @return true if ads validation
	 */
	private static boolean parseSyncAdsResponse(String response) {
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync loading ads response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync loading ads response failed as code = " + respCode);
					ok = false;
				} else {
					int num = jResp.getInt("num");
					if (num <= 0) {
						return false;
					}
					if (jResp.has("list")) {
						JSONArray array = jResp.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = (JSONObject) array.get(i);
							RsAdEntity ad = new RsAdEntity();
							ad.setId(item.getString("cid"));
							ad.setImageUrl(item.getString("imgurl"));
							// dispurl, clickurl, chcode and playtime are optional; cid, imgurl,
							// pos, dispmode and disptime are required.
							if (item.has("dispurl")) {
								ad.setShowLinkUrl(item.getString("dispurl"));
							}
							if (item.has("clickurl")) {
								ad.setClickLinkUrl(item.getString("clickurl"));
							}
							if (item.has("chcode")) {
								ad.setChannelCode(item.getString("chcode"));
							}
							ad.setType(item.getInt("pos"));
							ad.setDisplayScreenMode(item.getInt("dispmode"));
							ad.setDisplayTimeMode(item.getInt("disptime"));
							if (item.has("playtime")) {
								ad.setPlayTime(item.getInt("playtime"));
							}

							RsAdEntityMgr.getInstance().add(ad);
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse sync channels response
	 * 
	 * @param response
	 * @return true if channels validation
	 */
	private static boolean parseSyncChannelsResponse(String response) {
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			// Each channel in the reply is added to RsChannelMgr. A second pass then removes any
			// channel whose code is not in this reply, so the manager ends up holding only the
			// listed codes.
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync channels response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync channels response failed as code = " + respCode);
					ok = false;
				} else {
					int num = jResp.getInt("num");
					if (num <= 0) {
						return false;
					}
					if (jResp.has("list")) {
						List<String> chCodes = new ArrayList<String>();
						JSONArray array = jResp.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject ch = (JSONObject) array.get(i);
							RsChannelEntity channel = new RsChannelEntity();
							channel.setCode(ch.getString("code"));
							channel.setName(ch.getString("name"));
							// Only the first seven channels in the reply, indices 0 to 6, are
							// marked selected.
							if (i < 7) {
								channel.setSelected(true);
							}
							RsChannelMgr.getInstance().add(channel);
							chCodes.add(channel.getCode());
						}
						// delete those channels who could not find in this
						// response
						for (int i = 0; i < RsChannelMgr.getInstance().getSize(); i++) {
							RsChannelEntity ch = RsChannelMgr.getInstance().read(i);
							if (!chCodes.contains(ch.getCode())) {
								RsChannelMgr.getInstance().remove(ch);
								// After a removal the next channel shifts into index i, and i--
								// makes the loop check it. For example, with [a, b, c] and b
								// missing: b is removed at index 1, i drops to 0, the loop moves
								// it back to 1, and c is checked.
								i--;
							}
						}
						RsChannelMgr.getInstance().updateByOrder();
						// The current channel is reset only after the list is rebuilt and
						// reordered.
						RsChannelMgr.getInstance().setCrntCh(null);
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse app details response
	 * 
	 * @param response
	 * @return true if parsing successful
	 */
	private static boolean parseSyncApDetailResponse(String response) {
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync ap detail response failed code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync ap detail response failed as code = " + respCode);
					ok = false;
				} else {
					// check the returned request type is the expected one
					String respType = jResp.getString("resptype");
					// A reply that carries code 200 but a different resptype is rejected without
					// reading the result.
					if (!SESSION_TYPE_SYNC_AP_DETAIL.equals(respType)) {
						Logger.w(TAG, "parse sync ap detail response failed as request type is not match");
						ok = false;
					} else {
						if (jResp.has("result")) {
							JSONObject result = jResp.getJSONObject("result");
							ContentDetailEntity entity = new ContentDetailEntity();
							entity.setCid(result.getString("cid"));
							if (result.has("shoturl")) {
								// comma separated screenshot urls
								String shotUrlList = result.getString("shoturl");
								String link = null;
								ArrayList<String> list = new ArrayList<String>();
								// Splits on commas by cutting at the first one each time. "a,b,c"
								// adds a, then b, and the remaining c ends the loop, giving [a, b,
								// c]. A value with no comma gives a one-element list.
								while (true) {
									int pos = shotUrlList.indexOf(',');
									if (pos > 0) {
										link = shotUrlList.substring(0, pos);
										list.add(link);
										link = shotUrlList.substring(pos + 1);
										shotUrlList = link;
									} else {
										list.add(shotUrlList);
										entity.setShotUrlList(list);
										break;
									}
								}
							}

							if (result.has("brief")) {
								entity.setBrief(result.getString("brief"));
							}

							// Every recommended app must carry poster, cid, clickurl, imgurl,
							// dlurl, predl, apktype, wifi, appname, pkg, version, size and
							// installcnt; hash is optional. The entity is stored even when only
							// cid was present.
							if (result.has("recommend")) {
								JSONObject recommend = result.getJSONObject("recommend");
								if (recommend.has("list")) {
									JSONArray array = recommend.getJSONArray("list");
									ArrayList<RsAppDDEntity> recommandAps = new ArrayList<RsAppDDEntity>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject app = (JSONObject) array.get(i);
										RsAppDDEntity ap = new RsAppDDEntity();
										ap.setPoster(RsAppDDEntity.POST_CMS);
										ap.setProvider(app.getString("poster"));
										ap.setCorrelativeID(app.getString("cid"));
										ap.setDetailURL(app.getString("clickurl"));
										ap.setIconURL(app.getString("imgurl"));
										ap.setDownloadURL(app.getString("dlurl"));
										ap.setDownloadMode(app.getInt("predl"));
										ap.setPkgType(app.getInt("apktype"));
										if (app.has("hash")) {
											ap.setPkgHash(app.getString("hash"));
										}
										ap.setWifiOnly(app.getInt("wifi"));
										ap.setAppName(app.getString("appname"));
										ap.setPkgName(app.getString("pkg"));
										ap.setVersion(app.getString("version"));
										ap.setPkgSize(app.getInt("size"));
										ap.setInstallNums(app.getLong("installcnt"));

										recommandAps.add(ap);
									}
									entity.setRecommendAppList(recommandAps);
								}
							}
							// add entity to asset for useage
							CidEntityMgr.getInstance().add(entity);
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse sync news detail response
	 * 
	 * @param response
	 * @return true if updating news detail successful
	 */
	private static boolean parseSyncNewsDetailResponse(String response) {
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync news detail response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync news detail response failed as code = " + respCode);
					ok = false;
				} else {
					// check the returned request type is the expected one
					String respType = jResp.getString("resptype");
					// Same checks as the app detail parser, but this one expects resptype r5 and
					// needs a "detail" string in the result.
					if (!SESSION_TYPE_SYNC_NEWS_DETAIL.equals(respType)) {
						Logger.w(TAG, "parse sync ap detail response failed as request type is not match");
						ok = false;
					} else {
						if (jResp.has("result")) {
							JSONObject result = jResp.getJSONObject("result");
							RsCidDetailEntity entity = new RsCidDetailEntity();
							entity.setCid(result.getString("cid"));
							entity.setDetailInfo(result.getString("detail"));
							if (result.has("recommend")) {
								JSONObject recommend = result.getJSONObject("recommend");
								if (recommend.has("list")) {
									ArrayList<RsDiscoDataEntity> recommendNews = new ArrayList<RsDiscoDataEntity>();
									JSONArray array = recommend.getJSONArray("list");
									for (int i = 0; i < array.length(); i++) {
										JSONObject news = (JSONObject) array.get(i);
										RsDiscoDataEntity discoData = new RsDiscoDataEntity();
										discoData.setID(news.getString("cid"));
										// contents type, 1:APP, 2:图片新闻, 3:新闻
										String contentType = news.getString("cttype");
										if (CONTENT_TYPE_APP.equals(contentType)) {
											discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_APP);
										} else if (CONTENT_TYPE_IMG_NEWS.equals(contentType)) {
											discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_IMG_NEWS);
										} else if (CONTENT_TYPE_NEWS.equals(contentType)) {
											discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_NEWS);
										} else if (CONTENT_TYPE_TOPIC.equals(contentType)) {
											discoData.setCategoryType(RsDiscoDataEntity.CATEGORY_TOPICS);
										} else {
											continue;
										}
										discoData.setChannelCode(news.getString("chcode"));
										discoData.setPoster(news.getString("poster"));
										discoData.setPostTime(news.getString("posttime"));
										// Unlike the home page parser, tdesc, bgclr, origlink and
										// redirect are required here. Recommended items carry no
										// package data and no image size, and topics are kept at
										// any position.
										discoData.setTimeDesc(news.getString("tdesc"));
										discoData.setTitle(news.getString("title"));
										discoData.setFavNums(news.getLong("favnum"));
										discoData.setShareNums(news.getLong("shrnum"));
										discoData.setBgColor(Color.parseColor(news.getString("bgclr")));
										discoData.setLinkUrl(news.getString("clickurl"));
										if (news.has("imgurl")) {
											discoData.setImageUrl(news.getString("imgurl"));
										}
										discoData.setOriginUrl(news.getString("origlink"));
										discoData.setRedirect(news.getInt("redirect"));

										recommendNews.add(discoData);
									}
									entity.setRecommendNewsList(recommendNews);
								}
							}
							// add entity to asset for useage
							RsCidDetailEntityMgr.getInstance().add(entity);
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Sync report
	 * 
	 * @param params
	 *            Parameters
	 * @return 0: Successful 1:Error ocurred -1:Invalid args; for fav and
	 *         collect reports the fav number, or -1
	 */
	private static int syncReport(Map<String, String> params) {
		// Returns -1 for empty params, no network, an empty URL or a JSON build error, all before
		// any request is made.
		if (MapUtils.isEmpty(params)) {
			return -1;
		}

		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return -1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync report failed as server url is null");
			return -1;
		}

		JSONObject jParams = new JSONObject();
		try {
			jParams.put("devid", DeviceInfo.getDeviceId());
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			jParams.put("version", getProtocalVersion());
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			// Caller fields are put after the common ones, so a caller key with the same name
			// replaces the common value.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				jParams.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		int repRlt = 0;
		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		// The reqtype decides how the reply is read. Fav and collect types (r6, r7, r18, r19)
		// return the parsed fav number or -1. All other types return 0 on a 200 reply and 1 on a
		// null body or a failed parse.
		String reqType = params.get("reqtype");
		if (reqType.equals(SESSION_TYPE_SYNC_FAV) 
				|| reqType.equals(SESSION_TYPE_SYNC_UNFAV)
				|| reqType.equals(SESSION_TYPE_SYNC_COLLECT)
				|| reqType.equals(SESSION_TYPE_SYNC_UNCOLLECT)) {
			repRlt = parseSyncFavResponse(response);
		} else if (response == null || !parseSyncReportResponse(response)) {
			repRlt = 1;
		}

		return repRlt;
	}

	/**
	 * Sync pinterest top news
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncPinterestTopNews() {
		// Posts a request of type r15. On a 200 reply, each listed top news item is added to
		// EntityCache.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync topNews failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync topNews");

		JSONObject jParams = new JSONObject();
		try {
			// device id
			jParams.put("devid", DeviceInfo.getDeviceId());
			// app locale
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			// app id
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			// protocal version
			jParams.put("version", getProtocalVersion());
			// device screen
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			// brand model
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			// request type
			jParams.put("reqtype", SESSION_TYPE_SYNC_TOPNEWS);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		boolean ok = !StringUtils.isEmpty(response);
		if (ok) {
			ok = parseSyncTopNewsResponse(response);
		}

		return ok ? 0 : 1;
	}

	/**
	 * Parse sync pinterest top news response
	 * 
	 * @param response
	 * @return true if topNews validation
	 */
	private static boolean parseSyncTopNewsResponse(String response) {
		// The protocol version is saved before the num check. tid, typedesc, title and imgurl are
		// required; clickurl and redirect are optional. Nothing is cleared before items are added.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync topNews response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync topNews response failed as code = " + respCode);
					ok = false;
				} else {
					// protocal version
					String version = jResp.getString("version");
					setProtocalVersion(version);

					if (jResp.has("result")) {
						JSONObject result = jResp.getJSONObject("result");
						// real news number in this response
						int num = result.getInt("num");
						// at least 1 news required
						if (num <= 0) {
							return false;
						}

						if (result.has("list")) {
							JSONArray array = result.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject topNews = (JSONObject) array.get(i);
								RsTopNewsEntity topNewsEntity = new RsTopNewsEntity();
								topNewsEntity.setId(topNews.getString("tid"));
								topNewsEntity.setTypeDesc(topNews.getString("typedesc"));
								topNewsEntity.setTitle(topNews.getString("title"));
								topNewsEntity.setImageUrl(topNews.getString("imgurl"));
								if (topNews.has("clickurl")) {
									topNewsEntity.setLinkUrl(topNews.getString("clickurl"));
								}
								if (topNews.has("redirect")) {
									topNewsEntity.setRedirect(topNews.getInt("redirect"));
								}
								// Items go to EntityCache in server order, alongside whatever it
								// already holds.
								EntityCache.getInstance().add(topNewsEntity);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Sync discovery weekly
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncDiscoveryWeekly() {
		// Uses the same request fields as the top news sync, but with type r17; the parser stores
		// the items in IdEntityMgr.
		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync topNews failed as server url is null");
			return -1;
		}
		Logger.d(TAG, "sync topNews");

		JSONObject jParams = new JSONObject();
		try {
			// device id
			jParams.put("devid", DeviceInfo.getDeviceId());
			// app locale
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			// app id
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			// protocal version
			jParams.put("version", getProtocalVersion());
			// device screen
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			// brand model
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			// request type
			jParams.put("reqtype", SESSION_TYPE_SYNC_DISCOVERY_WEEKLY);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		boolean ok = !StringUtils.isEmpty(response);
		if (ok) {
			ok = parseSyncDiscoveryWeeklyResponse(response);
		}

		return ok ? 0 : 1;
	}

	/**
	 * Parse sync discovery weekly response
	 * 
	 * @param response
	 * @return true if topNews validation
	 */
	private static boolean parseSyncDiscoveryWeeklyResponse(String response) {
		// Same layout as the top news reply, plus an optional posttime. Items go to IdEntityMgr
		// instead of EntityCache.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync discoveryWeekly response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync discoveryWeekly response failed as code = " + respCode);
					ok = false;
				} else {
					// protocal version
					String version = jResp.getString("version");
					setProtocalVersion(version);

					if (jResp.has("result")) {
						JSONObject result = jResp.getJSONObject("result");
						// real news number in this response
						int num = result.getInt("num");
						// at least 1 news required
						if (num <= 0) {
							return false;
						}

						if (result.has("list")) {
							JSONArray array = result.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject topNews = (JSONObject) array.get(i);
								RsTopNewsEntity topNewsEntity = new RsTopNewsEntity();
								topNewsEntity.setId(topNews.getString("tid"));
								topNewsEntity.setTypeDesc(topNews.getString("typedesc"));
								topNewsEntity.setTitle(topNews.getString("title"));
								topNewsEntity.setImageUrl(topNews.getString("imgurl"));
								if (topNews.has("clickurl")) {
									topNewsEntity.setLinkUrl(topNews.getString("clickurl"));
								}
								if (topNews.has("redirect")) {
									topNewsEntity.setRedirect(topNews.getInt("redirect"));
								}
								if(topNews.has("posttime")){
									topNewsEntity.setPosttime(topNews.getString("posttime"));
								}
								IdEntityMgr.getInstance().add(topNewsEntity);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}
	
	
	/**
	 * Sync nearby details
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncNearbyDetail(int newsNum) {
		// News page of the nearby feed: when a list arrives, the parser clears
		// RsNearbyDetailEntityMgr before adding to it.
		return syncNearbyDetailPage(newsNum, true);
	}

	/**
	 * Sync nearby detail history
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncNearbyDetailHistory(int historyNum) {
		// History page of the nearby feed: items are appended and the stored nearby history key is
		// sent.
		return syncNearbyDetailPage(historyNum, false);
	}

	/**
	 * Nearby sync page
	 * 
	 * @param newsNum
	 */
	private static int syncNearbyDetailPage(int newsNum, boolean isNews) {
		// Rejects a non-positive page size before the network check, as the home page sync does.
		if (newsNum <= 0) {
			return -1;
		}

		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync topNewsDetail failed as server url is null");
			return -1;
		}

		// topNews key from netservice as texts come sequently
		// To use the keys to request for specified texts
		String nearbyNewKey = isNews ? getNearbyNewKey() : getNearbyHistoryKey();

		JSONObject jParams = new JSONObject();
		try {
			// device id
			jParams.put("devid", DeviceInfo.getDeviceId());
			// app locale
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			// news number
			jParams.put("num", String.valueOf(newsNum));
			// Same paging rule as the home page: key1 is sent empty for news and key2 carries the
			// stored history key for history, each only when a key is stored.
			if (!StringUtils.isEmpty(nearbyNewKey)) {
				// keys for next topNews
				if (isNews) {
					jParams.put("key1", "");
				} else {
					jParams.put("key2", nearbyNewKey);
				}
			}
			if (isNews) {
				jParams.put("opt", "1");
			} else {
				jParams.put("opt", "2");
			}

			// image width
			int width = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(4.0F))
					/ 3;
			// picwidth is a third of the screen width minus a 4dp margin, truncated by integer
			// division. For a 1080 px screen where dip2px(4.0F) gives 12, the width is (1080 - 12)
			// / 3 = 356.
			jParams.put("picwidth", width);
			// app id
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			// protocal version
			jParams.put("version", getProtocalVersion());
			// device screen
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			// screen density
			jParams.put("density", (int) DisplayUtils.getDensity());
			// brand model
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			// request type
			jParams.put("reqtype", SESSION_TYPE_SYNC_NEARBY_DETAIL);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		int result = 0;
		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		// A null body or a failed parse gives 1. An empty body also gives 1, because the parser
		// returns false for it.
		if (response != null && parseSyncNearbyDetailResponse(response, isNews)) {
			result = 0;
		} else {
			result = 1;
		}

		return result;
	}
	
	
	
	
	
	
	/**
	 * Sync top news details
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncTopNewsDetail(int newsNum, RsTopNewsEntity topNews) {
		// The top news detail list is cleared here, before the request, so even a failed or
		// offline news sync leaves it empty. The history call does not clear it.
		RsTopNewsDetailEntityMgr.getInstance().clear();
		return syncTopNewsDetailPage(newsNum, true, topNews);
	}

	/**
	 * Sync top news detail history
	 * 
	 * @return 0: Successful 1:Error ocurred -1:Invalid args
	 */
	public static int syncTopNewsDetailHistory(int historyNum, RsTopNewsEntity topNews) {
		return syncTopNewsDetailPage(historyNum, false, topNews);
	}

	/**
	 * topNews detail sync page
	 * 
	 * @param newsNum
	 */
	private static int syncTopNewsDetailPage(int newsNum, boolean isNews, RsTopNewsEntity topNews) {
		if (newsNum <= 0) {
			return -1;
		}

		if (!NetStateHelper.getInstance().isNetworkAvailable()) {
			return 1;
		}

		String url = DiscoApp.getInstance().getConfigurator().getCmsServerUrl();
		if (StringUtils.isEmpty(url)) {
			Logger.e(TAG, "sync topNewsDetail failed as server url is null");
			return -1;
		}

		// topNews key from netservice as texts come sequently
		// To use the keys to request for specified texts
		String topNewsNewKey = isNews ? getTopNewsNewKey() : getTopNewsHistoryKey();

		JSONObject jParams = new JSONObject();
		try {
			// device id
			jParams.put("devid", DeviceInfo.getDeviceId());
			// app locale
			jParams.put("lang", DeviceInfo.getCurrentSystemLanguage());
			// news number
			jParams.put("num", String.valueOf(newsNum));
			// Paging works as in the nearby feed, but uses the top news keys.
			if (!StringUtils.isEmpty(topNewsNewKey)) {
				// keys for next topNews
				if (isNews) {
					jParams.put("key1", "");
				} else {
					jParams.put("key2", topNewsNewKey);
				}
			}
			if (isNews) {
				jParams.put("opt", "1");
			} else {
				jParams.put("opt", "2");
			}
			
			//image width
			int width = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(4.0F)) / 3;
			jParams.put("tid", topNews.getId());
			// The entity's id is sent as tid, and picwidth is computed as for the nearby feed.
			jParams.put("picwidth", width);
			// app id
			jParams.put("appid", DiscoApp.getInstance().getDiscoChannelID());
			// protocal version
			jParams.put("version", getProtocalVersion());
			// device screen
			jParams.put("screen",
					new StringBuilder().append(DisplayUtils.getScreenWidth()).append("*").append(DisplayUtils.getScreenHeight()).toString());
			// screen density
			jParams.put("density", (int) DisplayUtils.getDensity());
			// brand model
			jParams.put("brand", DeviceInfo.getManufactor());
			jParams.put("mod", DeviceInfo.getDeviceModel());
			// request type
			jParams.put("reqtype", SESSION_TYPE_SYNC_TOPNEWS_DETAIL);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		int result = 0;
		String response = HttpUtils.httpPost(url, jParams.toString(), true);
		// Any outcome other than a successful parse of a non-null body gives 1.
		if (response != null && parseSyncTopNewsDetailResponse(response, isNews)) {
			result = 0;
		} else {
			result = 1;
		}

		return result;
	}

	/**
	 * Parse sync nearby detail response
	 * 
	 * @param response
	 * @return true if topNews validation
	 */
	private static boolean parseSyncNearbyDetailResponse(String response, boolean isNews) {
		// The protocol version is saved before the num check. Keys go to the nearby preference
		// slots, and a news reply with a list clears RsNearbyDetailEntityMgr before adding items.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync topNews response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync topNews response failed as code = " + respCode);
					ok = false;
				} else {
					String version = jResp.getString("version");
					setProtocalVersion(version);
					if (jResp.has("result")) {
						JSONObject result = jResp.getJSONObject("result");
						// real news number in this response
						int num = result.getInt("num");
						// at least 1 news required
						if (num <= 0) {
							return false;
						}

						if (result.has("key1")) {
							// internal key for topNews sync
							String key = result.getString("key1");
							setNearbyNewKey(key);
						}

						if (result.has("key2")) {
							// internal key for topNews sync
							String key = result.getString("key2");
							setNearbyHistoryKey(key);
						}

						if (result.has("list")) {
							if (isNews) {
								RsNearbyDetailEntityMgr.getInstance().clear();
							}
							JSONArray array = result.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject news = (JSONObject) array.get(i);
								RsDiscoDataEntity discoData = new RsDiscoDataEntity();
								discoData.setID(news.getString("cid"));
								discoData.setChannelCode(news.getString("chcode"));
								discoData.setPoster(news.getString("poster"));
								discoData.setPostTime(news.getString("posttime"));
								if (news.has("tdesc")) {
									discoData.setTimeDesc(news.getString("tdesc"));
								}
								discoData.setTitle(news.getString("title"));
								discoData.setFavNums(news.getLong("favnum"));
								// locinfo is required for every nearby item. cheader, origlink,
								// redirect and grouppic are optional.
								discoData.setLocationInfo(news.getString("locinfo"));
								if (news.has("cheader")) {
									discoData.setIsRecommend(news.getInt("cheader"));
								}
								discoData.setLinkUrl(news.getString("clickurl"));
								if (news.has("origlink")) {
									discoData.setOriginUrl(news.getString("origlink"));
								}
								if (news.has("redirect")) {
									discoData.setRedirect(news.getInt("redirect"));
								}
								if (news.has("grouppic")) {
									// The picurl of each grouppic object is added, in order, to
									// the list returned by getPicList.
									ArrayList<String> picArray = discoData.getPicList();
									JSONArray jsonPicArray = news.getJSONArray("grouppic");
									for (int j = 0; j < jsonPicArray.length(); j++) {
										JSONObject imgObj = (JSONObject) jsonPicArray.get(j);
										String imgUrl = imgObj.getString("picurl");
										picArray.add(imgUrl);
									}
								}
								// A news page replaces the list (cleared above); a history page
								// is appended at the tail.
								RsNearbyDetailEntityMgr.getInstance().addToTail(discoData);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}
	
	
	
	/**
	 * Parse sync top news detail response
	 * 
	 * @param response
	 * @return true if topNews validation
	 */
	private static boolean parseSyncTopNewsDetailResponse(String response, boolean isNews) {
		// Differs from the nearby parser in two ways: it never clears RsTopNewsDetailEntityMgr,
		// because syncTopNewsDetail does that before the request, and it does not read locinfo.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync topNews response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync topNews response failed as code = " + respCode);
					ok = false;
				} else {
					String version = jResp.getString("version");
					setProtocalVersion(version);
					if (jResp.has("result")) {
						JSONObject result = jResp.getJSONObject("result");
						// real news number in this response
						int num = result.getInt("num");
						// at least 1 news required
						if (num <= 0) {
							return false;
						}

						if (result.has("key1")) {
							// internal key for topNews sync
							String key = result.getString("key1");
							// Keys go to the top news slots, which later top news detail requests
							// read back.
							setTopNewsNewKey(key);
						}

						if (result.has("key2")) {
							// internal key for topNews sync
							String key = result.getString("key2");
							setTopNewsHistoryKey(key);
						}

						if (result.has("list")) {
							JSONArray array = result.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject news = (JSONObject) array.get(i);
								RsDiscoDataEntity discoData = new RsDiscoDataEntity();
								discoData.setID(news.getString("cid"));
								discoData.setChannelCode(news.getString("chcode"));
								discoData.setPoster(news.getString("poster"));
								discoData.setPostTime(news.getString("posttime"));
								if (news.has("tdesc")) {
									discoData.setTimeDesc(news.getString("tdesc"));
								}
								discoData.setTitle(news.getString("title"));
								discoData.setFavNums(news.getLong("favnum"));
								if (news.has("cheader")) {
									discoData.setIsRecommend(news.getInt("cheader"));
								}
								discoData.setLinkUrl(news.getString("clickurl"));
								if (news.has("origlink")) {
									discoData.setOriginUrl(news.getString("origlink"));
								}
								if (news.has("redirect")) {
									discoData.setRedirect(news.getInt("redirect"));
								}
								if (news.has("grouppic")) {
									ArrayList<String> picArray = discoData.getPicList();
									JSONArray jsonPicArray = news.getJSONArray("grouppic");
									for (int j = 0; j < jsonPicArray.length(); j++) {
										JSONObject imgObj = (JSONObject) jsonPicArray.get(j);
										String imgUrl = imgObj.getString("picurl");
										picArray.add(imgUrl);
									}
								}
								// Items are always appended; a news page starts from the list that
								// syncTopNewsDetail emptied.
								RsTopNewsDetailEntityMgr.getInstance().addToTail(discoData);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse report response
	 * 
	 * @param response
	 * @return true if reportting successful
	 */
	private static boolean parseSyncReportResponse(String response) {
		// Returns true only for a non-empty body with code 200. No other fields are read.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return ok;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync report response failed as code is null");
				ok = false;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync report response failed as code = " + respCode);
					ok = false;
				}
			}
		} catch (JSONException e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Parse response for sync fav
	 * 
	 * @param response
	 * @return Fav number if fav successful, or -1
	 */
	private static int parseSyncFavResponse(String response) {
		int favNum = -1;

		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return favNum;
		}

		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			// favnum is read before the code is checked, so a reply without favnum gives -1 even
			// when the code is 200. A reply of {"code":"200","favnum":12} returns 12; a non-200
			// code also gives -1.
			favNum = jResp.getInt("favnum");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync fav response failed as code is null");
				favNum = -1;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync fav response failed as code = " + respCode);
					favNum = -1;
				}
			}
		} catch (JSONException e) {
			favNum = -1;
			e.printStackTrace();
		}

		return favNum;
	}

	/**
	 * Parse self update response
	 * 
	 * @param response
	 * @return Update info, or null on failure
	 */
	private static UpdateInfo parseSyncSelfUpdateResponse(String response) {
		// An empty body returns null before any UpdateInfo is created.
		boolean ok = !StringUtils.isEmpty(response);
		if (!ok) {
			return null;
		}

		// UpdateInfo is an inner class, so it is created through the SelfUpdateManager instance.
		UpdateInfo updateInfo = SelfUpdateManager.getInstance().new UpdateInfo();
		try {
			JSONObject jResp = new JSONObject(response);
			String respCode = jResp.getString("code");
			if (StringUtils.isEmpty(respCode)) {
				Logger.e(TAG, "parse sync self update response failed as code is null");
				updateInfo = null;
			} else {
				int code = Integer.parseInt(respCode);
				if (200 != code) {
					Logger.d(TAG, "parse sync self update response failed as code = " + respCode);
					updateInfo = null;
				} else {
					// the recent version
					if (jResp.has("apver")) {
						// apver, apsize and brief are optional and keep their initial values when
						// absent. dlurl is required, and a missing one turns the whole result into
						// null.
						updateInfo.version = jResp.getString("apver");
					}
					// size of package for downloading
					if (jResp.has("apsize")) {
						updateInfo.size = jResp.getLong("apsize");
					}

					if (jResp.has("brief")) {
						updateInfo.brief = jResp.getString("brief");
					}
					// download url for new version
					updateInfo.url = jResp.getString("dlurl");
				}
			}
		} catch (JSONException e) {
			updateInfo = null;
			e.printStackTrace();
		}

		return updateInfo;
	}

	/**
	 * Empty keys are ignored and the last stored key is kept. Nothing is written when the app
	 * context is null. The other key setters below follow the same rules.
	 */
	private static void setNewsKey(String key) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(key) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_NEWS_PREF, key);
		}
	}

	/**
	 * Returns null without a context; otherwise returns whatever PreferencesUtils holds under the
	 * key. The other key getters behave the same way.
	 */
	private static String getNewsKey() {
		Context ctx = DiscoApp.getInstance().getContext();
		return ctx == null ? null : PreferencesUtils.getString(ctx, KEY_NEWS_PREF);
	}

	private static void setHistoryKey(String key) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(key) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_HISTORY_PREF, key);
		}
	}

	private static String getHistoryKey() {
		Context ctx = DiscoApp.getInstance().getContext();
		return ctx == null ? null : PreferencesUtils.getString(ctx, KEY_HISTORY_PREF);
	}

	private static void setTopNewsNewKey(String key) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(key) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_TOPNEWS_NEWS_PREF, key);
		}
	}

	private static String getTopNewsNewKey() {
		Context ctx = DiscoApp.getInstance().getContext();
		return ctx == null ? null : PreferencesUtils.getString(ctx, KEY_TOPNEWS_NEWS_PREF);
	}
	
	private static void setNearbyNewKey(String key) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(key) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_NEARBY_NEWS_PREF, key);
		}
	}

	private static String getNearbyNewKey() {
		Context ctx = DiscoApp.getInstance().getContext();
		return ctx == null ? null : PreferencesUtils.getString(ctx, KEY_NEARBY_NEWS_PREF);
	}
	
	private static void setNearbyHistoryKey(String key) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(key) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_NEARBY_HISTORY_PREF, key);
		}
	}

	private static String getNearbyHistoryKey() {
		Context ctx = DiscoApp.getInstance().getContext();
		return ctx == null ? null : PreferencesUtils.getString(ctx, KEY_NEARBY_HISTORY_PREF);
	}

	private static void setTopNewsHistoryKey(String key) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(key) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_TOPNEWS_HISTORY_PREF, key);
		}
	}

	private static String getTopNewsHistoryKey() {
		Context ctx = DiscoApp.getInstance().getContext();
		return ctx == null ? null : PreferencesUtils.getString(ctx, KEY_TOPNEWS_HISTORY_PREF);
	}

	/**
	 * Called after a 200 reply by the home page, top news, weekly, nearby and top news detail
	 * parsers. An empty version is ignored.
	 */
	private static void setProtocalVersion(String version) {
		Context ctx = DiscoApp.getInstance().getContext();
		if (!StringUtils.isEmpty(version) && ctx != null) {
			PreferencesUtils.putString(ctx, KEY_VERSION_PREF, version);
		}
	}

	/**
	 * Every request sends this value. It is null when there is no context, "1.0" when nothing is
	 * stored, and otherwise the last non-empty version a reply carried.
	 */
	private static String getProtocalVersion() {
		Context ctx = DiscoApp.getInstance().getContext();
		if (ctx == null) {
			return null;
		} else {
			String protocalVersion = PreferencesUtils.getString(ctx, KEY_VERSION_PREF);
			// local protocal version is null, set the version as 1.0
			if (StringUtils.isEmpty(protocalVersion)) {
				protocalVersion = "1.0";
			}
			return protocalVersion;
		}
	}
	
}
