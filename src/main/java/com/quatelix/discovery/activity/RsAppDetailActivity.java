/*
 * Shows the detail page of one app entry named by the intent extras "cid", "parentcid" and "url".
 * onCreate reads the extras, binds the views, picks an ad entry for the banner and starts
 * DetailLoadTask. In the background the task syncs the detail from url and pre-fetches the
 * screenshots and icons into CachedImageLoader. Back on the UI thread, showDetail reads the stored
 * ContentDetailEntity and builds the header, screenshots, brief and recommendation rows from those
 * cached files. Install clicks reach onInstallClick, which picks an action from the package state.
 * The cid, parentCid and discoData fields are shared across these steps, and findAppDD sets
 * discoData as a side effect.
 */
package com.quatelix.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.entity.CidEntityMgr;
import com.quatelix.discovery.entity.ContentDetailEntity;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.discovery.main.AdBannerView;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.ListUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.UpdateDialog;

import java.io.File;
import java.util.ArrayList;

public class RsAppDetailActivity extends Activity {

    private static final String TAG = "RsAppDetailActivity";
    Context context;

    private RelativeLayout adLayout; // AD
    private LinearLayout failedLayout; // 整块加载失败页面
    private ScrollView scrollView;

    private ImageView progressBar; // 加载提示
    private AnimationDrawable loadingAnimation;

    private RsDiscoDataEntity discoData;
    /**
     * Guards initViews, so a repeated call keeps the first view references instead of looking them
     * up again.
     */
    private boolean initialized = false;
    private String parentCid = null;// 父结点cid
    String cid = null;
    private String url = null; // cms URL

    private ImageView appIcon; // app应用图标
    private TextView appNameView; // app应用名称
    private TextView appInfoView; // app应用下载数量和包大小
    private TextView appFromView; // app应用来源
    private TextView installButton; // 安装按钮

    private TextView briefView; // 简介
    private LinearLayout screenshotLayout; // 截屏展示
    private LinearLayout recommendLayout; // 相关推荐

    boolean loaded = false;

    private RsAdEntity adEntity;

    private RsActionBar actionBar;
    private LinearLayout bottomBar;

    /**
     * One listener serves the header install button and every recommendation's install button.
     * Each recommendation button carries its list index as a tag; this class sets no tag on the
     * header button.
     */
    View.OnClickListener clickListener = new AppDetailClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        Logger.d(TAG, "onCreate");

        context = this;
        // Must run first, because loadAdEntity and the ad banner below read cid and parentCid.
        parseIntent(getIntent());
        // Views must exist before loadAdEntity, whose else branch hides adLayout.
        initViews();
        loadAdEntity();

        // Order is cid, then parentCid. adEntity is still null here when loadAdEntity accepted
        // no entry.
        String[] link = new String[] { cid, parentCid };
        new AdBannerView(this, link, TAG, adEntity);

        loadDetailAsync();
    }

    /**
     * Caches every view this activity later writes to and starts the loading animation, which
     * keeps running until showDetail hides the progress bar.
     */
    private void initViews() {
        if (!initialized) {

            progressBar = (ImageView) findViewById(R.id.detail_progressbar);
            progressBar.setImageResource(R.drawable.loading_animation);
            // The cast needs R.drawable.loading_animation to inflate as an AnimationDrawable, or a
            // ClassCastException is thrown here.
            loadingAnimation = (AnimationDrawable) progressBar.getDrawable();
            loadingAnimation.start();

            adLayout = (RelativeLayout) findViewById(R.id.detail_layout_ad);
            failedLayout = (LinearLayout) findViewById(R.id.refresh_failed_layout);
            scrollView = (ScrollView) findViewById(R.id.scrollview_detail_app);

            LinearLayout appTopItemLayout = (LinearLayout) findViewById(R.id.detail_top_item_layout);
            appIcon = (ImageView) appTopItemLayout.findViewById(R.id.detail_app_icon);
            appNameView = (TextView) appTopItemLayout.findViewById(R.id.tv_detail_app_name);
            appInfoView = (TextView) appTopItemLayout.findViewById(R.id.tv_detail_app_info);
            appFromView = (TextView) appTopItemLayout.findViewById(R.id.tv_detail_app_from);
            installButton = (TextView) appTopItemLayout.findViewById(R.id.btn_detail_app_install);

            briefView = (TextView) findViewById(R.id.tv_detail_app_brief);
            screenshotLayout = (LinearLayout) findViewById(R.id.detail_app_screenshot_layout);
            recommendLayout = (LinearLayout) findViewById(R.id.detail_app_recommend_list);

            initialized = true;
        }
    }

    /**
     * A missing extra leaves its field null. A null or empty url later makes DetailLoadTask return
     * false, so the failed page is shown.
     */
    private void parseIntent(Intent intent) {
        String parentCidStr = intent.getStringExtra("parentcid");
        String cidStr = intent.getStringExtra("cid");
        String urlStr = intent.getStringExtra("url");

        Logger.d(TAG, "get cid = " + cidStr + ", url = " + urlStr);
        cid = cidStr;
        url = urlStr;
        parentCid = parentCidStr;
    }

    /**
     * Picks at most one ad entry, and only when parentCid is empty and DiscoDataEntityMgr holds an
     * entry for cid. An ad with an empty channel code is skipped. An ad on channel "ch1" is always
     * accepted. An ad on the same channel as the cid entry is accepted only if it has type 1 and
     * its image is already on disk, at the image cache dir plus the MD5 of its image URL. Example:
     * ads [A on ch1, B on the entry's channel, type 1, cached] gives adEntity = A.
     */
    private void loadAdEntity() {
        ArrayList<RsAdEntity> adEntityList = new ArrayList<RsAdEntity>();
        // Despite the variable's name, this entry is read by cid, not by parentCid.
        RsDiscoDataEntity parentDetailEntity = DiscoDataEntityMgr.getInstance().read(cid);

        if (StringUtils.isEmpty(parentCid) && parentDetailEntity != null) {
            String channelCode = "ch1";
            int rsAdEntityMgrCount = RsAdEntityMgr.getInstance().getSize();
            for (int i = 0; i < rsAdEntityMgrCount; i++) {
                RsAdEntity entity = RsAdEntityMgr.getInstance().read(i);
                String md5 = ChannelResUtils.stringToMD5(entity.getImageUrl());
                String dir = Configurator.getImageCacheDir();
                String filePath = dir + File.separator + md5;
                if (!StringUtils.isEmpty(entity.getChannelCode())) {
                    if (channelCode.equals(entity.getChannelCode())) {
                        adEntityList.add(entity);
                    } else if (parentDetailEntity.getChannelCode().equals(entity.getChannelCode())) {
                        if (FileUtils.isFileExist(filePath)) {
                            if (entity.getType() == 1) {
                                adEntityList.add(entity);
                            }
                        }
                    }
                }
            }

            // The first accepted entry in manager order wins. With none, adEntity stays null.
            if (adEntityList != null && adEntityList.size() > 0) {
                adEntity = adEntityList.get(0);
            }
        } else {
            // Covers a non-empty parentCid or a missing entry for cid. adEntity stays null in this
            // case too.
            adLayout.setVisibility(View.GONE);
        }
    }

    private void loadDetailAsync() {
        new DetailLoadTask().execute();
    }

    // 加载应用简略信息
    private boolean bindAppInfo() {
        // When no package info is found, the method returns false and the header keeps its layout
        // defaults.
        RsAppDDEntity appDDEntity = findAppDD();
        if (appDDEntity == null)
            return false;

        // The decode size is the header icon's current width. DetailLoadTask pre-fetched the image
        // with this same value.
        Bitmap icon = CachedImageLoader.getInstance().loadImageFromFile(appDDEntity.getIconURL(), appIcon.getWidth());
        // A recycled bitmap cannot be drawn, so it falls back to the placeholder drawable just
        // like a missing one.
        if (icon != null && !icon.isRecycled()) {
            appIcon.setImageBitmap(icon);
        } else {
            appIcon.setImageResource(R.drawable.main_app_loading);
        }
        appNameView.setText(appDDEntity.getAppName());
        StringBuffer sb = new StringBuffer();
        // Builds the install count, the install-unit string, a space and the formatted package
        // size. With 12 installs, the count part starts as "12".
        sb.append(appDDEntity.getInstallNums()).append(getString(R.string.man_install)).append(" ")
                .append(ChannelResUtils.getSizeDesc(appDDEntity.getPkgSize()));
        appInfoView.setText(sb.toString());
        appFromView.setText(getString(R.string.provider) + appDDEntity.getProvider());
        installButton.setOnClickListener(clickListener);
        return true;
    }

    /**
     * Looks in three places, in order. First it reads DiscoDataEntityMgr by cid and uses that
     * entry's package info. If that misses, it searches the parent detail's recommended apps by
     * correlative ID. Only when there is no parent detail does it fall back to the favorites
     * store. discoData is reassigned on every call, and stays null when the answer comes from the
     * parent's recommendation list.
     */
    private RsAppDDEntity findAppDD() {
        RsAppDDEntity appDD = null;
        discoData = DiscoDataEntityMgr.getInstance().read(cid);
        if (discoData == null) {
            ContentDetailEntity parentDetailEntity = null;
            if (!StringUtils.isEmpty(parentCid)) {
                parentDetailEntity = CidEntityMgr.getInstance().read(parentCid);
            }

            // 如果在父结点下找到应用推荐
            if (parentDetailEntity != null) {
                ArrayList<RsAppDDEntity> recommendAppList = parentDetailEntity.getRecommendAppList();
                if (!ListUtils.isEmpty(recommendAppList)) {
                    for (int i = 0; i < recommendAppList.size(); i++) {
                        appDD = recommendAppList.get(i);
                        if (appDD.getCorrelativeID().equals(cid)) {
                            return appDD;
                        }
                    }
                    // A non-empty list without a match ends the search here; favorites are not
                    // checked.
                    return null;
                }
            } else {
                RsFavoriteEntity entity = RsFavoriteMgr.getInstance().read(cid);
                if (entity != null) {
                    // Replaces discoData with the favorite's copy, so the RsActionBar built later
                    // works on the favorite's entry.
                    discoData = entity.getContentDataEntity();
                    appDD = discoData.getAppDD();
                }
            }
        } else {
            appDD = discoData.getAppDD();
        }
        return appDD;
    }

    // 加载详细信息
    private void showDetail() {
        // The progress bar is hidden even when no detail exists. In that case nothing else is
        // shown apart from the failed page that onLoaded may have revealed.
        progressBar.setVisibility(View.GONE);
        ContentDetailEntity detailEntity = CidEntityMgr.getInstance().read(cid);
        if (detailEntity != null) {
            // Must run before RsActionBar is built, because findAppDD inside it assigns the
            // discoData that the action bar receives.
            bindAppInfo();

            bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
            bottomBar.setVisibility(View.VISIBLE);
            actionBar = new RsActionBar(this, discoData, parentCid);
            bottomBar.addView(actionBar);

            scrollView.setVisibility(View.VISIBLE);

            // 展示应用截屏图
            int screenshotHeight = DisplayUtils.dip2px(124f);
            int recommendIconWidth = DisplayUtils.dip2px(58f);
            int edgeMargin = DisplayUtils.dip2px(12f);
            int gapMargin = DisplayUtils.dip2px(4f);

            // A screenshot whose bitmap is not found is skipped, leaving no gap.
            ArrayList<String> shotList = detailEntity.getShotUrlList();
            for (int i = 0; i < shotList.size(); i++) {
                Bitmap screenshot = CachedImageLoader.getInstance().loadImageFromFile(shotList.get(i), screenshotHeight);
                if (screenshot != null) {
                    ImageView view = new ImageView(this);
                    // The 124dp value is used as the view width here, and the height wraps the
                    // image.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenshotHeight,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    // The test is on the child count, not on i. The first screenshot actually
                    // added gets the 12dp left margin even if earlier ones were skipped. Every
                    // later screenshot starts at 0 and keeps 4dp to its right.
                    if (screenshotLayout.getChildCount() == 0) {
                        params.setMargins(edgeMargin, edgeMargin, gapMargin, edgeMargin);
                    } else {
                        params.setMargins(0, edgeMargin, gapMargin, edgeMargin);
                    }
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setPadding(0, 0, 0, 0);
                    view.setLayoutParams(params);
                    view.setImageBitmap(screenshot);
                    screenshotLayout.addView(view);
                }
            }

            if (!StringUtils.isEmpty(detailEntity.getBrief())) {
                String brief = extractBrief(detailEntity.getBrief());
                briefView.setText(brief);
            }

            ArrayList<RsAppDDEntity> recommendAppList = detailEntity.getRecommendAppList();
            if (!ListUtils.isEmpty(recommendAppList)) {

                for (int i = 0; i < recommendAppList.size(); i++) {
                    RsAppDDEntity appDD = recommendAppList.get(i);

                    // Inflating with a null parent drops the root layout params from the XML,
                    // which is why explicit params are set further down.
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View recommendItemLayout = inflater.inflate(R.layout.app_detail_recommend_item_layout, null);
                    // These locals shadow the header fields of the same names, so the header views
                    // are not changed by this loop.
                    ImageView appIcon = (ImageView) recommendItemLayout.findViewById(R.id.recommend_app_icon);
                    TextView appNameView = (TextView) recommendItemLayout.findViewById(R.id.tv_recommend_app_name);
                    TextView appInfoView = (TextView) recommendItemLayout.findViewById(R.id.tv_recommend_app_info);
                    TextView appFromView = (TextView) recommendItemLayout.findViewById(R.id.tv_recommend_app_from);
                    TextView recommendInstallButton = (TextView) recommendItemLayout
                            .findViewById(R.id.btn_recommend_app_install);

                    Bitmap icon = CachedImageLoader.getInstance().loadImageFromFile(appDD.getIconURL(),
                            recommendIconWidth);
                    if (icon != null && !icon.isRecycled()) {
                        appIcon.setImageBitmap(icon);
                    } else {
                        appIcon.setImageResource(R.drawable.main_app_loading);
                    }
                    appNameView.setText(recommendAppList.get(i).getAppName());
                    StringBuffer sb = new StringBuffer();
                    sb.append(appDD.getInstallNums()).append(getString(R.string.man_install)).append(" ")
                            .append(ChannelResUtils.getSizeDesc(appDD.getPkgSize()));
                    appInfoView.setText(sb.toString());
                    appFromView.setText(getString(R.string.provider) + appDD.getProvider());
                    // The tag is the row's index in recommendAppList, which lets the shared
                    // clickListener tell the rows apart.
                    recommendInstallButton.setTag(Integer.valueOf(i));
                    recommendInstallButton.setOnClickListener(clickListener);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    // Leaves 20dp below each recommendation row.
                    params.setMargins(0, 0, 0, DisplayUtils.dip2px(20f));
                    recommendItemLayout.setLayoutParams(params);
                    recommendLayout.addView(recommendItemLayout);
                }
            }
        }
    }

    /**
     * 移除简介中多余HTML标签
     */
    private String extractBrief(String briefStr) {
        // Keeps only the text inside each <txt>…</txt> pair and joins the pieces. Example:
        // "<txt>abc</txt><txt>de</txt>" gives "abc" and then "de", for "abcde". Null or empty
        // input returns null. Input that does not start with "<txt>" or "</txt", or is shorter
        // than six characters, returns "".
        if (!StringUtils.isEmpty(briefStr)) {
            int index = 0;
            int len = briefStr.length();
            String tag = null;
            String cutStr = null; // 切去标签的字符串
            StringBuffer sb = new StringBuffer();
            while (index != len) {
                // Parsing stops once fewer than six characters remain at index, so a short tail is
                // dropped.
                if (index + 5 >= len) {
                    break;
                }
                tag = briefStr.substring(index, index + 5); // 只取到了<txt、</txt
                // A five-character window that starts with "</txt" is taken to be a whole closing
                // tag and skipped six characters. briefStr is left as it is.
                if (!StringUtils.isEmpty(tag) && tag.indexOf("</txt") == 0) {
                    index += 6;
                    continue;
                }
                index += 5;
                cutStr = briefStr.substring(index); // 从第index位截取到最后
                if (!StringUtils.isEmpty(tag) && tag.equals("<txt>")) {
                    // A second opener right after the first is skipped. briefStr is not cut, so
                    // index still counts from the old string's start.
                    if (cutStr.indexOf("<txt>") == 0) {
                        index += 5;
                        continue;
                    }
                    int closeIndex = cutStr.indexOf("</txt>"); // 查找</txt>
                    // An opener left unclosed keeps the rest of the text.
                    if (closeIndex < 0) {
                        sb.append(cutStr);
                        break;
                    }
                    sb.append(cutStr.substring(0, closeIndex));
                    // index now counts from the start of cutStr, which becomes briefStr at the
                    // end of this pass. In the example, "abc</txt>…" gives index = 3 + 6 = 9.
                    index = closeIndex + 6;
                } else if (!StringUtils.isEmpty(tag) && tag.equals("</txt>")) {
                    if (cutStr.indexOf("</txt>") == 0) {
                        index += 6;
                        continue;
                    }
                } else {
                    // Any other text at index stops the parse and keeps what was collected so far.
                    break;
                }
                // Cutting briefStr down to cutStr makes the next pass's index count from the start
                // of cutStr.
                len = cutStr.length();
                briefStr = cutStr;
            }
            return sb.toString();
        } else {
            return null;
        }

    }

    /**
     * Looks up the entry in DiscoDataEntityMgr, else among the recommended apps.
     * Without an entry or package info the click
     * does nothing. States 0, 8, 64 and 128 start an install, and any other state is ignored.
     */
    final void onInstallClick(String cid) {
        RsDiscoDataEntity disco = DiscoDataEntityMgr.getInstance().read(cid);
        // The recommendation list is searched only when DiscoDataEntityMgr has no entry, and the
        // parameter cid shadows the activity's field.
        RsAppDDEntity recommended = null == disco ? findRecommendApp(cid) : null;
        if (null != disco || null != recommended) {
            RsAppDDEntity appDD = null != disco ? disco.getAppDD() : recommended;
            if (null != appDD) {
                int status = appDD.getPkgState();
                if (0 == status) {
                    startInstall(appDD);
                } else if (1 == status || 2 == status) {// "等待下载"||"正在下载"
                    ToastUtils.show(context, R.string.download_going);
                } else if (8 == status) {
                    startInstall(appDD);
                } else if (32 == status) {// "正在安装"
                    ToastUtils.show(context, R.string.install_going);
                } else if (64 == status) {
                    startInstall(appDD);
                } else if (128 == status) {
                    startInstall(appDD);
                }
            }
        }
    }

    /**
     * A recommended app of this detail, by its correlative ID; null when there is none.
     */
    private RsAppDDEntity findRecommendApp(String appCid) {
        // Reads the detail for the activity's own cid, then matches the requested appCid against
        // its recommended apps' correlative IDs.
        ContentDetailEntity detail = CidEntityMgr.getInstance().read(this.cid);
        if (detail != null && !ListUtils.isEmpty(detail.getRecommendAppList())) {
            for (RsAppDDEntity appDD : detail.getRecommendAppList()) {
                if (appDD.getCorrelativeID().equals(appCid)) {
                    return appDD;
                }
            }
        }
        return null;
    }

    /**
     * Takes one of four paths. An installed app gets only a toast. An app that is already
     * downloaded is installed through the install manager by its correlative ID. On Wi-Fi the
     * download starts at once, and the toast appears only if download() returns true. Otherwise a
     * Wi-Fi confirmation dialog is shown, and its listener holds both the app and the dialog.
     */
    private void startInstall(RsAppDDEntity appDD) {
        if (null != appDD) {
            // This local shadows the field and holds the app's correlative ID, not the page's cid.
            String cid = appDD.getCorrelativeID();
            if (AppInfo.hasInstall(this, appDD)) {
                ToastUtils.show(this, R.string.app_has_installed);
            } else if (AppInfo.hasDownload(this, appDD)) {
                ToastUtils.show(this, R.string.app_download_to_install);
                DiscoApp.getInstance().getInstallManager().installAppByCid(cid);
            } else {
                if (NetStateHelper.getInstance().isWifiAvailable()) { // wifi下直接下载
                    if (DiscoApp.getInstance().getNormalDownloader().download(appDD)) {
                        ToastUtils.show(this, R.string.download_start);
                    }
                } else { // 给出对话框提示消耗流量
                    UpdateDialog dialog = new UpdateDialog(this, UpdateDialog.DIALOG_TYPE_WIFI_CONFIRM);
                    dialog.setClickListener(new DetailDownloadClickListener(this, appDD, dialog));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Runs the network sync and image pre-fetch off the UI thread. It returns true only when a
     * stored detail exists for cid after the sync.
     */
    private class DetailLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            if (StringUtils.isEmpty(url)) {
                return false;
            }
            // Must finish before the read below, which only finds what this sync has stored.
            CmsSession.syncApDetail(url);
            ContentDetailEntity detail = CidEntityMgr.getInstance().read(cid);
            if (detail != null) {
                // Pre-fetches the images that showDetail later reads synchronously with
                // loadImageFromFile.
                int screenshotHeight = DisplayUtils.dip2px(124f);
                ArrayList<String> shotList = detail.getShotUrlList();
                for (int i = 0; i < shotList.size(); i++) {
                    CachedImageLoader.getInstance().loadImage(shotList.get(i), screenshotHeight);
                }
                int iconWidth = DisplayUtils.dip2px(58f);
                ArrayList<RsAppDDEntity> recommendList = detail.getRecommendAppList();
                for (int i = 0; i < recommendList.size(); i++) {
                    CachedImageLoader.getInstance().loadImage(recommendList.get(i).getIconURL(), iconWidth);
                }
                // findAppDD also assigns discoData here. bindAppInfo assigns it again on the UI
                // thread.
                RsAppDDEntity appDD = findAppDD();
                if (appDD != null) {
                    CachedImageLoader.getInstance().loadImage(appDD.getIconURL(), appIcon.getWidth());
                }

                return true;
            } else {
                Logger.w(TAG, "cannot find news detail of link cid = " + cid);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            onLoaded(result);

            super.onPostExecute(result);
        }

        /**
         * A false result shows the failed page, but showDetail still runs. If a stored detail for
         * cid already exists, it is drawn as well.
         */
        protected void onLoaded(Boolean result) {
            if (!result) {
                failedLayout.setVisibility(View.VISIBLE);
            }

            showDetail();
        }

    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        // Reports resume and pause to Analytics after the framework call in each case.
        Analytics.getInstance().onResume(context);
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
        Analytics.getInstance().onPause(context);
    }

}
