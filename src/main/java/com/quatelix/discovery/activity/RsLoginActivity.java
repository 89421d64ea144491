/*
 * Runs the account screen for two social logins and a logout, all driven by SocialLoginManager and
 * reported back through a LoginHandler. A running loading animation marks a request as in flight,
 * and the click handlers refuse to start another while it runs. For the wx path, authorization
 * returns to this activity as an intent whose "code" extra is checked by handleIntent. A
 * WxLoginTask then trades the auth code for an access token and open id, fetches the user's
 * profile, and passes nickname, gender and avatar to loginCustom on the UI thread. The token, id
 * and profile fields are shared between the background step that fills them and onLoginResult,
 * which reads them.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.ShareHelper;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.SocialLoginManager;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页Activity
 */
public class RsLoginActivity extends Activity implements View.OnClickListener {

    private String TAG = "RsLoginActivity";

    private Activity activity;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation = null;
    private LinearLayout weixinButton;
    private LinearLayout qqButton;
    private TextView weixinLoggedInView;
    private TextView qqLoggedInView;

    /**
     * Written by parseAccessToken on the background thread and read by loginWithCode for the
     * user-info request.
     */
    private String accessToken = null;
    private String openId = null;
    String nickname = null;
    /**
     * Defaults to 1; onLoginResult treats every value except 2 as male.
     */
    private int sex = 1;
    String headImageUrl = null;
    /**
     * Records which login was last started from a button; refreshLoginState uses its own local
     * variable of the same name, not this field.
     */
    String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LanguageMonitor.changeLanguageMonitor(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new LoginHandler(this);

    private void initViews() {
        loadingView = (ImageView) findViewById(R.id.iv_login_loading);
        loadingView.setBackgroundResource(R.drawable.progressbar_loading);
        // The cast works only because progressbar_loading is an animation drawable; its running
        // state is the busy flag every click handler checks.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();

        qqLoggedInView = (TextView) findViewById(R.id.tv_qq_logined);
        weixinLoggedInView = (TextView) findViewById(R.id.tv_weixin_logined);

        TextView versionTextView = (TextView) findViewById(R.id.version_info);
        String version = AppInfo.getAppVersion(RsLoginActivity.this, getPackageName());
        versionTextView.setText(version + " For Android");

        weixinButton = (LinearLayout) findViewById(R.id.ll_login_weixin);
        weixinButton.setOnClickListener(this);

        qqButton = (LinearLayout) findViewById(R.id.ll_login_qq);
        qqButton.setOnClickListener(this);

        View btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);

        // Sets the logged-in markers once the views exist; the handler can call it again after a
        // login or logout completes.
        refreshLoginState();
    }

    /**
     * 刷新登录页用户状态
     */
    final void refreshLoginState() {
        if (!SocialLoginManager.getInstance().isLogin()) {
            weixinLoggedInView.setVisibility(View.GONE);
            qqLoggedInView.setVisibility(View.GONE);
            // When not logged in, both markers are hidden and any stored user info is cleared.
            SocialLoginManager.getInstance().clearUserInfo();
        } else {
            String loginType = SocialLoginManager.getInstance().getUserType();
            // Only the marker matching the stored type is shown; any other type string leaves both
            // markers as they were.
            if (loginType.equals("user_wx")) {
                weixinLoggedInView.setVisibility(View.VISIBLE);
                qqLoggedInView.setVisibility(View.GONE);
            } else if (loginType.equals("user_qq")) {
                qqLoggedInView.setVisibility(View.VISIBLE);
                weixinLoggedInView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // Logout starts only if someone is logged in and no other request is running.
                if (SocialLoginManager.getInstance().isLogin()
                        && !loadingAnimation.isRunning()
                        ) {
                    startLoading();
                    SocialLoginManager.getInstance().logout(handler);
                }
                break;

            case R.id.ll_login_weixin:
                // The wx login needs the wx app installed; otherwise a toast replaces the request.
                if (ShareHelper.getInstance().getIWXAPI().isWXAppInstalled()) {
                    // Skips the request if the user is already logged in through this same type.
                    if (!SocialLoginManager.getInstance().getUserType().equals("user_wx")
                            && !loadingAnimation.isRunning()
                            ) {
                        startLoading();
                        loginType = "user_wx";
                        SocialLoginManager.getInstance().loginWeixin(activity, handler);
                    }
                } else {
                    ToastUtils.show(this, getString(R.string.login_havent_install_app));
                }
                break;
            case R.id.ll_login_qq:
                if (!SocialLoginManager.getInstance().getUserType().equals("user_qq")
                        && !loadingAnimation.isRunning()) {
                    startLoading();
                    loginType = "user_qq";
                    SocialLoginManager.getInstance().loginQQ(activity, handler);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始加载动画及其他UI更改
     */
    final void startLoading() {
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
        // Click handling is gated by the animation state checked in onClick; these calls change
        // only whether the buttons can take focus.
        qqButton.setFocusable(false);
        weixinButton.setFocusable(false);
    }

    /**
     * 停止加载动画及其他UI更改
     */
    final void stopLoading() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }
        qqButton.setFocusable(true);
        weixinButton.setFocusable(true);
    }

    @Override
    public void onBackPressed() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            // While loading, the first back press only stops the animation and leaves the screen;
            // the pending request is not cancelled, and its result still reaches the handler.
            stopLoading();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this activity is handled the same way as the one that created
        // it, so the wx result can arrive either way.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the loading UI when the screen is no longer visible, so a stale busy state does
        // not block clicks on return.
        stopLoading();
    }

    private void handleIntent(Intent intent) {
        String result = intent.getStringExtra("code");

        if (result != null) {
            // "wx_oauth_succeed" starts the token exchange with the "code_wx" extra;
            // "wx_oauth_failed" reports OAUTH_FAILED through the handler.
            if (result.equals("wx_oauth_succeed")) {
                startLoading();
                final String codeWx = intent.getStringExtra("code_wx");
                new WxLoginTask().execute(codeWx);
            }

            if (result.equals("wx_oauth_failed")) {
                handler.sendEmptyMessage(SocialLoginManager.OAUTH_FAILED);
            }
        }
    }

    private class WxLoginTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            return loginWithCode(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onLoginResult(result);
        }

        protected Integer loginWithCode(String... params) {
            // The token step must succeed first, since the user-info request needs the accessToken
            // and openId it stores.
            int ret = requestAccessToken(params[0]);
            if (ret != 0) {
                return ret;
            }
            ret = fetchUserInfo(accessToken, openId);
            return ret;
        }

        protected void onLoginResult(Integer ret) {
            // Success needs both a 0 code and a nickname; otherwise LOGIN_FAILED goes to the
            // handler, and the loading state is left for that handler to clear.
            if (ret == 0 && nickname != null) {
                boolean isMan = (sex == 2) ? false : true;
                SocialLoginManager.getInstance().loginCustom(
                        nickname, isMan, headImageUrl, handler);
                Logger.d(TAG, "nickname = " + nickname + "headimgurl = "
                        + headImageUrl);
            } else {
                handler.sendEmptyMessage(SocialLoginManager.LOGIN_FAILED);
            }
            // AsyncTask's default onPostExecute does nothing, so this call has no effect.
            super.onPostExecute(ret);
        }
    }

    /**
     * 通过code换取用户access_token
     * @param code
     * @return 0 on success, otherwise 1
     */
    private int requestAccessToken(String code) {
        // Returns 1 without any request when the network is down or no code came with the intent.
        if (!NetStateHelper.getInstance().isNetworkAvailable()
                || code == null) {
            return 1;
        }

        String urlBase = DiscoApp.getInstance().getConfigurator().getWxApiServerUrl() + "/sns/oauth2/access_token?"
                + "appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
        // String.replace is case-sensitive, so in "code=CODE" only the upper-case CODE is
        // replaced, and "authorization_code" is left as it is.
        String url = urlBase
                .replace("APPID", "YOUR_WX_APP_ID")
                .replace("SECRET", "YOUR_WX_APP_SECRET")
                .replace("CODE", code);

        // httpGet returns null on a non-200 status or an I/O error; parseAccessToken then returns
        // false, and this method returns 1.
        String result = httpGet(url);
        if (!parseAccessToken(result)) {
            return 1;
        }
        return 0;
    }

    /**
     * 从消息体中获取用户ID和access_token
     * @param responseStr
     * @return true if parse succeed, otherwise false
     */
    private boolean parseAccessToken(String responseStr) {
        boolean ret = false;

        if (!StringUtils.isEmpty(responseStr)) {
            try {
                JSONObject json = new JSONObject(responseStr);
                // getString throws JSONException when a key is absent, for example in an error
                // body, so ret stays false.
                accessToken = json.getString("access_token");
                openId = json.getString("openid");
                ret = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 通过accessToken和openId获取用户信息
     * @param accessToken
     * @param openId
     * @return 0 on success, otherwise 1
     */
    private int fetchUserInfo(String accessToken, String openId) {
        // The parameters shadow the fields of the same name; the caller passes those fields in.
        if (!NetStateHelper.getInstance().isNetworkAvailable()
                || accessToken == null
                || openId == null) {
            return 1;
        }

        String urlBase = DiscoApp.getInstance().getConfigurator().getWxApiServerUrl() + "/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        String url = urlBase.replace("ACCESS_TOKEN", accessToken).replace(
                "OPENID", openId);

        String result = httpGet(url);
        if (!parseUserInfo(result)) {
            return 1;
        }

        return 0;
    }

    /**
     * 解析用户信息
     * @param responseStr
     * @return true if parse succeed, otherwise false
     */
    private boolean parseUserInfo(String responseStr) {
        boolean ret = false;

        if (!StringUtils.isEmpty(responseStr)) {
            try {
                JSONObject json = new JSONObject(responseStr);
                String nickStr = json.getString("nickname");
                try {
                    // The nickname is re-encoded to ISO-8859-1 bytes and decoded again with the
                    // platform default charset. If that encoding is unsupported, nickname keeps
                    // its previous value but parsing still counts as a success.
                    byte[] bs = nickStr.getBytes("ISO8859_1");
                    nickname = new String(bs);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // getInt throws JSONException if "sex" is absent or not numeric, which fails the
                // whole parse.
                sex = json.getInt("sex");
                headImageUrl = json.getString("headimgurl");
                ret = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 发起HTTP请求，等待结果
     * @param url
     * @return 请求返回的数据
     */
    private String httpGet(String url) {
        String response = null;
        HttpParams httpParameters = new BasicHttpParams();
        // The content charset is set to UTF-8 on the client parameters before the single GET is
        // sent.
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);

        HttpGet request = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        try {
            HttpResponse httpResponse = httpClient.execute(request);

            // Only an HTTP 200 body is returned; any other status, and any caught exception, gives
            // null.
            if (httpResponse != null
                    && HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
                response = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Each call builds its own client, so its connection manager is shut down here whether
            // or not the request succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        return response;
    }
}
