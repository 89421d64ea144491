/*
 * Shows the article list for one top-news item inside the slide-menu shell, taking its title and
 * id from the "name" and "id" intent extras. Rows come from the shared RsTopNewsDetailEntityMgr,
 * which the adapter reads by position and which NewsHistorySyncTask extends in the background
 * through CmsSession. Scrolling near the end, or pulling the footer, starts one sync at a time:
 * loadMoreDisabled blocks further requests until a sync succeeds, and a failed sync or an empty
 * manager turns pull-to-load off. Each row picks one of three layouts by its picture count, and a
 * click opens RsNewsDetailActivity with the article's id and link.
 */
package com.quatelix.discovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.EntityCache;
import com.quatelix.discovery.entity.IdEntityMgr;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsTopNewsDetailEntityMgr;
import com.quatelix.discovery.entity.RsTopNewsEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.cms.NetStateHelper;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.TopNewsBanner;

import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

public class RsTopNewsDetailActivity extends RsSlideMenuActivity implements PLA_AbsListView.OnScrollListener, XListView.IXListViewListener {

	/**
	 * Set by onScroll when the end of the list is near and cleared when scrolling stops; the load
	 * itself starts only once scrolling goes idle.
	 */
	private boolean isLoadingMore;
	/**
	 * Set by onCreate to this instance. Rows are inflated with it, and the banner is built with it.
	 */
	private RsTopNewsDetailActivity activity;
	
	private ImageFetcher imageFetcher;

	private final String logTag = "RsTopNewsDetailActivity";

	/**
	 * Row layout kinds returned by getItemViewType. viewTypeCount must stay equal to how many
	 * there are, because the list recycles views per type.
	 */
	public static final int TYPE_TP_NEWS = 0;
	public static final int TYPE_TP_SINGLEPIC = 1;
	public static final int TYPE_TP_GROUPPIC = 2;
	private int viewTypeCount = 3;
	
	private XListView listView = null;
	private NewsListAdapter adapter = null;
	
	private String newsId;
	private String newsTitle;
	private View failedHeaderView;
	private boolean viewInitialized = false;
	private boolean headerAdded = false;
	/**
	 * Passed to TopNewsBanner as its page type.
	 */
	private int pageType = 1;
	/**
	 * Width of one of three images in a row after 26dp of margins. On a 1080-px screen at density
	 * 3, 26dp is 78 px, so (1080 - 78) / 3 = 334 px; the ImageFetcher is sized with this value.
	 */
	private int itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(26.0F)) / 3;
    /**
     * True while a sync is running and also after a failed one; only a successful sync clears it.
     * Both onLoadMore and onScrollStateChanged check it.
     */
    private boolean loadMoreDisabled = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        
        Intent intent = getIntent();
        newsTitle = intent.getStringExtra("name");
        newsId = intent.getStringExtra("id");
        
        // The fetcher uses the image cache from CachedImageLoader, so pictures already cached
        // there are reused here.
        imageFetcher = new ImageFetcher(this, itemWidth);
		imageFetcher.setLoadingImage(R.drawable.topics_pic_background);
		imageFetcher.setImageCache(CachedImageLoader.getInstance().getImageCache());
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        initView();
    }
    
	private void initView() {
		// onStart runs on each return to the screen, so this guard keeps the content, adapter and
		// listeners from being added twice.
		if (!viewInitialized) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.activity_topnewsdetail, null);
			addContent(contentView);
			setBannerColor(Color.rgb(67, 133, 244));
			setBannerTitle(newsTitle);
		
			listView = (XListView)findViewById(R.id.home_stagger_list);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(false);
			listView.setXListViewListener(this);
			listView.setOnScrollListener(this);
			
			adapter = new NewsListAdapter();
			// Runs before setAdapter, so any failed header is already in the list when the adapter
			// is attached.
			loadNewsList();
			listView.setAdapter(adapter);
			refreshAdapter(true);
			
			viewInitialized = true;
		}
	}
	
	/**
	 * init is true only from initView, where no load is in progress. The footer's stopLoadMore is
	 * therefore called only after a sync.
	 */
	private synchronized void refreshAdapter(boolean init) {
		if (adapter != null) {
			Logger.d(logTag, "refreshGridAdpaterDataSet");
			
			if (!init) {
				listView.stopLoadMore();
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadNewsList(){
		// An empty manager shows the failed header and turns off pull-to-load. With data in the
		// manager but an empty EntityCache, neither branch runs and rows get no click listener
		// until a load-more succeeds.
		if(RsTopNewsDetailEntityMgr.getInstance().getSize() == 0){
			addFailedHeader();
			listView.setPullLoadEnable(false);
        } else if ( EntityCache.getInstance().getSize() > 0 ) {
        	listView.setOnItemClickListener(new ItemClickListener());
        	
        	new TopNewsBanner(activity,pageType, adapter, newsId);
        }
	}
	
	private void addFailedHeader() {
    	// The header view is inflated once and kept. headerAdded prevents adding it twice and
    	// tells removeFailedHeader whether there is anything to remove.
    	if (failedHeaderView == null) {
    		failedHeaderView = LayoutInflater.from(context).inflate(R.layout.main_refresh_failed, null);
    	}
    	if (!headerAdded) {
    		listView.addHeaderView(failedHeaderView);
    		headerAdded = true;
    	}
    }
    
    private void removeFailedHeader() {
    	if (failedHeaderView != null && headerAdded) {
    		listView.removeHeaderView(failedHeaderView);
    		headerAdded = false;
    	}
    }
	
	@Override  
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // 当不滚动时  
        if (scrollState == SCROLL_STATE_IDLE) {
        	// A load requested by onScroll starts here only if loadMoreDisabled is off. The
        	// request flag is cleared either way, so the next near-end scroll can ask again.
        	if (isLoadingMore) {
        		if (!loadMoreDisabled) {
        			onLoadMore();
        		}
        	
        		isLoadingMore = false;
        	}
        }
    }
	
	@Override  
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 判断滚动到底部  
        if (!isLoadingMore && (firstVisibleItem + visibleItemCount >= totalItemCount - 
        		DiscoApp.getInstance().getConfigurator().getHomePageNewsRequestSize() / 5)) {
        	Logger.d(logTag, "onScroll lastInScreen - so load more");
        	
        	isLoadingMore = true;
        }
    }

	/**
	 * Pull-to-refresh is turned off in initView, so this callback has nothing to do.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		Logger.d(logTag, "onLoadMore");
		
		// When offline, the footer is stopped but loadMoreDisabled keeps its value, so a later
		// attempt can still run.
		if(!NetStateHelper.getInstance().isNetworkAvailable()) {
			String msg = context.getString(R.string.network_error_hint) + "\n\t\t\t\t" + context.getString(R.string.network_check);
			ToastUtils.show(context, msg);
			
			listView.stopLoadMore();
        }else if (!loadMoreDisabled) {
			int pageSize = DiscoApp.getInstance().getConfigurator().getTopNewsDetailHistoryRequestSize();
			NewsHistorySyncTask newsHistorySyncTask = new NewsHistorySyncTask(pageSize);
			// Loads from the footer or a scroll stay off until this one succeeds.
			loadMoreDisabled = true;
			newsHistorySyncTask.execute();
        }
	}
    
	/**
	 * A null entity gives an empty string. A null poster value is appended by StringBuffer as the
	 * text "null".
	 */
	private String getPosterText(RsDiscoDataEntity news) {
		if (news == null) {
			return "";
		}
		
		return new StringBuffer().append(news.getPoster()).toString();
	}
	
	class ItemClickListener implements PLA_AdapterView.OnItemClickListener {
	    /**
	     * 当ListView或GridView条目被点击时的回调方法
	     */
	    @Override
		public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
				long id) {
	    	
	    	Intent intent = new Intent(RsTopNewsDetailActivity.this, 
	    			RsNewsDetailActivity.class);
	    	// Subtracts 2 to turn the list position into the manager index, so two list rows come
	    	// before the first entity; tapping position 5 opens entity 3.
	    	intent.putExtra("cid", RsTopNewsDetailEntityMgr.getInstance().read(position-2).getID());
	    	intent.putExtra("url", RsTopNewsDetailEntityMgr.getInstance().read(position-2).getLinkUrl());
	        startActivity(intent);
	        
	        Map<String, String> eventValue = new HashMap<String, String>();
	        // The analytics event carries the channel name looked up from the entity's channel
	        // code.
	        eventValue.put("channel_name", RsChannelMgr.getInstance().read(RsTopNewsDetailEntityMgr.getInstance().read(position - 2).getChannelCode()));
			Analytics.getInstance().onEvent(context, "topnews_list_item_click", eventValue);
	    }
	}
	
	public class NewsListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return RsTopNewsDetailEntityMgr.getInstance().getSize();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolderText textHolder = null;
			ViewHolderSingleImage singleImageHolder = null;
			ViewHolderGroupImage groupImageHolder = null;
			
			// The list recycles views per type, so a non-null convertView carries the holder class
			// that matches this type and the casts below line up.
			final int type = getItemViewType(position);
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				switch (type) {
					case TYPE_TP_NEWS:
						convertView = inflater
								.inflate(R.layout.activity_topnewsdetail_item1, null);
	
						textHolder = new ViewHolderText();
						textHolder.topBadge = (ImageView) convertView
								.findViewById(R.id.topnews_jian);
						textHolder.titleView = (TextView) convertView
								.findViewById(R.id.tv_title);
						textHolder.posterView = (TextView) convertView
								.findViewById(R.id.tv_poster);
							
						convertView.setTag(textHolder);
						break;
					case TYPE_TP_SINGLEPIC:
						convertView = inflater.inflate(
								R.layout.activity_topnewsdetail_item2, null);
							
						singleImageHolder = new ViewHolderSingleImage();
						singleImageHolder.topBadge = (ImageView) convertView
								.findViewById(R.id.topnews_jian);
						singleImageHolder.titleView = (TextView) convertView
								.findViewById(R.id.tv_title);
						singleImageHolder.posterView = (TextView) convertView
								.findViewById(R.id.tv_poster);
						singleImageHolder.briefImage = (ImageView) convertView
								.findViewById(R.id.iv_brief);
						convertView.setTag(singleImageHolder);
	
						break;
					case TYPE_TP_GROUPPIC:
						convertView = inflater.inflate(
								R.layout.activity_topnewsdetail_item3, null);
							
						groupImageHolder = new ViewHolderGroupImage();
						groupImageHolder.topBadge = (ImageView) convertView
								.findViewById(R.id.topnews_jian);
						groupImageHolder.titleView = (TextView) convertView
								.findViewById(R.id.tv_title);
						groupImageHolder.posterView = (TextView) convertView
								.findViewById(R.id.tv_poster);
						groupImageHolder.briefImage1 = (ImageView) convertView
								.findViewById(R.id.iv_brief_1);
						groupImageHolder.briefImage2 = (ImageView) convertView
								.findViewById(R.id.iv_brief_2);
						groupImageHolder.briefImage3 = (ImageView) convertView
								.findViewById(R.id.iv_brief_3);
							
						convertView.setTag(groupImageHolder);
	
						break;
					default:
						break;
				}
			} else {
				switch (type) {
					case TYPE_TP_NEWS:
						textHolder = (ViewHolderText) convertView.getTag();
						break;
					case TYPE_TP_SINGLEPIC:
						singleImageHolder = (ViewHolderSingleImage) convertView.getTag();
						break;
					case TYPE_TP_GROUPPIC:
						groupImageHolder = (ViewHolderGroupImage) convertView.getTag();
						break;
					default:
						break;
				}
			}
		
			RsDiscoDataEntity news = RsTopNewsDetailEntityMgr.getInstance().read(position);
			if (news != null) {
				switch (type) {
					case TYPE_TP_NEWS:
						textHolder.titleView.setText(news.getTitle());
						textHolder.posterView.setText(getPosterText(news));
						
						// The badge is reset to GONE first because a recycled row may still show
						// it from an earlier item; only a mark value of 1 shows it.
						textHolder.topBadge.setVisibility(View.GONE);
						if (1 == news.getMarkReco()) {
							textHolder.topBadge.setVisibility(View.VISIBLE);
						}
						break;
					case TYPE_TP_SINGLEPIC:
						singleImageHolder.titleView.setText(news.getTitle());
						singleImageHolder.posterView.setText(getPosterText(news));
						
						singleImageHolder.topBadge.setVisibility(View.GONE);
						if (1 == news.getMarkReco()) {
							singleImageHolder.topBadge.setVisibility(View.VISIBLE);
						}
						// This type covers one or two pictures, so only the first one is loaded.
						imageFetcher.loadImage(news.getPicList().get(0), singleImageHolder.briefImage);
						break;
					case TYPE_TP_GROUPPIC:
						groupImageHolder.titleView.setText(news.getTitle());
						groupImageHolder.posterView.setText(getPosterText(news));
						
						groupImageHolder.topBadge.setVisibility(View.GONE);
						if (1 == news.getMarkReco()) {
							groupImageHolder.topBadge.setVisibility(View.VISIBLE);
						}
						// Group rows have at least three pictures, so indexes 0 to 2 exist.
						imageFetcher.loadImage(news.getPicList().get(0), groupImageHolder.briefImage1);
						imageFetcher.loadImage(news.getPicList().get(1), groupImageHolder.briefImage2);
						imageFetcher.loadImage(news.getPicList().get(2), groupImageHolder.briefImage3);
						break;
					default:
						break;
				}
			}
			
			return convertView;
		}
	
		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Zero pictures give TYPE_TP_NEWS, 1 or 2 give TYPE_TP_SINGLEPIC, and 3 or more give
			// TYPE_TP_GROUPPIC; this first assignment is only a default.
			int type = TYPE_TP_NEWS;
			int picSize = RsTopNewsDetailEntityMgr.getInstance().read(position).getPicList().size();
			if (picSize <= 0) {
				type = TYPE_TP_NEWS;
			} else if (picSize >= 3) {
				type = TYPE_TP_GROUPPIC;
			} else {
				type = TYPE_TP_SINGLEPIC;
			}
			
			return type;
		}
		
		@Override
		public Object getItem(int position) {
			return RsTopNewsDetailEntityMgr.getInstance().read(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public class ViewHolderText{
			TextView titleView;
			TextView posterView;
			ImageView topBadge;
		}
		
		public class ViewHolderSingleImage{
			TextView titleView;
			TextView posterView;
			ImageView briefImage;
			ImageView topBadge;
		}
		
		public class ViewHolderGroupImage{
			TextView titleView;
			TextView posterView;	
			ImageView topBadge;
			ImageView briefImage1;
			ImageView briefImage2;
			ImageView briefImage3;	
		}
	}
	
	/**
	 * Fetches older articles into the manager on a background thread, then updates the header,
	 * listeners and footer on the UI thread.
	 */
	private class NewsHistorySyncTask extends AsyncTask<Void, Void, Boolean> {
		
		int pageSize = 0;
		
		NewsHistorySyncTask(int pageSize) {
			this.pageSize = pageSize;
		}
		
		@Override
		protected Boolean doInBackground(Void... v) {
			return syncHistory(v);
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			onSyncResult(result);
		}
	
		protected Boolean syncHistory(Void... v) {
			Boolean result = false;

			// The anchor for the history request is looked up first in EntityCache, then in
			// IdEntityMgr. If both miss, null is passed on to syncTopNewsDetailHistory.
			RsTopNewsEntity latestNews = EntityCache.getInstance().readById(newsId);
			if (latestNews == null) {
				latestNews = IdEntityMgr.getInstance().readById(newsId);
			}
			int reqResult = CmsSession.syncTopNewsDetailHistory(pageSize, latestNews);
			// a result of 0 means the sync succeeded
			if (reqResult == 0) {
				result = true;
			}

			return result;
		}

		protected void onSyncResult(Boolean result) {
			// Success removes the failed header, lets scrolling load more and makes the rows
			// open their news. Failure turns off pull-to-load. Both paths end the load-more
			// footer and redraw.
			if (result) {
				removeFailedHeader();
				loadMoreDisabled = false;
				listView.setOnItemClickListener(new ItemClickListener());
			} else {
				listView.setPullLoadEnable(false);
			}
			
			refreshAdapter(false);
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handle keys

		boolean handled = false;

		// Back with the drawer open only closes the drawer and returns false. Otherwise the
		// activity finishes and the key counts as handled. Every other key goes to the superclass.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (isDrawerOpen()) {
				toggleDrawer();
			} else {
				finish();
				handled = true;
			}
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onResume(context);
	}
}
