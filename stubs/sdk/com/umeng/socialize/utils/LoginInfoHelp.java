// Stand-in for the Umeng social SDK's LoginInfoHelp: whether a user is signed in to the service.
// The sign-in is kept in the app's private storage (SharedPreferences "umeng_socialize_stub"), so
// it survives restarts; UMSocialService.login writes it and loginout clears it.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SnsAccount;

public class LoginInfoHelp {

	private static final String PREFS_NAME = "umeng_socialize_stub";
	private static final String KEY_TYPE = "login_type";
	private static final String KEY_NAME = "login_name";
	private static final String KEY_GENDER = "login_gender";
	private static final String KEY_ICON = "login_icon";
	private static final String KEY_USID = "login_usid";
	/** The login type of an app's own account; a platform login would store the platform name. */
	private static final String TYPE_CUSTOM = "custom";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isCustomLogin(Context context) {
		return TYPE_CUSTOM.equals(prefs(context).getString(KEY_TYPE, null));
	}

	public static boolean isPlatformLogin(Context context) {
		String type = prefs(context).getString(KEY_TYPE, null);
		return type != null && !TYPE_CUSTOM.equals(type);
	}

	public static boolean isLogin(Context context) {
		return prefs(context).getString(KEY_TYPE, null) != null;
	}

	/** The signed-in account, or null when nobody is signed in. */
	public static SnsAccount getLoginAccount(Context context) {
		SharedPreferences prefs = prefs(context);
		if (prefs.getString(KEY_TYPE, null) == null) {
			return null;
		}
		String gender = prefs.getString(KEY_GENDER, null);
		return new SnsAccount(prefs.getString(KEY_NAME, null), gender == null ? null : Gender.valueOf(gender),
				prefs.getString(KEY_ICON, null), prefs.getString(KEY_USID, null));
	}

	public static boolean saveCustomLogin(Context context, SnsAccount account) {
		Gender gender = account.getGender();
		return prefs(context).edit().putString(KEY_TYPE, TYPE_CUSTOM).putString(KEY_NAME, account.getUserName())
				.putString(KEY_GENDER, gender == null ? null : gender.name())
				.putString(KEY_ICON, account.getAccountIconUrl()).putString(KEY_USID, account.getUsid()).commit();
	}

	public static boolean clearLogin(Context context) {
		return prefs(context).edit().clear().commit();
	}
}
