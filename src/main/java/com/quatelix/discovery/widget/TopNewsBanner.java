/*
 * Builds an image banner of top news entries and adds it as a header to the activity's XListView.
 * In mode 1 the banner shows one entity looked up by id, followed by an extra trailing page for
 * the weekly issue. Other modes show every entity in EntityCache, and in mode 0 a banner with more
 * than one page advances every 4.5 s through PageTimerTask. The constructor fills newsList, queues
 * missing image downloads, registers RefreshHandler and then builds the views; image-load
 * notifications make BannerAdapter recreate its pages. Tapping a page opens a web page, a detail
 * screen after a sync, or the weekly screen.
 */
package com.quatelix.discovery.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsTopNewsDetailActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.activity.RsWeeklyActivity;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.entity.EntityCache;
import com.quatelix.discovery.entity.IdEntityMgr;
import com.quatelix.discovery.entity.RsTopNewsEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.ImageTaskExecutor;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class TopNewsBanner implements OnPageChangeListener {
	/**
	 * Package-private so that PageAdvanceRunnable and RefreshHandler can reach them.
	 */
	ViewPager viewPager;
	BannerAdapter adapter;

	private XListView listView = null;
	private Timer timer;
	Activity activity;

	private LinearLayout pointLayout;

	private TextView titleText;

	private ImageView loadingView;
	private TextView typeText;

	/**
	 * Number of real pages: the number of entries, plus one in mode 1 for the weekly page.
	 */
	private int pageCount;
	private int mode = 0;
	private List<RsTopNewsEntity> newsList = null;

	private LinearLayout failedLayout;
	/**
	 * Real page index (0 to pageCount minus 1) whose indicator dot is currently enabled.
	 */
	private int currentIndex;
	

	private Handler handler = new RefreshHandler(this);

	/**
	 * If mode 1 finds no entity, the constructor returns before preloadImages and setupViews, so
	 * viewPager and adapter stay null.
	 */
	public TopNewsBanner(Activity activity, int mode, RsTopNewsDetailActivity.NewsListAdapter newsListAdapter , String id) {
		this.activity = activity;
		this.mode = mode;
		if (newsList == null) {
			newsList = new ArrayList<RsTopNewsEntity>();
		}
		if (1 == mode) {
			// Falls back to IdEntityMgr when the entity is not in EntityCache; with neither, no
			// banner is built.
			RsTopNewsEntity entity = EntityCache.getInstance().readById(id);
			if (entity == null) {
				entity = IdEntityMgr.getInstance().readById(id);
			}
			if (entity == null) {
				return;
			}
			newsList.add(entity);
		} else {
			// Other modes copy every entity that EntityCache holds.
			newsList.addAll(EntityCache.getInstance().getDataSet());
		}
		preloadImages();
		setupViews();
	}

	/**
	 * Inflates the header layout, attaches it to the list the first time, sizes the page count and
	 * indicator dots, resets to the first entry and positions the pager.
	 */
	private void setupViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.viewpager_subject, null);
		viewPager = (ViewPager) view.findViewById(R.id.hsvp_tab_detail_topnews);
		pointLayout = (LinearLayout) view.findViewById(R.id.ll_tab_detail_point_group);
		titleText = (TextView) view.findViewById(R.id.tv_tab_detail_description);
		typeText = (TextView) view.findViewById(R.id.tv_typedesc);

		if (listView == null) {
			listView = (XListView) activity.findViewById(R.id.home_stagger_list);
			listView.addHeaderView(view);
		}
		loadingView = (ImageView) activity.findViewById(R.id.staggered_progressbar);

		// For example, mode 1 with its single entity gives pageCount 2: the entity page plus the
		// weekly page.
		pageCount = mode == 1 ? newsList.size() + 1 : newsList.size();

		if (1 == mode) {
			failedLayout = (LinearLayout) activity.findViewById(R.id.refresh_failed_layout);
		}

		if (adapter == null) {
			adapter = new BannerAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setOnTouchListener(new BannerTouchListener());
			viewPager.setOnPageChangeListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}

		pointLayout.removeAllViews();
		currentIndex = 0;
		// Index 0 is shown first, which matches the start position the pager is set to below.
		titleText.setText(newsList.get(currentIndex).getTitle());
		typeText.setText(newsList.get(currentIndex).getTypeDesc());

		if (pageCount > 1) {
			for (int i = 0; i < pageCount; i++) {
				View pointView = new View(activity);
				pointView.setBackgroundResource(R.drawable.tab_detail_topnews_point_bg);
				LayoutParams params = new LayoutParams(25, 12);
				// Every dot after the first gets a 10 px gap on its left.
				if (i != 0) {
					// 设置间隔
					params.leftMargin = 10;
					params.bottomMargin = 3;
				}
				pointView.setLayoutParams(params);
				pointView.setEnabled(false);
				pointLayout.addView(pointView);
			}

			// Marks the first page as the current one.
			pointLayout.getChildAt(currentIndex).setEnabled(true);
		}
		// Cancels any earlier timer so that repeating the setup never leaves two timers running.
		stopTimer();
		if (mode == 0 && pageCount > 1) {
			FixedSpeedScroller scroller = new FixedSpeedScroller(activity);
			scroller.setDuration(viewPager, 1500);
			startTimer();
		}
		if (pageCount > 1) {
			// Starts near the middle of the virtual range so the user can swipe both ways, on a
			// multiple of pageCount so that position % pageCount is 0. For pageCount 2: 1073741823
			// % 2 = 1, so the start is 1073741822.
			viewPager.setCurrentItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % pageCount);
		}
	}

	/**
	 * Registers the handler before queuing any download, then queues a screen-width download for
	 * each entry whose cache path is non-empty but whose file does not exist yet.
	 */
	private void preloadImages() {
		EventNotifier.getInstance().register(handler);
		int size = newsList.size();
		for (int i = 0; i < size; i++) {
			String path = CachedImageLoader.getInstance().getImagePath(newsList.get(i).getImageUrl());
			if (!StringUtils.isEmpty(path)) {
				if (!FileUtils.isFileExist(path)) {
					ImageTaskExecutor.getInstance().loadImageTask(newsList.get(i).getImageUrl(), DisplayUtils.getScreenWidth());
				}
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Maps the virtual position back to a real page, moves the enabled dot, updates the captions
	 * and, outside mode 1, makes sure the page's image is cached or being fetched.
	 */
	@Override
	public void onPageSelected(int position) {
		// For example, with pageCount 2, virtual position 1073741825 becomes page 1.
		position = position % pageCount;
		if (pageCount > 1) {
			pointLayout.getChildAt(currentIndex).setEnabled(false);
			pointLayout.getChildAt(position).setEnabled(true);
		}
		currentIndex = position;
		// The trailing weekly page has no entity, so its captions are cleared.
		if (mode == 1 && position == newsList.size()) {
			titleText.setText(null);
			typeText.setText(null);
		} else {
			titleText.setText(newsList.get(currentIndex).getTitle());
			typeText.setText(newsList.get(currentIndex).getTypeDesc());
		}

		// Outside mode 1 every real page index is also a valid newsList index.
		if (mode != 1) {
			Bitmap bitmap = CachedImageLoader.getInstance().loadImageFromFile(newsList.get(position).getImageUrl(), DisplayUtils.getScreenWidth());
			if (bitmap == null) {
				// Skips URLs already being fetched so that the same image is not queued twice.
				if (!ImageTaskExecutor.getInstance().isLoading(newsList.get(position).getImageUrl())) {
					ImageTaskExecutor.getInstance().loadImageTask(newsList.get(position).getImageUrl(), DisplayUtils.getScreenWidth());
				}
			}
		}

	}

	/**
	 * Setting timer to null after cancel lets stopTimer and startTimer be called repeatedly
	 * without touching a cancelled Timer.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Each call creates a new Timer whose first advance fires after 4500 ms and then every 4500
	 * ms; it does not cancel a timer already held.
	 */
	public void startTimer() {
		timer = new Timer();
		timer.schedule(new PageTimerTask(this), 4500L, 4500L);
	}

	/**
	 * Loads a bitmap by URL key through CachedImageLoader in the background and sets it on the
	 * ImageView if that view is still reachable. The weak reference lets the view of a destroyed
	 * page be collected while the load runs.
	 */
	private class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewRef;
		private int cacheWidth = 0;
		private Object imageKey;

		public ImageLoadTask(ImageView imageView, int cacheWidth) {
			imageViewRef = new WeakReference<ImageView>(imageView);
			this.cacheWidth = cacheWidth;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			imageKey = params[0];
			String id = String.valueOf(imageKey);
			return CachedImageLoader.getInstance().loadImage(id, cacheWidth);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		protected void showBitmap(Bitmap bitmap) {
			ImageView imageView = imageViewRef.get();
			if (bitmap != null && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Pauses auto-advance while a finger is down or moving and restarts it on release or cancel,
	 * except in mode 1 or with a single page. Returning false lets the ViewPager still handle the
	 * swipe.
	 */
	class BannerTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (mode == 1 || pageCount <= 1) {
					stopTimer();
				} else {
					startTimer();
				}
			} else {
				stopTimer();
			}
			return false;
		}
	}

	/**
	 * Shows pageCount real pages as Integer.MAX_VALUE virtual positions so the pager scrolls
	 * without end, or as exactly one position when pageCount is 1; position % pageCount selects
	 * the real page.
	 */
	class BannerAdapter extends PagerAdapter {

		private int pendingRefreshes = 0;

		public void notifyDataSetChanged() {
			// Setting the counter to getCount() makes getItemPosition answer POSITION_NONE during
			// the refresh, so ViewPager destroys and recreates the views it holds and picks up new
			// bitmaps. Without it, the default POSITION_UNCHANGED would keep the old views.
			pendingRefreshes = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			int position;

			if (pendingRefreshes > 0) {
				--pendingRefreshes;
				position = POSITION_NONE;
			} else {
				position = super.getItemPosition(object);
			}

			return position;
		}

		@Override
		public int getCount() {
			return pageCount == 1 ? pageCount : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Builds a new ImageView for a virtual position: the weekly picture for the trailing page
		 * in mode 1, otherwise the entry's bitmap from the memory cache, or a default background
		 * while ImageLoadTask fetches it.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ScaleType.CENTER_CROP);

			Bitmap bitmap = null;
			if (mode == 1 && position % pageCount == newsList.size()) {
				imageView.setBackgroundResource(R.drawable.dis_pic_weekly);
			} else {
				// In mode 0, newsList.size() equals pageCount; in mode 1 there is one entry, so
				// this index is always 0.
				RsTopNewsEntity news = newsList.get(position % newsList.size());
				if (news != null) {
					bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(news.getImageUrl());
					if (bitmap == null) {// 如果内存不存在，放入异步任务，回调加载
						new ImageLoadTask(imageView, DisplayUtils.getScreenWidth()).execute(news.getImageUrl());
					}
				}
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setBackgroundResource(R.drawable.topnews_background);
				}
			}
			// The listener gets the real page index, not the virtual position.
			imageView.setOnClickListener(new BannerItemClickListener(position % pageCount));
			container.addView(imageView);
			return imageView;
		}
	}

	/**
	 * Shared by every page's listener, so the 3-second tap window applies across pages.
	 */
	long lastClickTime;

	class BannerItemClickListener implements OnClickListener {
		int position;

		public BannerItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// In mode 1, page 0 (the looked-up entity) ignores taps; only the trailing weekly page
			// responds.
			if (1 == mode && position == 0) {
				return;
			}
			// Ignores taps within 3000 ms of the last accepted one: accepted at 10000 ms, ignored
			// at 12000 ms, accepted at 13500 ms.
			if (System.currentTimeMillis() - lastClickTime > 3000L) {
				lastClickTime = System.currentTimeMillis();
				clickHandler();
			}
		}

		/**
		 * Shows the loading animation first, then opens the weekly screen, a web page or a detail
		 * screen. Entry taps are also reported to Analytics with the entry id.
		 */
		private void clickHandler() {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setImageResource(R.drawable.loading_animation);
			// The cast needs loading_animation to inflate as an AnimationDrawable.
			AnimationDrawable anim = (AnimationDrawable) loadingView.getDrawable();
			anim.start();
			if (mode == 1 && position == newsList.size()) {
				new WeeklyTask().execute();
			} else {
				final RsTopNewsEntity news = newsList.get(position);
				if (news.getRedirect() == 1) {
					Intent intent = new Intent(activity, RsWebActivity.class);
					intent.putExtra("cid", news.getId());
					intent.putExtra("url", news.getLinkUrl());
					activity.startActivity(intent);
					// No background task runs for web links, so the spinner is hidden straight
					// away.
					if (loadingView.getVisibility() == View.VISIBLE)
						loadingView.setVisibility(View.INVISIBLE);
				} else {
					new TopNewsDetailTask(news).execute();
				}
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("topnews_category_id", news.getId());
				Analytics.getInstance().onEvent(activity, "topnews_click", map);
			}

		}
	}

	/**
	 * Syncs weekly data off the UI thread, then on the UI thread either shows failedLayout, if
	 * IdEntityMgr still holds no entries, or opens the weekly activity and finishes the current
	 * one.
	 */
	private class WeeklyTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return this.syncWeekly(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.openWeekly(result);
		}

		protected Boolean syncWeekly(Void... params) {
			CmsSession.syncDiscoveryWeekly();
			// The result is not used; success is judged afterwards by IdEntityMgr's size.
			return true;
		}

		protected void openWeekly(Boolean result) {
			// Only the trailing page in mode 1 starts this task, and mode 1 is the only case that
			// assigns failedLayout.
			if (IdEntityMgr.getInstance().getSize() == 0) {
				failedLayout.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
			} else {
				Intent intent = new Intent(activity, RsWeeklyActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Syncs the detail of one entry in the background, using the configured request size, then
	 * opens the detail activity with the entry's type text and id and hides the spinner.
	 */
	private class TopNewsDetailTask extends AsyncTask<Void, Void, Boolean> {

		RsTopNewsEntity news;

		public TopNewsDetailTask(RsTopNewsEntity news) {
			this.news = news;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return this.syncDetail(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.openDetail(result);
		}

		protected Boolean syncDetail(Void... params) {
			CmsSession.syncTopNewsDetail(DiscoApp.getInstance().getConfigurator().getTopNewsDetailNewRequestSize(), news);
			return true;
		}

		protected void openDetail(Boolean result) {
			Intent intent = new Intent(activity, RsTopNewsDetailActivity.class);
			intent.putExtra("name", news.getTypeDesc());
			intent.putExtra("id", news.getId());
			activity.startActivity(intent);
			if (loadingView.getVisibility() == View.VISIBLE)
				loadingView.setVisibility(View.INVISIBLE);
			super.onPostExecute(result);
		}

	}
}
