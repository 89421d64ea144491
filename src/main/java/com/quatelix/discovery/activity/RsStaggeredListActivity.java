/*
 * Runs the home screen: a staggered list of content items read from the shared data manager,
 * refreshed from the content server by background tasks. Pull-to-refresh runs NewsLoadTask and
 * rebuilds the list from index 0. Reaching near the bottom runs HistoryLoadTask and appends only
 * the items the sync added. Both paths end in refreshList, which inserts the two ad placeholder
 * entities at fixed positions. onCreate starts the app singleton, push, self-update, loading-image
 * sync and ads; onStart builds the views once and then attaches the banner, which needs the layout
 * to exist. Notification intents trigger install, download or app-start actions.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.InterstitialAd;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.igexin.sdk.PushManager;
import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.EntityCache;
import com.quatelix.discovery.entity.GetuiPayloadEntity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsItemEntityMgr;
import com.quatelix.discovery.entity.RsLoadingImgEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.ImageTaskExecutor;
import com.quatelix.discovery.main.PrefsHelper;
import com.quatelix.discovery.main.SelfUpdateManager;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.AppLauncher;
import com.quatelix.discovery.vendor.LocationHelper;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.ImageSource;
import com.quatelix.discovery.widget.TopNewsBanner;
import com.quatelix.discovery.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("HandlerLeak")
public class RsStaggeredListActivity extends RsSlideMenuActivity implements View.OnClickListener, PLA_AbsListView.OnScrollListener, XListView.IXListViewListener {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private final String tag = "RsStaggeredListActivity";
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit hint.
     */
    private long lastBackPressTime = 0L;

    /**
     * Static reference to the most recent instance, set at the start of onCreate before anything
     * that passes it on.
     */
    static RsStaggeredListActivity mMainActivity;
    /**
     * One static handler shared by all instances; onCreate registers it with EventNotifier so
     * events reach the UI thread.
     */
    private static Handler mMainUIHandler = new ListMessageHandler();
    InterstitialAd interstitialAd;
    private AdView bannerAd;

    private RelativeLayout mainLayout;

    XListView listView = null;
    StaggeredAdapter adapter = null;

    private RelativeLayout guideMask = null;

    private ImageView guideImage = null;
    private ImageView toTopButton = null;
    /**
     * Ad place id for the native feed request made in loadFeedAd.
     */
    private static String YOUR_AD_PLACE_ID = "YOUR_FEED_AD_PLACE_ID";

    private Button enterButton = null;
    private ImageView progressBar;
    private AnimationDrawable loadingAnimation;
    ChannelBarView channelBar = null;

    /**
     * Guards initViews, because onStart runs each time the activity becomes visible and the layout
     * must be inflated and added only once.
     */
    private boolean initialized = false;
    /**
     * Set by onScroll when the end of the list comes near, and cleared by onScrollStateChanged
     * once the scroll settles, so one approach to the end asks for at most one history load.
     */
    private boolean loadMoreNeeded;
    /**
     * True while a HistoryLoadTask is in flight; onScrollStateChanged checks it to avoid starting
     * a second one.
     */
    boolean historyLoading = false;
    /**
     * True while a NewsLoadTask is in flight; onRefresh checks it so repeated pulls don't start
     * concurrent syncs.
     */
    boolean newsLoading = false;
    /**
     * Channel position handed to TopNewsBanner; nothing in this class changes it from 0.
     */
    private int channelIndex = 0;

    private int pendingCount = 0;
    private List<NativeResponse> nativeAds = new ArrayList<NativeResponse>();

    /**
     * Placeholder entity inserted into the list by refreshList at fixed positions in both the
     * refresh and load-more paths.
     */
    RsDiscoDataEntity adItemTop = new RsDiscoDataEntity();
    /**
     * Placeholder entity placed at the head of each appended batch, and again further down when
     * the batch is long enough.
     */
    RsDiscoDataEntity adItemBottom = new RsDiscoDataEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");
        // Assigned before loadFeedAd so the ad request gets this instance.
        mMainActivity = this;

        loadFeedAd(mMainActivity);

        // The app singleton gets its context before create() runs, since create() may need it.
        DiscoApp.getInstance().setContext(getApplicationContext());
        DiscoApp.getInstance().create();

        Logger.d(tag, "init getui sdk");
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Registered before handleNotification so events raised while handling the launch intent
        // can already be delivered.
        EventNotifier.getInstance().register(mMainUIHandler);
        handleNotification(getIntent());

        // The stored value is a timestamp, so diff is the time since the last upgrade check. For
        // example, with an alarm interval of 86,400,000 ms and a check 90,000,000 ms ago, the
        // self-update runs.
        long lastInterval = PrefsHelper.getUpgradeInterval(context);
        long diff = System.currentTimeMillis() - lastInterval;
        if(diff >= DiscoApp.getInstance().getConfigurator().getAlarmInterval()) {
            SelfUpdateManager.getInstance().setContext(this);
            SelfUpdateManager.getInstance().run();
        }

        // Counts activity creations: each onCreate reads the stored count and writes it back plus
        // one.
        int watchCount = PrefsHelper.getWatchLoadingImgCount(this);
        PrefsHelper.recordWatchLoadingImgCount(this, watchCount + 1);

        // Syncs the loading-image list in the background; preloadImages then runs on the UI
        // thread.
        new LoadingImgTask().execute(new Void[0]);
        loadInterstitialAd();//加载插屏广告

    }

    @Override
    protected void onStart() {
        super.onStart();
        LanguageMonitor.changeLanguageMonitor(this);
        Logger.d(tag, "onStart");
        // Builds the views only on the first onStart; the banner below depends on mainLayout,
        // which this creates.
        initViews();
        loadBannerAd();
    }

    @Override
    protected void onResume() {
        Logger.d(tag, "onResume");
        super.onResume();
        Analytics.getInstance().onResume(context);

        // Runs on every resume so the side menu shows current user info after returning from
        // another screen.
        refreshMenuUserInfo();
    }
    private void initViews()
    {
        if (!initialized)
        {
            // Inflated without a parent and handed to addContent, which places it inside the
            // slide-menu container from the superclass.
            mainLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_main, null);
            addContent(mainLayout);

            initChannelBar();

            progressBar = (ImageView)findViewById(R.id.staggered_progressbar);
            progressBar.setImageResource(R.drawable.loading_animation);
            // The drawable set just above is cast to AnimationDrawable; showLoading and
            // hideLoading use its running state as the spinner's on/off flag.
            loadingAnimation = (AnimationDrawable) progressBar
                    .getDrawable();

            guideMask = (RelativeLayout) findViewById(R.id.rl_mask_guide);
            guideImage = (ImageView) findViewById(R.id.iv_desc);
            enterButton = (Button) findViewById(R.id.btn_enter);
            listView = (XListView) findViewById(R.id.home_stagger_list);
            // Enables the footer, so the list calls onLoadMore as well as onRefresh.
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
            listView.setOnScrollListener(this);

            adapter = new StaggeredAdapter(this, listView);
            adapter.setOnClickListener(this);
            if ( EntityCache.getInstance().getSize() > 0 )
            {
                // A top news banner is built only when the entity cache already holds entries.
                new TopNewsBanner(mMainActivity,channelIndex,null,null);
            }
            listView.setAdapter(adapter);

            toTopButton = (ImageView) findViewById(R.id.iv_to_top);
            toTopButton.setOnClickListener(new ListRetryClickListener(this));

            // Fills the list from whatever the data manager already holds, before any network sync
            // finishes.
            refreshList(true, 0);
            initialized = true;
        }
    }

    private void initChannelBar()
    {
        channelBar = new ChannelBarView(this);
        // Channel changes are reported through ActivityChannelChangeListener, and drawer state
        // changes through DrawerStateListener.
        channelBar.setOnCrntItemChangeLstn(new ActivityChannelChangeListener(this));
        LinearLayout channelContainer = (LinearLayout)findViewById(R.id.main_channel_bar);
        channelContainer.addView(channelBar);
        getDrawerWidget().setDrawerListener(new DrawerStateListener(this));
    }

    /**
     * Copies data-manager entries from offset to the end and pushes them into the adapter.
     * before=true adds them at the top and ends the pull-refresh; false appends them and ends
     * load-more. It is synchronized so two task completions can't interleave their adapter
     * updates.
     */
    private synchronized void refreshList(boolean before, int offset)
    {
        if ( adapter != null)
        {
            Logger.d(tag, "refreshGridAdpaterDataSet");
            ArrayList<RsDiscoDataEntity> entries = new ArrayList<RsDiscoDataEntity>();
            int size = DiscoDataEntityMgr.getInstance().getSize();
            for(int i=offset;i<size;i++)
                entries.add(DiscoDataEntityMgr.getInstance().read(i));

            if(before){
                if (adItemTop != null)
                {
                    // Insertion needs more than 9 entries; with 10, the ad becomes index 8 (the
                    // ninth item) and the list grows to 11.
                    if (entries.size() > 9) entries.add(8, adItemTop);
                    adapter.addItemTop(entries);
                    adapter.notifyDataSetInvalidated();
                    listView.stopRefresh();
                }
                else
                {
                    adapter.addItemTop(entries);
                    adapter.notifyDataSetInvalidated();
                    listView.stopRefresh();
                }
            }
            else{
                if (adItemBottom != null)
                {
                    listView.stopLoadMore();
                    // Example with 20 new entries: the head insert makes 21, the index-8 insert
                    // makes 22, and the index-17 insert makes 23. Each check uses the size after
                    // the previous insert.
                    entries.add(0, adItemBottom);
                    if (entries.size() > 9) entries.add(8, adItemTop);
                    if (entries.size() > 18) entries.add(17, adItemBottom);
                    adapter.addItemLast(entries);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    listView.stopLoadMore();
                    adapter.addItemLast(entries);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Override
    protected void onPause() {
        // The channel manager's order update runs only when the pause happens while the channel
        // window is still open.
        if (channelBar.isChWindowShowing())
        {
            RsChannelMgr.getInstance().updateByOrder();
        }
        Logger.d(tag, "onPause");
        super.onPause();
        Analytics.getInstance().onPause(context);
    }

    @Override
    protected void onStop()
    {
        Logger.d(tag, "onStop");
        super.onStop();

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Handles intents delivered to an already running instance, so notification actions also
        // work without a new onCreate.
        handleNotification(intent);
    }

    /**
     * For each loading-image entity, finds its local cache path and queues a download only when
     * that path is non-empty and no file exists there. Downloads ask for twice the screen width.
     */
    private void preloadImages()
    {
        int size = RsLoadingImgEntityMgr.getInstance().getSize();
        for(int i=0;i<size;i++)
        {
            String loadingImg = CachedImageLoader.getInstance().getImagePath(RsLoadingImgEntityMgr.getInstance().read(i).getImageUrl());
            if (!StringUtils.isEmpty(loadingImg) && !FileUtils.isFileExist(loadingImg))
                ImageTaskExecutor.getInstance().loadImageTask(RsLoadingImgEntityMgr.getInstance().read(i).getImageUrl(), DisplayUtils.getScreenWidth() * 2);
        }
    }

    /**
     * Routes notification actions by the intent's action string. Install actions read "downloadId"
     * as a long, and download actions read it as a String. Each branch logs its analytics event
     * even when the "notifyBundle" extra is missing, in which case nothing else happens.
     */
    private void handleNotification(Intent intent) {
        String action = intent.getAction();
        Logger.d(tag, "process extra intent action :" + action);
        if ("com.quatelix.action.disco.NOTI_CLICK_INSTALL".equals(action)) {
            Bundle bundle = intent.getBundleExtra("notifyBundle");
            if (bundle != null) {
                long id = bundle.getLong("downloadId");
                Logger.d(tag, "install id = " + id);
                DiscoApp.getInstance().getInstallManager().installApp(id);
            }
            Analytics.getInstance().onEvent(context, "push_notification_install");
        }
        else if ("com.quatelix.action.disco.NOTI_CANCEL_INSTALL".equals(action)) {
            Bundle bundle = intent.getBundleExtra("notifyBundle");
            if (bundle != null) {
                long id = bundle.getLong("downloadId");
                Logger.d(tag, "cancel install id = " + id);
                DiscoApp.getInstance().getInstallManager().cancelInstall(id);
            }
            Analytics.getInstance().onEvent(context, "push_notification_cancel_install");
        }
        else if ("com.quatelix.action.disco.NOTI_CLICK_DOWNLOAD".equals(action)) {
            Bundle bundle = intent.getBundleExtra("notifyBundle");
            if (bundle != null) {
                String id = bundle.getString("downloadId");
                Logger.d(tag, "download id = " + id);
                RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(id);
                // Three outcomes: already installed gives only a toast; already downloaded gives a
                // toast and starts install by push id; otherwise a Wi-Fi confirm dialog asks
                // before downloading.
                if (AppInfo.hasInstall(context,appDD)) {
                    ToastUtils.show(context, R.string.app_has_installed);
                }
                else if (AppInfo.hasDownload(context,appDD)) {
                    ToastUtils.show(context, R.string.app_download_to_install);
                    DiscoApp.getInstance().getInstallManager().installAppByPushId(id);
                }
                else {
                    UpdateDialog dialogObj = new UpdateDialog(
                            context, UpdateDialog.DIALOG_TYPE_WIFI_CONFIRM);
                    dialogObj.setClickListener(new StaggeredDownloadClickListener(this, appDD, dialogObj));
                    dialogObj.show();
                }
            }
            Analytics.getInstance().onEvent(context, "push_notification_download");
        }
        else if ("com.quatelix.action.disco.NOTI_CANCEL_DOWNLOAD".equals(action)) {
            Bundle bundle = intent.getBundleExtra("notifyBundle");
            if (bundle != null) {
                String id = bundle.getString("downloadId");
                Logger.d(tag, "cancel download id = " + id);
                RsAppDDEntity appDD = RsAppDDEntityManager.getInstance().read(id);
                DiscoApp.getInstance().getNormalDownloader().cancelDownload(appDD);
            }
            Analytics.getInstance().onEvent(context, "push_notification_cancel_download");
        }
        else if ("com.quatelix.action.disco.NOTI_CLICK_STARTUP".equals(action)) {
            Bundle bundle = intent.getBundleExtra("notifyBundle");
            if (bundle != null) {
                String id = bundle.getString("startId");
                Logger.d(tag, "startup push id = " + id);
                GetuiPayloadEntity entity = RsItemEntityMgr.getInstance().read(id);
                // The stored payload is removed only after the app start is attempted, so a
                // missing entity leaves nothing to remove.
                if (entity != null) {
                    AppLauncher.startSpecificApp(this, entity.getAppStartParam());
                    RsItemEntityMgr.getInstance().remove(id);
                }
            }
            Analytics.getInstance().onEvent(context, "push_notification_startup");
        }
        else if ("com.quatelix.action.disco.NOTI_CANCEL_STARTUP".equals(action))
        {
            Bundle bundle = intent.getBundleExtra("notifyBundle");
            if (bundle != null) {
                String id = bundle.getString("startId");
                Logger.d(tag, "cancel startup push id = " + id);
                RsItemEntityMgr.getInstance().remove(id);
            }
            Analytics.getInstance().onEvent(context, "push_notification_cancel_startup");
        }
    }
    @Override
    protected void onDestroy() {
        Logger.d(tag, "onDestroy");
        super.onDestroy();
        // Stops the self-update started in onCreate and releases the location helper when the
        // activity is destroyed.
        SelfUpdateManager.getInstance().stop();
        LocationHelper.getInstance().release();
    }

    @Override
    public void onRefresh() {
        Logger.d(tag, "onRefresh");
        // With no network, a toast is shown and the header is stopped at once, so the refresh
        // indicator doesn't stay spinning.
        if (!NetStateHelper.getInstance().isNetworkAvailable()) {
            String txt = context.getString(R.string.network_error_hint);
            txt += "\n\t\t\t\t";
            txt += context.getString(R.string.network_check);
            ToastUtils.show(context, txt);
            listView.stopRefresh();
        }
        else if (!newsLoading) {
            newsLoading = true;
            new NewsLoadTask().execute(new Void[0]);
        }
    }

    @Override
    public void onLoadMore()
    {
        Logger.d(tag, "onLoadMore");
        if (!NetStateHelper.getInstance().isNetworkAvailable()) {
            String txt = context.getString(R.string.network_error_hint);
            txt += "\n\t\t\t\t";
            txt += context.getString(R.string.network_check);
            ToastUtils.show(context, txt);
            listView.stopLoadMore();
        }
        else {
            // The history page size comes from the configurator; unlike onRefresh, this path does
            // not check historyLoading itself.
            int requestSize = DiscoApp.getInstance().getConfigurator().getHomePageHistoryRequestSize();
            new HistoryLoadTask(requestSize).execute(new Void[0]);
        }
    }

    /**
     * Called by the tasks on failure with forFresh telling which indicator to stop. The network
     * hint appears only when the device is offline, so a server-side failure while online just
     * stops the indicator.
     */
    public void onLoadFailed(boolean forFresh){
        if (forFresh) {
            listView.stopRefresh();
        }
        else {
            listView.stopLoadMore();
        }
        if (!NetStateHelper.getInstance().isNetworkAvailable()) {
            String text = getString(R.string.network_error_hint);
            text += "\n";
            text += getString(R.string.network_check);
            ToastUtils.show(context, text);
        }
        return;
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes the drawer, then the channel window, and only then counts toward
        // exiting.
        if ( isDrawerOpen() )
        {
            toggleDrawer();
        }
        else if ( channelBar != null && channelBar.isChWindowShowing()) {
            channelBar.dismissChWindow();
        }
        else {
            long now = System.currentTimeMillis();
            long elapsedTime = now - lastBackPressTime;
            // Exit needs two presses within 2000 ms: a press at 1500 ms after the last one
            // finishes, while one at 2500 ms shows the hint again and restarts the window.
            if ( elapsedTime > 2000) {
                ToastUtils.show(context, getString(R.string.back_hint));
                lastBackPressTime = System.currentTimeMillis();
            }
            else {
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // While the drawer is open, any click only closes it and never opens an item.
        if ( isDrawerOpen() )
        {
            toggleDrawer();
        }
        else if ( v instanceof ImageSource){
            String cid = ((ImageSource)v).getID();
            Logger.d(tag, "click view cid = " + cid);
            // Items are looked up by the id carried on the clicked view; an id no longer held by
            // the data manager is ignored.
            RsDiscoDataEntity item = DiscoDataEntityMgr.getInstance().read(cid);
            if ( item != null ) {
                Map<String, String> map = new HashMap<String, String>();
                String name = RsChannelMgr.getInstance().read(item.getChannelCode());
                map.put("channel_name", name);
                Analytics.getInstance().onEvent(context,
                        "homepage_click_content", map);

                // category type 19 opens the app detail page
                if (RsDiscoDataEntity.CATEGORY_APP == item.getCategoryType()) {
                    openAppDetail(item.getID(),item.getLinkUrl());
                }
                else if (1 == item.getRedirect()) {
                    openWebPage(item.getID(),item.getLinkUrl());
                }else {
                    openNewsDetail(item.getID(),item.getLinkUrl());
                }
            }
        }
    }


    /**
     * openWebPage, openNewsDetail and openAppDetail each put the same "cid" and "url" extras and
     * differ only in the target activity.
     */
    private void openWebPage(String id, String linkUrl) {
        Intent intent = new Intent(this, RsWebActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("url",linkUrl);
        startActivity(intent);
    }

    private void openNewsDetail(String id, String linkUrl) {
        Intent intent = new Intent(this, RsNewsDetailActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("url",linkUrl);
        startActivity(intent);
    }

    private void openAppDetail(String id, String linkUrl) {
        Intent intent = new Intent(this, RsAppDetailActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("url",linkUrl);
        startActivity(intent);
    }

    /**
     * The animation's running state is the guard, so repeated calls start it once; the list loses
     * focus while the spinner is shown.
     */
    final void showLoading() {
        if (!loadingAnimation.isRunning()) {
            listView.setFocusable(false);
            progressBar.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    /**
     * Undoes showLoading only if the animation is running, so calling it with no spinner shown
     * does nothing.
     */
    private void hideLoading() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            progressBar.setVisibility(View.GONE);
            listView.setFocusable(true);
        }
    }


    /**
     * Raw AsyncTask whose doInBackground and onPostExecute delegate to typed helpers; the helpers
     * run on the background and UI threads respectively.
     */
    private class HistoryLoadTask extends AsyncTask{
        int requestSize = 0;
        int previousCount = 0;
        HistoryLoadTask(int requestSize) {
            this.requestSize = requestSize;
        }

        protected Boolean loadHistory(Void... voids) {
            historyLoading = true;
            // The size is recorded before the sync, so refreshList(false, previousCount) passes on
            // only the entries the sync appended; with 40 before and 60 after, it appends indices
            // 40 to 59.
            previousCount = DiscoDataEntityMgr.getInstance().getSize();
            // A sync return value of 0 counts as success; any other value goes to onLoadFailed.
            boolean success = (CmsSession.syncHomePageHistory(requestSize) == 0);
            return success;
        }

        protected void onHistoryLoaded(Boolean success) {
            historyLoading = false;
            if (success) {
                // The preload filter runs before the list is rebuilt, so the adapter sees the
                // filtered data.
                DiscoApp.getInstance().getPreloadFilter().filter();
                refreshList(false, previousCount);
            }
            else {
                onLoadFailed(false);
            }

            super.onPostExecute(success);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadHistory((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onHistoryLoaded((Boolean)result);
        }
    }

    /**
     * Same delegation shape as HistoryLoadTask, but success rebuilds from index 0 at the top and
     * the loading spinner is hidden whatever the result.
     */
    class NewsLoadTask extends AsyncTask{
        protected Boolean loadNews(Void... voids) {
            newsLoading = true;
            int requestSize = DiscoApp.getInstance().getConfigurator().getHomePageNewsRequestSize();
            boolean success = (CmsSession.syncHomePageNews(requestSize) == 0);
            return success;
        }

        protected void onNewsLoaded(Boolean success) {
            // Cleared on the UI thread after the result arrives, which lets onRefresh start the
            // next sync.
            newsLoading = false;
            if (success) {
                DiscoApp.getInstance().getPreloadFilter().filter();
                refreshList(true, 0);
            }
            else {
                onLoadFailed(true);
            }
            hideLoading();
            super.onPostExecute(success);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadNews((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNewsLoaded((Boolean)result);
        }
    }

    /**
     * The sync result is ignored and true is always returned, so preloadImages runs after every
     * attempt.
     */
    private class LoadingImgTask extends AsyncTask{

        protected Boolean loadImages(Void... voids)
        {
            CmsSession.syncLoadingImg();
            return true;
        }

        protected void onImagesLoaded(Boolean success) {
            preloadImages();
            super.onPostExecute(success);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadImages((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImagesLoaded((Boolean)result);
        }
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // A load-more request flagged during the scroll fires only once the list comes to rest,
        // and only if no history load is running. The flag is cleared either way.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (loadMoreNeeded) {
                if (!historyLoading)
                    onLoadMore();
                loadMoreNeeded = false;
            }
            toTopButton.setImageResource(R.drawable.selector_to_top);
        }
        else if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            toTopButton.setImageResource(R.drawable.main_icon_back);
        }
    }
    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        // Triggers when the last visible row is within a fifth of the news request size of the
        // end. For example, a size of 20 gives 4; with 30 rows, first 22 and 5 visible, 27 >= 26
        // sets the flag.
        if(!loadMoreNeeded && (firstVisibleItem+visibleItemCount >= totalItemCount - DiscoApp.getInstance().getConfigurator().getHomePageNewsRequestSize()/5)) {
            Logger.d(tag, "onScroll lastInScreen - so load more");
            loadMoreNeeded = true;
        }
    }

    //-----------------------------------------------------------Ad
    private void loadInterstitialAd(){
        // 初始化一个插屏广告
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_PLACE_ID");

        // 设置监听器
        interstitialAd.setListener(new InterstitialListener(this));

        // 加载广告
        interstitialAd.loadAd();

        // 延迟广告展现
        new Handler().postDelayed(new AdShowRunnable(this), 10000L);
    }
    /**
     * The null check means later onStart calls return early and don't add a second banner.
     */
    private void loadBannerAd(){
        if (bannerAd != null) return;
        //设置ActionBar样式
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        //初始化Banner广告
        bannerAd = new AdView(this, "YOUR_BANNER_AD_PLACE_ID");
        //监听接口
        bannerAd.setListener(new AdEventListener(this));
        //获取屏幕像素， 根据屏幕像素绝对值，创建 banner
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Using the shorter screen side keeps the banner size the same in portrait and landscape.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        // Height is 3/20 of the width in integer arithmetic; 1080 px wide gives 162 px.
        int height = width * 3/20;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        // Pins the banner to the bottom edge of mainLayout.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The banner is attached to mainLayout, which initViews creates, so this must run
        // after initViews.
        mainLayout.addView(bannerAd, rlp);
    }

    /**
     * Called from onCreate before any view exists; results are delivered to NativeLoadListener
     * rather than returned here.
     */
    private void loadFeedAd(final Activity activity) {
        final BaiduNative nativeAd = new BaiduNative(activity, YOUR_AD_PLACE_ID,
                new NativeLoadListener(this));
        //设置APP下载类广告点击确认弹窗
        nativeAd.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
    }
}
