// Stand-in for the Umeng social SDK's UMSocialService (sign-in and comments). No Umeng service
// here. Sign-in: the account signed in on the device comes from com.quatelix.stubs.DeviceAccount
// (system property stub.social.account); without one doOauthVerify ends in onError. A WeChat
// doOauthVerify goes to the WeChat stand-in, which answers the app's wxapi.WXEntryActivity, not
// this listener. login/loginout change what LoginInfoHelp reports. Comments: kept per descriptor
// (content id) in the app's private storage (SharedPreferences "umeng_socialize_comments", a JSON
// array, newest first) and fetched ten at a time, older than a time stamp. Every result is posted
// to the main looper; onStart is called in the call.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quatelix.stubs.DeviceAccount;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.LoginInfoHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private static final int STATUS_OK = 200;
	private static final int STATUS_FAILED = -1;
	private static final int COMMENT_PAGE_SIZE = 10;
	private static final String OAUTH_PREFS = "umeng_socialize_oauth";
	private static final String COMMENT_PREFS = "umeng_socialize_comments";
	private static final Object COMMENT_LOCK = new Object();

	private final String descriptor;
	private final SocializeEntity entity = new SocializeEntity();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/** Reads the descriptor's comment count into the entity. */
	public void initEntity(Context context, final SocializeListeners.SocializeClientListener listener) {
		final int count;
		synchronized (COMMENT_LOCK) {
			count = readComments(context).length();
		}
		if (listener != null) {
			listener.onStart();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				entity.setCommentCount(count);
				if (listener != null) {
					listener.onComplete(STATUS_OK, entity);
				}
			}
		});
	}

	public void login(Context context, SnsAccount account, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		postComplete(listener, LoginInfoHelp.saveCustomLogin(context, account) ? STATUS_OK : STATUS_FAILED);
	}

	public void loginout(Context context, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		postComplete(listener, LoginInfoHelp.clearLogin(context) ? STATUS_OK : STATUS_FAILED);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String appId = UMServiceFactory.getPlatformAppId(platform);
		if (appId == null) {
			postError(listener, platform, "platform not added: " + platform);
			return;
		}
		if (platform == SHARE_MEDIA.WEIXIN) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "umeng_socialize";
			req.transaction = String.valueOf(System.currentTimeMillis());
			WXAPIFactory.createWXAPI(context, appId, false).sendReq(req);
			return;
		}
		String[] account = DeviceAccount.get();
		if (account == null) {
			postError(listener, platform, "no account signed in on the device");
			return;
		}
		final String uid = uidOf(account[0]);
		context.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).edit().putString(platform.name(), uid).commit();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	/** Answers screen_name and profile_image_url of the device's account once it is authorised. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		String[] account = DeviceAccount.get();
		String uid = context.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).getString(platform.name(), null);
		final Map<String, Object> info;
		if (account == null || !uidOf(account[0]).equals(uid)) {
			info = null;
		} else {
			info = new HashMap<String, Object>();
			info.put("uid", uid);
			info.put("screen_name", account[0]);
			if (account[1] != null) {
				info.put("profile_image_url", account[1]);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info == null ? STATUS_FAILED : STATUS_OK, info);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		boolean done = context.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).edit().remove(platform.name()).commit();
		postComplete(listener, done ? STATUS_OK : STATUS_FAILED);
	}

	/**
	 * Fetches up to ten comments older than since (since < 0: the newest ones), newest first, and
	 * updates the entity's comment count.
	 */
	public void getComments(Context context, final SocializeListeners.FetchCommentsListener listener, long since) {
		listener.onStart();
		final List<UMComment> comments = new ArrayList<UMComment>();
		final int count;
		int status = STATUS_OK;
		synchronized (COMMENT_LOCK) {
			JSONArray stored = readComments(context);
			count = stored.length();
			try {
				for (int i = 0; i < stored.length() && comments.size() < COMMENT_PAGE_SIZE; i++) {
					JSONObject json = stored.getJSONObject(i);
					if (since < 0 || json.getLong("dt") < since) {
						UMComment comment = new UMComment();
						comment.mUname = json.optString("name", null);
						comment.mDt = json.getLong("dt");
						comment.mText = json.optString("text", null);
						comment.mUserIcon = json.optString("icon", null);
						comments.add(comment);
					}
				}
			} catch (JSONException e) {
				status = STATUS_FAILED;
			}
		}
		final int result = status;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				entity.setCommentCount(count);
				listener.onComplete(result, result == STATUS_OK ? comments : null, entity);
			}
		});
	}

	/**
	 * Adds the comment's text as the newest comment, written by the signed-in account; fails when
	 * nobody is signed in.
	 */
	public void postComment(Context context, UMComment comment, final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		SnsAccount account = LoginInfoHelp.getLoginAccount(context);
		int status = STATUS_FAILED;
		final int count;
		synchronized (COMMENT_LOCK) {
			JSONArray stored = readComments(context);
			if (account != null) {
				try {
					// Time stamps stay strictly decreasing down the list, so paging by time loses none.
					long dt = System.currentTimeMillis();
					if (stored.length() > 0) {
						dt = Math.max(dt, stored.getJSONObject(0).getLong("dt") + 1);
					}
					JSONObject json = new JSONObject();
					json.put("name", account.getUserName());
					json.put("dt", dt);
					json.put("text", comment.mText);
					json.put("icon", account.getAccountIconUrl());
					JSONArray updated = new JSONArray();
					updated.put(json);
					for (int i = 0; i < stored.length(); i++) {
						updated.put(stored.get(i));
					}
					if (context.getSharedPreferences(COMMENT_PREFS, Context.MODE_PRIVATE).edit()
							.putString(descriptor, updated.toString()).commit()) {
						stored = updated;
						status = STATUS_OK;
					}
				} catch (JSONException e) {
					status = STATUS_FAILED;
				}
			}
			count = stored.length();
		}
		final int result = status;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				entity.setCommentCount(count);
				listener.onComplete(result, entity);
			}
		});
	}

	private JSONArray readComments(Context context) {
		String stored = context.getSharedPreferences(COMMENT_PREFS, Context.MODE_PRIVATE).getString(descriptor, null);
		if (stored != null) {
			try {
				return new JSONArray(stored);
			} catch (JSONException e) {
				// An unreadable entry counts as no comments.
			}
		}
		return new JSONArray();
	}

	private static String uidOf(String accountName) {
		return "stub" + Integer.toHexString(accountName.hashCode());
	}

	private void postComplete(final SocializeListeners.SocializeClientListener listener, final int status) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(status, entity);
			}
		});
	}

	private void postError(final SocializeListeners.UMAuthListener listener, final SHARE_MEDIA platform, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new SocializeException(message), platform);
			}
		});
	}
}
