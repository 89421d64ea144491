/*
 * Shares a page link to WeChat, QQ, Qzone, Weibo, Facebook and Twitter through each service's SDK,
 * and reports successful shares to the CMS server. Each to* method returns early on a null context
 * or empty URL and replaces an empty summary with "". QQ and Qzone get the logo through a file
 * copied into the image cache, while WeChat and Weibo decode it into a bitmap. The report call
 * goes through reportShare on a background AsyncTask. It is sent right after the send call for
 * WeChat, Weibo and Twitter, and from a completion callback for QQ, Qzone and Facebook.
 */
package com.quatelix.discovery.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ShareHelper {

    /**
     * Created lazily in getInstance with no locking, so the first call is expected on a single
     * thread.
     */
    private static ShareHelper instance = null;

    private final String shareTag = "RsShareTo";

    /**
     * Codes passed to the share report so the server can tell targets apart. The Facebook code is
     * package-visible because ShareSdkListener reads it when it reports.
     */
    private final int SHARE_CODE_WX_SESSION = 1;
    private final int SHARE_CODE_WX_TIMELINE = 2;
    private final int SHARE_CODE_QQ = 3;
    private final int SHARE_CODE_QQ_ZONE = 4;
    private final int SHARE_CODE_WEIBO = 5;
    final int SHARE_CODE_FACEBOOK = 6;
    private final int SHARE_CODE_TWITTER = 7;

    private final String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    private final String qqAppId = "YOUR_QQ_APP_ID";
    /**
     * Both SDK handles are replaced on every share to their service; the fields hold the latest
     * one so releaseQQShareRes and sendWeiboMessage can reach it.
     */
    private IWeiboShareAPI weiboApi = null;
    private Tencent tencentApi = null;
    private final static String APP_ID_WX = "YOUR_WX_APP_ID";
    /**
     * Assigned only in getInstance, so the WeChat methods depend on the singleton having been
     * created first, which any instance call already ensures.
     */
    private static IWXAPI wxApi = null;


    private ShareHelper() {
    }

    /**
     * The WeChat API is created and registered only together with the first instance, using the
     * application context rather than a caller's activity.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
            wxApi = WXAPIFactory.createWXAPI(DiscoApp.getInstance().getContext(), APP_ID_WX, false);
            // register the app id with WeChat
            wxApi.registerApp(APP_ID_WX);
        }
        return instance;
    }

    public IWXAPI getIWXAPI() {
        return wxApi;
    }

    public String getDiscoApkUrl() {
        Context ctx = DiscoApp.getInstance().getContext();
        if (null == ctx) {
            Logger.w(shareTag, "get apk url failed as ctx is null");
            return null;
        }

        String apkUrl = DiscoApp.getInstance().getConfigurator().getCmsServerApkUrl();
        String channelId = DiscoApp.getInstance().getDiscoChannelID();
        String version = AppInfo.getAppVersion(ctx, ctx.getPackageName());
        // The configured URL is a template whose literal "channel_id" and "version" substrings are
        // replaced. The second replace runs over the whole string, so it also touches any
        // "version" text brought in by the channel id.
        apkUrl = apkUrl.replace("channel_id", channelId);
        apkUrl = apkUrl.replace("version", version);
        return apkUrl;
    }

    public String getDiscoApkWebUrl() {
        final String url = DiscoApp.getInstance().getConfigurator().getCmsServerApkWebUrl();
        // The channel id is appended directly after the configured URL, followed by a further
        // query parameter. The configured value must therefore end where the id's value belongs.
        return url + DiscoApp.getInstance().getDiscoChannelID() + "&poster=tc";
    }

    public String getDetailUrl() {
        return DiscoApp.getInstance().getConfigurator().getCmsServerDetailUrl();
    }

    /**
     * The context is cast to Activity for the QQ call, so it must be one. The share is reported
     * only when QQShareListener.onComplete fires.
     */
    public void toQQ(Context ctx, final String shareName, final String title, String summary, final String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }

        tencentApi = Tencent.createInstance(qqAppId, ctx);
        // The QQ share takes a local file path for its image, so the logo resource is first copied
        // to its cache file, which is then passed under imageLocalUrl.
        saveLogoToCache(ctx, R.drawable.share_logo);

        if (StringUtils.isEmpty(summary)) {
            summary = "";
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageLocalUrl", getLogoCachePath(R.drawable.share_logo));
        tencentApi.shareToQQ((Activity) ctx, params, new QQShareListener(ctx, shareName, SHARE_CODE_QQ));
    }

    public void toQzone(Context ctx, final String shareName, final String title, String summary, final String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }

        tencentApi = Tencent.createInstance(qqAppId, ctx);

        if (StringUtils.isEmpty(summary)) {
            summary = "";
        }
        saveLogoToCache(ctx, R.drawable.share_logo);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // Qzone takes its images as a list of paths, here holding only the cached logo.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getLogoCachePath(R.drawable.share_logo));
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.shareToQzone((Activity) ctx, params, new QQShareListener(ctx, shareName, SHARE_CODE_QQ_ZONE));
    }

    /**
     * Releases only the handle from the most recent QQ or Qzone share, and does nothing if neither
     * has run.
     */
    public void releaseQQShareRes() {
        if (null != tencentApi) {
            tencentApi.releaseResource();
        }
    }

    public void toFaceBook(Context ctx, String shareName, String title, String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }
        ShareSDK.initSDK(ctx);
        Facebook.ShareParams shareParams = new Facebook.ShareParams();
        shareParams.setShareType(4);
        shareParams.setUrl(url);
        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
        // Reporting is left to ShareSdkListener, which reports only on completion.
        platform.setPlatformActionListener(new ShareSdkListener(this, ctx, shareName));
        platform.share(shareParams);
    }

    public void toTwitter(Context ctx, String shareName, final String title, String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_KEY", "YOUR_TWITTER_SECRET");
        Fabric.with(ctx, new TwitterCore(authConfig), new TweetComposer());
        URL twitterUrl = null;
        // A malformed URL is only printed, and the composer is then built with a null URL.
        try {
            twitterUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(ctx).text(title).url(twitterUrl);
        Resources res = ctx.getResources();

        // Builds an android.resource URI from the package, type and entry names of the drawable,
        // so the composer can load the bundled image.
        String imgPath = "android.resource://" + res.getResourcePackageName(R.drawable.share_twitter) + "/" + res.getResourceTypeName(R.drawable.share_twitter) + "/" + res.getResourceEntryName(R.drawable.share_twitter);
        Uri twitterImageUri = Uri.parse(imgPath);
        builder.image(twitterImageUri);
        builder.show();
        // Reported as soon as the composer is shown, whether or not the tweet is posted.
        reportShare(shareName, SHARE_CODE_TWITTER);
    }

    public void toWeibo(Context ctx, final String shareName, final String title, String summary, final String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }

        if (StringUtils.isEmpty(summary)) {
            summary = "";
        }

        // Stored in the field because sendWeiboMessage reads weiboApi rather than taking it as a
        // parameter.
        weiboApi = WeiboShareSDK.createWeiboAPI(ctx, weiboAppKey);

        if (!weiboApi.isWeiboAppInstalled()) {
            showNoClientToast(ctx);
        } else if (!weiboApi.isWeiboAppSupportAPI()) {
            showShareFailedToast(ctx);
            Logger.d(shareTag, "Not support IWeiboShareAPI");
        } else {
            try {
                // When the environment check returns false the method returns without a toast or a
                // report; only a thrown WeiboShareException shows the failure toast.
                boolean hasPermission = weiboApi.checkEnvironment(true);
                if (!hasPermission) {
                    return;
                }

                // The app is registered before sendWeiboMessage sends, and the share is reported
                // right after the request is sent.
                weiboApi.registerApp();
                sendWeiboMessage(ctx, title, summary, url);
                reportShare(shareName, SHARE_CODE_WEIBO);
            } catch (WeiboShareException e) {
                showShareFailedToast(ctx);
                Logger.d(shareTag, e.getMessage());
            }
        }
    }

    /**
     * The text is the title, then " --", then the "from" and app name strings. It is used both as
     * the text object and as the web page's default text.
     */
    private void sendWeiboMessage(Context ctx, String title, String summary, String url) {
        StringBuilder weiboStrBuilder = new StringBuilder();
        weiboStrBuilder.append(title);
        weiboStrBuilder.append(" --");
        weiboStrBuilder.append(ctx.getString(R.string.from));
        weiboStrBuilder.append(ctx.getString(R.string.app_name));

        // The drawable is cast to BitmapDrawable, so share_logo must be a bitmap resource; the
        // same bitmap serves as the image object and the page thumbnail.
        Bitmap thumb = ((BitmapDrawable) ctx.getResources().getDrawable(R.drawable.share_logo)).getBitmap();
        TextObject textObject = new TextObject();
        textObject.text = weiboStrBuilder.toString();

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumb);

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = summary;
        mediaObject.actionUrl = url;
        mediaObject.defaultText = weiboStrBuilder.toString();
        mediaObject.setThumbImage(thumb);

        // newer Weibo clients accept a multi-part message
        if (weiboApi.getWeiboAppSupportAPI() >= 10351) {
            WeiboMultiMessage wbMessage = new WeiboMultiMessage();
            wbMessage.textObject = textObject;
            wbMessage.imageObject = imageObject;
            wbMessage.mediaObject = mediaObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = wbMessage;
            weiboApi.sendRequest(request);
        } else {
            // Clients below the API level take a single message carrying only the web page object;
            // the text and image objects are dropped.
            WeiboMessage message = new WeiboMessage();
            message.mediaObject = mediaObject;
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = message;
            weiboApi.sendRequest(request);
        }
    }

    public void toWeChatFriend(Context ctx, final String shareName, final String title, String summary, final String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }

        if (StringUtils.isEmpty(summary)) {
            summary = "";
        }
        // A null message means the client is missing or too old; a toast has already been shown,
        // so nothing is sent or reported.
        WXMediaMessage msg = buildWeChatMessage(ctx, title, summary, url, SHARE_CODE_WX_SESSION);
        if (null != msg) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
            reportShare(shareName, SHARE_CODE_WX_SESSION);
        }
    }

    public void toWeChatMoments(Context ctx, final String shareName, final String title, String summary, final String url) {
        if (null == ctx || StringUtils.isEmpty(url)) {
            return;
        }
        if (StringUtils.isEmpty(summary)) {
            summary = "";
        }

        // Same flow as the friend share, but posts to the timeline scene, where the title and
        // summary are used as given.
        WXMediaMessage msg = buildWeChatMessage(ctx, title, summary, url, SHARE_CODE_WX_TIMELINE);
        if (null != msg) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            reportShare(shareName, SHARE_CODE_WX_TIMELINE);
        }
    }

    /**
     * Returns null after showing a toast when WeChat is not installed or its API is unsupported.
     * Otherwise it returns a web page message with a freshly decoded logo thumbnail.
     */
    private WXMediaMessage buildWeChatMessage(Context ctx, String title, String summary, String url, int shareCode) {
        WXMediaMessage msg = null;
        if (!wxApi.isWXAppInstalled()) {
            showNoClientToast(ctx);
        } else if (!wxApi.isWXAppSupportAPI()) {
            showShareFailedToast(ctx);
            Logger.d(shareTag, "Not support IWXAPI");
        } else {
            Logger.d(shareTag, "get wx share url = " + url);
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            msg = new WXMediaMessage(webPage);
            // friend shares use the app name as title and the share title as description
            if (SHARE_CODE_WX_SESSION == shareCode) {
                msg.title = ctx.getString(R.string.app_name);
                msg.description = title;
            } else {
                msg.title = title;
                msg.description = summary;
            }

            Bitmap thumb = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.share_logo);
            msg.setThumbImage(thumb);
        }
        return msg;
    }

    /**
     * Ties a QQ or Qzone share to its name and code so the report is sent only on completion. A
     * cancel does nothing, and an error shows the SDK's message in a toast.
     */
    private class QQShareListener implements IUiListener {
        private Context context = null;
        private String shareName = null;
        private int shareCode = 0;

        QQShareListener(Context ctx, String name, int code) {
            this.context = ctx;
            this.shareName = name;
            this.shareCode = code;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            ShareHelper.this.reportShare(shareName, shareCode);
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show(this.context, error.errorMessage);
        }
    }

    private void showShareFailedToast(Context ctx) {
        if (null != ctx) {
            Toast.makeText(ctx, ctx.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void showNoClientToast(Context ctx) {
        if (null != ctx) {
            Toast.makeText(ctx, ctx.getString(R.string.share_no_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the raw resource to its cache file once. An existing file is reused as is. Any
     * exception is printed, and the partial file is removed so that a later call copies again.
     */
    private void saveLogoToCache(Context ctx, int resId) {
        if (null == ctx) {
            return;
        }
        String fileName = getLogoCachePath(resId);
        if (FileUtils.isFileExist(fileName)) {
            return;
        }

        InputStream in = null;
        FileOutputStream fOut = null;
        try {
            in = ctx.getResources().openRawResource(resId);
            fOut = new FileOutputStream(fileName);
            int length;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns no more bytes.
            while ((length = in.read(buffer)) > 0) {
                fOut.write(buffer, 0, length);
            }
            fOut.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (fOut != null) {
                    fOut.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            new File(fileName).delete();
        }
    }

    /**
     * The file name is the resource id itself, so each resource maps to one fixed path; this is
     * what lets saveLogoToCache skip an existing copy.
     */
    private String getLogoCachePath(int resId) {
        String fileName = String.valueOf(resId);
        return Configurator.getImageCacheDir() + File.separator + fileName;
    }

    /**
     * Package-visible so ShareSdkListener can report. A new task is made for each report because
     * an AsyncTask can be executed only once.
     */
    void reportShare(String shareName, int shareCode) {
        ShareReportTask.ShareReportInfo info = new ShareReportTask.ShareReportInfo(shareName, shareCode);
        new ShareReportTask().execute(info);
    }

    /**
     * Sends the report to CmsSession off the UI thread; only the first info is used and the result
     * is always true.
     */
    private static class ShareReportTask extends AsyncTask<ShareReportTask.ShareReportInfo, Void, Boolean> {

        static class ShareReportInfo {
            String shareName = null;
            /**
             * The default of 1 is always overwritten by the constructor.
             */
            int shareCode = 1;

            ShareReportInfo(String name, int code) {
                this.shareName = name;
                this.shareCode = code;
            }
        }

        @Override
        protected Boolean doInBackground(ShareReportInfo... info) {
            CmsSession.shareReport(info[0].shareName, info[0].shareCode);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

}
