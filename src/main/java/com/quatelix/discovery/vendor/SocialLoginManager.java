/*
 * Central point for social sign-in, reached through the lazily created singleton from
 * getInstance(), which also creates and initialises the shared social service that the other
 * methods need. Custom login and logout run on new threads, while QQ or WeChat OAuth, user-info
 * and deauthorization requests go straight to the service. Each request gets a listener that
 * reports back through the caller's Handler with the codes declared here. Name, icon URL, account
 * type and a need-logout flag are kept in a private SharedPreferences file.
 */
package com.quatelix.discovery.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.util.Logger;
import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.LoginInfoHelp;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * description 社会化登录管理
 */
public class SocialLoginManager
{
	// 本地存储文件名
	public static final String SP_USER_INFO = "sp_user_info";
	public static final String USER_QQ = "user_qq";
	public static final String USER_WX = "user_wx";
	public static final int LOGIN_SUCCEED = 0;
	public static final int LOGIN_FAILED = 1;
	public static final int LOGOUT_SUCCEED = 2;
	public static final int LOGOUT_FAILED = 3;
	public static final int OAUTH_SUCCEED = 4;
	public static final int OAUTH_FAILED = 5;
	public static final int REQ_USER_INFO_SUCCEED = 6;
	public static final int REQ_USER_INFO_FAILED = 7;
	
	static String TAG = "RsUMengUser";
	/**
	 * Resolved once, when the class is first loaded, from the app singleton; every request and
	 * every preference access uses this context.
	 */
	static Context mContext = DiscoApp.getInstance().getContext();
	/**
	 * Created by getInstance(). Methods such as startOauth and getPlatformInfo use it without a
	 * null check, so getInstance() must have run before them.
	 */
	static UMSocialService mUMeng = null;
	
	private static SocialLoginManager INSTANCE = null;
	public static SocialLoginManager getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new SocialLoginManager();
		}
		
		if (SocialLoginManager.mUMeng == null)
		{
			SocialLoginManager.mUMeng = UMServiceFactory.getUMSocialService("com.quatelix.userinfo");
			SocialLoginManager.mUMeng.initEntity(SocialLoginManager.mContext, null);
		}
		
		return INSTANCE;
	}
	
	public UMSocialService getService()
	{
		return SocialLoginManager.mUMeng;
	}
	
	// 自定义账号登录
	public void loginCustom(String userName, boolean isMale, String userIcon, Handler handler)
	{
		// Without a context or a service the request is only logged, and the Handler receives no
		// message.
		if (mContext == null || mUMeng == null)
		{
			Logger.e(TAG, "loginUser: param is null");
			return;
		}
		
		// The user name is passed twice, as the first and the last argument; isMale false maps to
		// FEMALE.
		SnsAccount account = new SnsAccount(userName, isMale ? Gender.MALE : Gender.FEMALE, userIcon, userName);
		LoginListener loginListener = new LoginListener(this, handler);
		// Login runs on a new thread so the caller is not blocked; the result comes back as a
		// Handler message through LoginListener.
		new Thread(new LoginTask(this, account, loginListener)).start();
	}
	
	// 注销登录
	public void logout(Handler handler)
	{
		LogoutListener logoutListener = new LogoutListener(this, handler);
		new Thread(new LogoutTask(this, logoutListener)).start();
	}
	
	// 登录QQ
	public void loginQQ(Activity activity, Handler handler)
	{
		// The SSO handler is registered with the SDK on every call, before the OAuth flow for that
		// platform starts.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		startOauth(activity, SHARE_MEDIA.QQ, handler);
	}
	
	// 登录微信
	public void loginWeixin(Activity activity, Handler handler)
	{
		// 通过AppId和AppSecret构造
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		startOauth(activity, SHARE_MEDIA.WEIXIN, handler);
	}
	
	private void startOauth(Activity activity, SHARE_MEDIA type, Handler handler)
	{
		mUMeng.doOauthVerify(activity, type, new OauthListener(this, handler));
	}
	
	/** 获取用户信息 */
	public void getPlatformInfo(SHARE_MEDIA platform, Handler handler)
	{
		mUMeng.getPlatformInfo(mContext, platform, new UserInfoListener(this, handler));
	}
	
	/** 删除授权信息 */
	public void deleteOauth(SHARE_MEDIA platform, Handler handler)
	{
		// The outcome is shown only as a toast from DeleteOauthListener; no Handler message is
		// sent.
		mUMeng.deleteOauth(mContext, platform, new DeleteOauthListener(this));
	}
	
	/** 判断是否已经登录 */
	public boolean isCustomLogin()
	{
		if (mContext != null)
		{
			return LoginInfoHelp.isCustomLogin(mContext);
		}
		return false;
	}
	
	/** 判断是否已经登录 */
	public boolean isPlatformLogin()
	{
		if (mContext != null)
		{
			return LoginInfoHelp.isPlatformLogin(mContext);
		}
		return false;
	}
	
	public boolean isLogin()
	{
		if (mContext != null)
		{
			return LoginInfoHelp.isLogin(mContext);
		}
		return false;
	}
	
	/** 显示短暂提示消息 */
	final void showToast(String msg)
	{
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	// ---------------------------------------------------------------------------------------
	/** 获取SharedPreferences */
	private SharedPreferences getPrefs()
	{
		return mContext.getSharedPreferences(SocialLoginManager.SP_USER_INFO, Activity.MODE_PRIVATE);
	}
	
	/**
	 * 设置用户昵称
	 */
	public boolean setName(String name)
	{
		// commit() writes synchronously and returns whether the write succeeded. Passing null
		// removes the key, so getName() then returns its null default.
		return getPrefs().edit().putString("name", name).commit();
	}
	
	/**
	 * 获取用户昵称
	 */
	public String getName()
	{
		return getPrefs().getString("name", null);
	}
	
	/**
	 * 设置用户图标
	 */
	public boolean setIconUrl(String iconUrl)
	{
		return getPrefs().edit().putString("icon_url", iconUrl).commit();
	}
	
	/**
	 * 获取用户图标
	 */
	public String getIconUrl()
	{
		return getPrefs().getString("icon_url", null);
	}
	
	/**
	 * 设置用户账号类型
	 */
	public boolean setUserType(String type)
	{
		return getPrefs().edit().putString("user_type", type).commit();
	}
	
	/**
	 * 获取账号类型
	 * 
	 * @return 账号类型
	 */
	public String getUserType()
	{
		// Unlike name and icon URL, a missing type reads as the empty string, which matches what
		// clearUserInfo() stores.
		return getPrefs().getString("user_type", "");
	}
	
	/**
	 * 清除UserInfo信息
	 */
	public boolean clearUserInfo()
	{
		// Short-circuits: if one commit fails, the later fields are left as they are and false is
		// returned.
		return setName(null) && setIconUrl(null) && setUserType("");
	}
	
	/** 获取是否需要注销 */
	public boolean getNeedLogout()
	{
		// Defaults to true, so logout counts as needed until setNeedLogout(false) has been stored.
		return getPrefs().getBoolean("need_logout", true);
	}
	
	public boolean setNeedLogout(boolean need)
	{
		return getPrefs().edit().putBoolean("need_logout", need).commit();
	}
}
