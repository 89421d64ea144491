/*
 * Shows a scan screen that fills the shared RsNearbyDetailEntityMgr store with nearby entries,
 * then swaps it for a pull-to-refresh list that draws them. initViews runs once per instance and
 * starts NearbyLoadTask. That task's result is held until at least four seconds after its start.
 * Then onDataLoaded picks the list, the no-data hint or the retry controls. Pull-down runs
 * NearbyRefreshTask and scrolling near the end runs SyncHistoryTask; each calls a CmsSession sync
 * and, on success, refreshList, so the adapter re-reads the store. The refreshing and
 * historyLoading flags stop a refresh and a history load from being started over each other.
 */
package com.quatelix.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsNearbyDetailEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

import me.maxwin.view.XListView;

/**
 * Shows the spots found nearby.
 */
public class RsNearbyActivity extends RsSlideMenuActivity
                              implements PLA_AbsListView.OnScrollListener,
                                         XListView.IXListViewListener
{
    private final String TAG = "RsNearbyActivity";

    Button scanButton = null;
    TextView scanHintView = null;
    private LinearLayout scanLayout = null;
    private ImageView loadingView = null;
    private XListView listView = null;
    private NearbyAdapter adapter = null;
    private boolean viewsInitialized = false;

    public static final int TYPE_TP_NEWS = 0;
    public static final int TYPE_TP_SINGLEPIC = 1;
    private int viewTypeCount = 3;

    /**
     * Set by onScroll when the list nears its end and consumed once scrolling goes idle, so a
     * fling leads to at most one history load.
     */
    private boolean pendingLoadMore;

    /**
     * Width handed to ImageFetcher: screen width less 26 dip, split three ways; e.g. on a 1080 px
     * screen where 26 dip comes to 78 px, (1080 - 78) / 3 = 334 px.
     */
    private int imageWidth = (DisplayUtils.getScreenWidth() -
            DisplayUtils.dip2px(26.0f)) / 3;
    private ImageFetcher imageFetcher;
    RotateAnimation loadingAnimation = null;
    /**
     * Both flags are set on the tasks' background threads and cleared on the UI thread; onRefresh
     * and onLoadMore read them to refuse overlapping loads.
     */
    private boolean historyLoading = false;
    private boolean refreshing = false;
    /**
     * Start time of the latest NearbyLoadTask, used to hold its result back until four seconds
     * have passed.
     */
    private long lastLoadTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The fetcher exists before onStart builds the adapter, whose getView uses it for picture
        // rows; it shares the app-wide image cache.
        imageFetcher = new ImageFetcher(this, imageWidth);
        imageFetcher.setLoadingImage(R.drawable.topics_pic_background);
        imageFetcher.setImageCache(CachedImageLoader.getInstance().getImageCache());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LanguageMonitor.changeLanguageMonitor(this);
        initViews();
    }

    private void initViews()
    {
        // onStart runs again each time the activity returns to the foreground, so this flag stops
        // the views, listeners and the first load task from being created twice.
        if(viewsInitialized ==false)
        {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.activity_nearby, null);

            // The inflated layout must be in the activity's view tree before the findViewById
            // calls below can find its views.
            addContent(view);

            setBannerColor(Color.rgb(15, 158, 89));
            setBannerTitle(getString(R.string.see_nearby));

            scanLayout = (LinearLayout)findViewById(R.id.ll_nearby_scan);
            scanHintView = (TextView)findViewById(R.id.tv_nearby_scan_hint);
            scanButton = (Button)findViewById(R.id.btn_nearby_scan);
            // Not focusable or clickable while a scan is running; the scan-ready and empty states
            // make it so again.
            scanButton.setFocusable(false);
            scanButton.setOnClickListener(new NearbyRefreshClickListener(this));
            scanButton.setClickable(false);
            loadingView = (ImageView)findViewById(R.id.iv_nearby_loading);
            initLoadingAnimation();
            // The spinner starts at once because the load task below is started right away.
            loadingAnimation.startNow();

            listView = (XListView)findViewById(R.id.home_stagger_list);
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setXListViewListener(this);
            listView.setOnScrollListener(this);
            adapter = new NearbyAdapter();
            listView.setAdapter(adapter);

            // add list item click listener
            listView.setOnItemClickListener(new com.quatelix.discovery.activity.NearbyItemClickListener(this));

            // First scan; its outcome reaches onDataLoaded, which reveals the list or resets the
            // scan controls.
            new NearbyLoadTask().execute();

            viewsInitialized = true;
        }
    }

    @Override
    public void onBackPressed() {
        // An open side drawer is closed first; only a back press with it shut leaves the activity.
        if (isDrawerOpen()) {
            toggleDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void initLoadingAnimation()
    {
        // One full turn about the image centre every 3 s, repeated 100 times; the scan button
        // later replaces these settings with an endless 2 s turn.
        loadingAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setRepeatCount(100);
        loadingView.setAnimation(loadingAnimation);
    }

    /**
     * Stops the indicator that matches the finished load (pull-down for a refresh, footer for
     * load-more) and makes the adapter re-read the store.
     */
    synchronized void refreshList(boolean isRefresh)
    {

        if (adapter != null)
        {
            Logger.d(TAG, "refreshGridAdpaterDataSet");
            if (isRefresh)
            {
                listView.stopRefresh();
                adapter.notifyDataSetChanged();
            }
            else
            {
                listView.stopLoadMore();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState)
    {
        // Load-more waits for the idle state so it does not start during a fling. The flag is
        // cleared even when a history load is already running, so that request is dropped rather
        // than queued.
        if (scrollState == SCROLL_STATE_IDLE)
        {
            if (pendingLoadMore)
            {
                if( !historyLoading )
                {
                    onLoadMore();
                }

                pendingLoadMore = false;
            }
        }

    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        final int lastInScreen = firstVisibleItem + visibleItemCount;
        // Fires when the last visible row is within a fifth of the configured page size of the
        // end. E.g. a size of 20 gives 4, so with 40 rows, reaching row 36 marks a pending load.
        // An empty list also qualifies, since 0 >= 0 - 4.
        int loadAheadCount = DiscoApp.getInstance().getConfigurator().getHomePageNewsRequestSize() / 5;
        if( !pendingLoadMore && lastInScreen >= (totalItemCount - loadAheadCount) )
        {
            Logger.d(TAG,"onScroll lastInScreen - so load more");
            pendingLoadMore = true;
        }
    }

    @Override
    public void onRefresh()
    {
        // A pull-down while history is loading is ended at once instead of running a second fetch.
        if( historyLoading )
        {
            listView.stopRefresh();
        }
        else
        {
            Logger.d(TAG, "onRefresh");
            // Skips starting another task while a refresh or the first scan is still running.
            if( !refreshing )
            {
                new NearbyRefreshTask().execute();
            }
        }
    }

    @Override
    public void onLoadMore()
    {
        // Mirror of onRefresh: load-more is refused while a refresh runs and ignored while another
        // history load runs.
        if( refreshing )
        {
            listView.stopLoadMore();
        }
        else
        {
            Logger.d(TAG, "onLoadMore");
            if( !historyLoading )
            {
                new SyncHistoryTask().execute();
            }
        }
    }

    /**
     * Runs the scan started by the first view setup and by the scan button. Unlike
     * NearbyRefreshTask it does not clear refreshing itself; onDataLoaded does that, possibly
     * after a delay.
     */
    class NearbyLoadTask extends AsyncTask<Void, Void, Boolean>
    {
        final RsNearbyActivity activity = RsNearbyActivity.this;

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean succ = false;
            // Stamped on the worker thread at the start of the fetch; onPostExecute measures the
            // elapsed time from here.
            lastLoadTime = System.currentTimeMillis();

            refreshing = true;
            int requestSize = DiscoApp.getInstance().getConfigurator().getTopNewsDetailHistoryRequestSize();
            // The sync call signals success by returning 0; any other value becomes false.
            succ = CmsSession.syncNearbyDetail(requestSize) == 0;
            return succ;
        }

        @Override
        protected void onPostExecute(final Boolean succ)
        {
            long now = System.currentTimeMillis();
            long diff = now - lastLoadTime;
            // keep the scanning animation visible for at least 4 seconds
            if(diff < 4000L)
            {
                // The Handler is created in onPostExecute, which runs on the UI thread, so the
                // delayed onDataLoaded also runs there; e.g. a fetch that took 1500 ms is held
                // another 2500 ms.
                Handler h = new Handler();
                h.postDelayed(new NearbyRefreshRunnable(this, succ), 4000L - diff);
            }
            else
            {
                onDataLoaded(succ);
            }
            super.onPostExecute(succ);
        }

    }

    /**
     * Load-more: fetches through the history sync with the same request size as the nearby sync,
     * then refreshes or reports failure on the footer indicator.
     */
    private class SyncHistoryTask extends AsyncTask<Void, Void, Boolean>
    {
        
        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean succ = false;

            historyLoading = true;
            int requestSize = DiscoApp.getInstance().getConfigurator().getTopNewsDetailHistoryRequestSize();
            succ = CmsSession.syncNearbyDetailHistory(requestSize) == 0;
            return succ;
        }

        @Override
        protected void onPostExecute(final Boolean succ)
        {
            // Cleared before the list is refreshed, so the next idle scroll can start another
            // history load.
            historyLoading = false;

            if(succ == true)
            {
                refreshList(false);
            }
            else
            {
                onLoadFailed(false);
            }
            super.onPostExecute(succ);
        }

    }

    /**
     * Pull-down refresh: the same fetch as NearbyLoadTask but without the minimum display time,
     * and it resets refreshing and the pull indicator itself.
     */
    private class NearbyRefreshTask extends AsyncTask<Void, Void, Boolean>
    {

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean succ = false;

            refreshing = true;
            int requestSize = DiscoApp.getInstance().getConfigurator().getTopNewsDetailHistoryRequestSize();
            succ = CmsSession.syncNearbyDetail(requestSize) == 0;
            return succ;
        }

        @Override
        protected void onPostExecute(final Boolean succ)
        {
            refreshing = false;
            if (succ == true)
            {
                refreshList(true);
            }
            else
            {
                onLoadFailed(true);
            }

            super.onPostExecute(succ);
        }
    }

    
     /**
      * Reads every row straight from the RsNearbyDetailEntityMgr singleton on each call and keeps
      * no copy, so notifyDataSetChanged is all that is needed after a sync changes the store.
      */
     public class NearbyAdapter extends BaseAdapter
     {

         @Override
         public int getCount()
         {
             return RsNearbyDetailEntityMgr.getInstance().getSize();
         }

         @Override
         public Object getItem(int position)
         {
             return RsNearbyDetailEntityMgr.getInstance().read(position);
         }

         @Override
         public long getItemId(int position)
         {
             return position;
         }

         @Override
         public int getItemViewType(int position)
         {
             // Entries with at least one picture use the picture layout; the rest use the
             // text-only layout.
             RsDiscoDataEntity entity = RsNearbyDetailEntityMgr.getInstance().read(position);
             if (entity.getPicList().size() > 0)
             {
                 return TYPE_TP_SINGLEPIC;
             }
             else
             {
                 return TYPE_TP_NEWS;
             }
         }

         @Override
         public int getViewTypeCount()
         {
             // Must stay greater than every value getItemViewType returns (0 and 1 here) for the
             // list's view recycling to accept them.
             return viewTypeCount;
         }

         public class NewsItemHolder
         {
             ImageView topBadge;
             TextView titleView;
             TextView posterView;
             TextView locationView;
         }

         public class PicNewsItemHolder
         {
             ImageView topBadge;
             TextView titleView;
             TextView posterView;
             TextView locationView;
             ImageView briefImage;
         }

         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {

             NewsItemHolder holder = null;
             PicNewsItemHolder picHolder = null;
             RsDiscoDataEntity entity = null;
             // The list recycles views per type, so a convertView passed in for this position was
             // built for the same viewType and its tag holds the matching holder class.
             int viewType = getItemViewType(position);

             if (convertView == null)
             {
                 LayoutInflater inflater = LayoutInflater.from(context);

                 switch (viewType)
                 {
                 case TYPE_TP_NEWS:
                     convertView = inflater.inflate(R.layout.activity_topnewsdetail_item1, null);
                     holder = new NewsItemHolder();
                     holder.topBadge = (ImageView) convertView.findViewById(R.id.topnews_jian);
                     holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                     holder.posterView = (TextView) convertView.findViewById(R.id.tv_poster);
                     holder.locationView = (TextView) convertView.findViewById(R.id.tv_location_info0);
                     holder.locationView.setVisibility(View.VISIBLE);
                     convertView.setTag(holder);
                     break;
                 case TYPE_TP_SINGLEPIC:
                     convertView = inflater.inflate(R.layout.activity_topnewsdetail_item2, null);
                     picHolder = new PicNewsItemHolder();
                     picHolder.topBadge = (ImageView) convertView.findViewById(R.id.topnews_jian);
                     picHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                     picHolder.posterView = (TextView) convertView.findViewById(R.id.tv_poster);
                     picHolder.locationView = (TextView) convertView.findViewById(R.id.tv_location_info1);
                     picHolder.locationView.setVisibility(View.VISIBLE);
                     picHolder.briefImage = (ImageView) convertView.findViewById(R.id.iv_brief);
                     convertView.setTag(picHolder);
                     break;
                 default:
                     break;
                 }

             }
             else
             {
                 switch (viewType)
                 {
                 case TYPE_TP_NEWS:
                     holder = (NewsItemHolder) convertView.getTag();
                     break;
                 case TYPE_TP_SINGLEPIC:
                     picHolder = (PicNewsItemHolder) convertView.getTag();
                     break;
                 default:
                     break;
                 }
             }

             // A null entry leaves the view as it was: blank if newly inflated, otherwise showing
             // a previous row's content.
             entity = RsNearbyDetailEntityMgr.getInstance().read(position);
             if (entity != null)
             {

                 switch (viewType)
                 {
                 case TYPE_TP_NEWS:
                     holder.titleView.setText(entity.getTitle());
                     holder.posterView.setText(getPosterText(entity));
                     holder.locationView.setText(entity.getLocationInfo());
                     // The badge shows only when the recommendation mark is exactly 1.
                     if( 1 == entity.getMarkReco() )
                     {
                         holder.topBadge.setVisibility(View.VISIBLE);
                     }
                     else
                     {
                         holder.topBadge.setVisibility(View.GONE);
                     }
                     break;
                 case TYPE_TP_SINGLEPIC:
                     picHolder.titleView.setText(entity.getTitle());
                     picHolder.posterView.setText(getPosterText(entity));
                     picHolder.locationView.setText(entity.getLocationInfo());
                     if( 1 == entity.getMarkReco() )
                     {
                         picHolder.topBadge.setVisibility(View.VISIBLE);
                     }
                     else
                     {
                         picHolder.topBadge.setVisibility(View.GONE);
                     }
                     // Only the first picture is shown; getItemViewType picked this type because
                     // that list is not empty.
                     imageFetcher.loadImage(entity.getPicList().get(0), picHolder.briefImage);
                     break;
                 default:
                     break;
                 }

             }

             return convertView;
         }
     }

    
    /**
     * After a failed scan, re-enables the scan button and stops the spinner; showEmptyState
     * differs only in its hint text.
     */
    private void showScanReady()
    {
        scanButton.setFocusable(true);
        scanButton.setClickable(true);
        scanButton.setText(R.string.nearby_scan);
        scanHintView.setText(R.string.nearby_scan_hint);
        loadingAnimation.cancel();
    }

    /**
     * Used when a scan succeeds but the store is still empty; the scan layout stays visible with a
     * no-data hint.
     */
    private void showEmptyState()
    {
        scanButton.setFocusable(true);
        scanButton.setClickable(true);
        scanButton.setText(R.string.nearby_scan);
        scanHintView.setText(R.string.nearby_scan_hint_0data);
        loadingAnimation.cancel();
    }
    private String getPosterText( RsDiscoDataEntity data )
    {
        // Empty text for a missing entry; otherwise the poster value turned into a string.
        return data == null ? "" : new StringBuffer().append(data.getPoster()).toString();
    }

    /**
     * Last step of every NearbyLoadTask, called either straight from onPostExecute or from the
     * delayed NearbyRefreshRunnable. It picks one of three screens from the result and the store
     * size.
     */
    private void onDataLoaded( boolean succ )
    {
        if (succ == true)
        {
            int nearbyLoaded = RsNearbyDetailEntityMgr.getInstance().getSize();
            if( nearbyLoaded > 0 )
            {
                scanLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refreshList(true);
            }
            else
            {
                // display 0 data tip
                showEmptyState();
            }
        }
        else
        {
            showScanReady();
            onLoadFailed(true);
        }
        // Cleared in every branch, so pull-down refresh works again after the scan.
        refreshing = false;
    }

    // stops the pull indicator and hints the user when the network is down
    private void onLoadFailed( boolean isRefreshFailed )
    {
        if (isRefreshFailed == true)
        {
            listView.stopRefresh();
        }
        else
        {
            listView.stopLoadMore();
        }

        // The toast appears only when the device reports no network; other failures just stop the
        // indicator.
        if ( NetStateHelper.getInstance().isNetworkAvailable() == false )
        {
            String networkError = getString(R.string.network_error_hint) + "\n" + getString(R.string.network_check) + "";
            ToastUtils.show(context, networkError);
        }
    }

    /**
     * Opens RsNewsDetailActivity with the tapped list position passed as the extra
     * "topListPosition".
     */
    public class NearbyItemClickListener implements PLA_AdapterView.OnItemClickListener
    {
        private Activity act = null;

        public NearbyItemClickListener(Activity act)
        {
            this.act = act;
        }

        @Override
        public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent(NearbyItemClickListener.this.act, RsNewsDetailActivity.class);
            intent.putExtra("topListPosition", position);
            startActivity(intent);
        }
    }

    public class NearbyRefreshClickListener implements View.OnClickListener
    {
        private Activity act = null;

        public NearbyRefreshClickListener(Activity act)
        {
            this.act = act;
        }

        @Override
        public void onClick(View v)
        {

            // The task starts before the controls switch to scanning. Its result cannot arrive
            // before this handler returns, because onPostExecute runs on the same UI thread.
            new NearbyLoadTask().execute();
            // 1. show refresh animation
            // 2. load news
            // 3. show refresh result and news ( via refresh list )or 0 data tip
            scanButton.setFocusable(false);
            scanButton.setClickable(false);
            scanButton.setText(R.string.nearby_scanning);
            scanHintView.setText(R.string.nearby_scanning_hint);
            loadingAnimation.startNow();
            // Replaces the 100-repeat 3 s turn from initLoadingAnimation with an endless 2 s turn;
            // showScanReady and showEmptyState cancel it.
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setDuration(2000);
            loadingAnimation.start();
        }
    }

    /**
     * Carries a NearbyLoadTask result across the delay posted in that task's onPostExecute; run
     * does not read the stored task.
     */
    class NearbyRefreshRunnable implements Runnable
    {
        private AsyncTask task = null;
        private boolean succ = false;
        public NearbyRefreshRunnable(AsyncTask task, boolean succ)
        {
            this.task = task;
            this.succ = succ;
        }

        @Override
        public void run()
        {
            onDataLoaded(this.succ);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Analytics sessions are paired with onPause, using the context field inherited from the
        // base activity.
        Analytics.getInstance().onResume(context);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Analytics.getInstance().onPause(context);
    }

    @Override
    protected void onDestroy()
    {
        // Empties the shared store before teardown, so the next instance starts its scan with none
        // of this one's rows.
        RsNearbyDetailEntityMgr.getInstance().clear();
        super.onDestroy();
    }

}
