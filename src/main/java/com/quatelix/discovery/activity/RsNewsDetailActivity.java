/*
 * Shows one news item's detail page. onCreate reads the intent extras, builds a one-page pager
 * around a scroll view, registers the handler for image-load events, picks a cover ad, and starts
 * a background task. That task syncs the detail through CmsSession and parses the stored detail
 * string into image and text items. Back on the main thread, renderContent fills the title bar,
 * action bar, body and recommended titles. Body children are added one per parsed item, so child
 * index i always matches detailItems index i; initFootHeights, refreshImages and
 * loadImageIfVisible all rely on that, and images are loaded or swapped for a placeholder
 * depending on their screen position.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsCidDetailEntity;
import com.quatelix.discovery.entity.RsCidDetailEntityMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.discovery.entity.RsNearbyDetailEntityMgr;
import com.quatelix.discovery.entity.RsTopNewsDetailEntityMgr;
import com.quatelix.discovery.main.AdBannerView;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.main.ImageTaskExecutor;
import com.quatelix.discovery.main.NewsImageViewer;
import com.quatelix.discovery.main.ShareHelper;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.ImageFormatUtils;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.ListUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.widget.RsCustomViewPager;
import com.quatelix.discovery.widget.RsNewsDetailScrollView;
import com.quatelix.discovery.widget.ViewListPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("HandlerLeak")
public class RsNewsDetailActivity extends Activity {
	private static final String TAG = "RsNewsDetailActivity";

	/**
	 * Receives IMAGE_LOAD_DONE_NOTIFY once onCreate registers it with EventNotifier; it also runs
	 * the footHeightRunnable poll.
	 */
	Handler handler = new NewsDetailHandler(this);
	/**
	 * Re-posts itself every 200 ms until some text child has been laid out, then calls
	 * initFootHeights once.
	 */
	Runnable footHeightRunnable = new NewsDetailPollRunnable(this);

	// one parsed item of the cms detail info
	public class DetailItem {
		/**
		 * For an image item, contentString holds the image uri; for a text item, it holds the
		 * paragraph text.
		 */
		public static final int DETAIL_ITEM_TYPE_IMG = 0;
		public static final int DETAIL_ITEM_TYPE_TXT = 1;

		public int contentType;
		public String contentString;
	}

	/* The first title bar */
	private LinearLayout topLayout;
	private TextView topTitleView;
	private TextView postTimeView;
	private TextView fromView;
	private String title;
	private String postTime;
	private String poster;
	private String originalUrl;
	ImageView progressBar;

	/** Ad section **/
	private RelativeLayout detailLayoutAd;
	private RsAdEntity coverItem;

	private LinearLayout refreshFailedLayout;

	TextView loadingBackground;
	AnimationDrawable animation;

	/* The second bar: action bar */
	LinearLayout bottomBar;
	private RsActionBar actionBar;

	/* Main layout for custom view pager */
	LinearLayout contentLayout;
	LinearLayout recommendLayout;

	private RsCustomViewPager viewPager;
	private List<View> pagerViews;
	/**
	 * Also handed to the pager as its movie view id, so the pager and the title layout refer to
	 * the same view.
	 */
	private int topLayoutId;

	// "查看原文" ---> 详情页到CMS网站的链接处
	private LinearLayout originalLinkLayout;

	/* Recommend News */
	private ImageView divideLine;
	private TextView recommendTitleView;

	String cid = null;
	private String parentCid;
	private String url = null;

	private List<DetailItem> detailItems = null;
	private RsDiscoDataEntity newsEntity = null;
	/**
	 * Every GifDrawable created in loadImageHeight is kept here so recycleImages can release them
	 * when the page is destroyed.
	 */
	private List<GifDrawable> gifDrawables = new ArrayList<GifDrawable>();

	/**
	 * Images whose running bottom offset in initFootHeights is below this are loaded eagerly, and
	 * the rest get a placeholder; with a 1920 px screen the limit is 3840 px.
	 */
	private int maxVisibleHeight = DisplayUtils.getScreenHeight() * 2;
	private int topPadding = DisplayUtils.dip2px(24);
	private int sidePadding = DisplayUtils.dip2px(14);

	/**
	 * Created in renderContent only when there are items, so onKeyDown null-checks it.
	 */
	private NewsImageViewer contentClickHelper = null;

	OnClickListener clickListener = new NewsDetailClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detail);
		Logger.d(TAG, "onCreate");

		// readIntent must run first because loadCoverItem and AdBannerView need cid and parentCid.
		// initViews must run before loadCoverItem, which may hide detailLayoutAd.
		readIntent(getIntent());
		initViews();
		EventNotifier.getInstance().register(handler);
		loadCoverItem();
		new AdBannerView(this, new String[] { cid, parentCid }, TAG, coverItem);
		// Turned back off in onDestroy.
		CachedImageLoader.getInstance().setZoom(true);
		loadNewsDetail();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LanguageMonitor.changeLanguageMonitor(this);
	}

	private boolean viewsInitialized = false;

	private void initViews() {
		// The guard makes repeated calls harmless; views are looked up and inflated only once.
		if (!viewsInitialized) {
			progressBar = (ImageView) findViewById(R.id.detail_progressbar);
			progressBar.setImageResource(R.drawable.loading_animation);
			// The cast relies on loading_animation being an animation-list drawable.
			animation = (AnimationDrawable) progressBar.getDrawable();
			animation.start();

			detailLayoutAd = (RelativeLayout) findViewById(R.id.detail_layout_ad);
			refreshFailedLayout = (LinearLayout) findViewById(R.id.refresh_failed_layout);
			loadingBackground = (TextView) findViewById(R.id.bg_loading);

			topLayoutId = R.id.news_detail_top_layout;

			viewPager = (RsCustomViewPager) this.findViewById(R.id.vPager);
			pagerViews = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflated without a parent and placed in a one-element list, so the pager has exactly
			// one page.
			RsNewsDetailScrollView view = (RsNewsDetailScrollView) inflater.inflate(R.layout.view_pager_item_color_layout, null);
			pagerViews.add(view);

			viewPager.setAdapter(new ViewListPagerAdapter(pagerViews));
			viewPager.setMovieViewID(topLayoutId);

			view.setOnScrollListener(scrollListener);
			view.setOnScrollStateChangedListener(scrollStateListener);

			topLayout = (LinearLayout) view.findViewById(topLayoutId);
			topTitleView = (TextView) view.findViewById(R.id.top_title_textView);
			postTimeView = (TextView) view.findViewById(R.id.detail_posttime_textView);
			fromView = (TextView) view.findViewById(R.id.detail_from_textView);
			contentLayout = (LinearLayout) view.findViewById(R.id.news_detail_top_content_layout);
			recommendLayout = (LinearLayout) view.findViewById(R.id.news_detail_recommend_layout);
			originalLinkLayout = (LinearLayout) view.findViewById(R.id.ll_link_original);
			originalLinkLayout.setOnClickListener(clickListener);
			divideLine = (ImageView) view.findViewById(R.id.iv_recommend_divide_line);
			recommendTitleView = (TextView) view.findViewById(R.id.tv_recommend_news);

			// The pager stays hidden until renderContent has items to show.
			viewPager.setVisibility(View.GONE);
			viewsInitialized = true;
		}
	}

	/**
	 * Any extra may be missing and come back null; a null url makes the load task report failure.
	 */
	private void readIntent(Intent intent) {
		String pCid = intent.getStringExtra("parentcid");
		String mCid = intent.getStringExtra("cid");
		String mUrl = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		postTime = intent.getStringExtra("postTime");
		poster = intent.getStringExtra("poster");
		originalUrl = intent.getStringExtra("originalUrl");
		Logger.d(TAG, "get cid = " + mCid + ", url = " + mUrl);
		cid = mCid;
		url = mUrl;
		parentCid = pCid;

	}

	/**
	 * Runs only for a top-level page (no parentCid) whose entity is in DiscoDataEntityMgr. It
	 * keeps every ad whose channel is "ch1", plus ads of this news' channel that are type 1 and
	 * have their image cached; the first kept ad becomes coverItem. Otherwise the ad area is
	 * hidden and coverItem stays null.
	 */
	private void loadCoverItem() {
		List<RsAdEntity> coverItems = new ArrayList<RsAdEntity>();
		RsDiscoDataEntity discoDataEntity = DiscoDataEntityMgr.getInstance().read(cid);

		if (StringUtils.isEmpty(parentCid) && null != discoDataEntity) {
			int size = RsAdEntityMgr.getInstance().getSize();
			for (int i = 0; i < size; i++) {
				RsAdEntity adEntity = RsAdEntityMgr.getInstance().read(i);

				String md5Name = ChannelResUtils.stringToMD5(adEntity.getImageUrl());
				String imageCacheDir = Configurator.getImageCacheDir();
				// The cached file is named by the MD5 of the ad's image url, inside the image
				// cache directory.
				String imagePath = new StringBuilder(imageCacheDir).append(File.separator).append(md5Name).toString();

				String channelCode = null;
				String adChannelCode = null;
				int contentType;
				if (!StringUtils.isEmpty(adEntity.getChannelCode())) {
					channelCode = discoDataEntity.getChannelCode();
					adChannelCode = adEntity.getChannelCode();
					contentType = adEntity.getType();

					if ("ch1".equals(adChannelCode)) {
						coverItems.add(adEntity);
					} else if (channelCode.equals(adChannelCode) && FileUtils.isFileExist(imagePath) && contentType == 1) {
						coverItems.add(adEntity);
					}
				}
			}

			if (null != coverItems && coverItems.size() > 0) {
				coverItem = coverItems.get(0);
			}
		} else {
			detailLayoutAd.setVisibility(View.GONE);
		}
	}

	final void loadNewsDetail() {
		new NewsDetailLoadTask().execute();
	}

	/**
	 * @Description 读取这条新闻的实体，其channel_code决定标题栏的颜色。
	 * @return RsDiscoDataEntity object of this news
	 */

	private RsDiscoDataEntity findNewsEntity() {
		RsDiscoDataEntity discoDataEntity = DiscoDataEntityMgr.getInstance().read(cid);
		if (null == discoDataEntity) {
			RsCidDetailEntity cidDetailEntity = null;
			if (!StringUtils.isEmpty(parentCid)) {
				cidDetailEntity = RsCidDetailEntityMgr.getInstance().read(parentCid);
			}

			if (null != cidDetailEntity) {
				ArrayList<RsDiscoDataEntity> recommenewsList = cidDetailEntity.getRecommendNewsList();
				if (!ListUtils.isEmpty(recommenewsList)) {
					for (int i = 0; i < recommenewsList.size(); i++) {
						discoDataEntity = recommenewsList.get(i);
						if (discoDataEntity.getID().equals(cid)) {
							return discoDataEntity;
						}
					}
					// A non-empty recommended list with no matching id ends the search with null,
					// without trying favorites. A parent detail with an empty list also yields
					// null.
					return null;
				}
			} else {
				RsFavoriteEntity favoriteEntity = RsFavoriteMgr.getInstance().read(cid);
				if (null != favoriteEntity) {
					discoDataEntity = favoriteEntity.getContentDataEntity();
				} else {
					discoDataEntity = RsTopNewsDetailEntityMgr.getInstance().read(cid);
					if (null == discoDataEntity) {
						discoDataEntity = RsNearbyDetailEntityMgr.getInstance().read(cid);
					}
				}
			}
		}

		return discoDataEntity;
	}

	/*
	 * Render view content
	 */
	private void renderContent() {
		// The loading state is cleared even when there is nothing to render.
		loadingBackground.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

		if (!ListUtils.isEmpty(detailItems)) {
			contentClickHelper = new NewsImageViewer(this, detailItems);
			viewPager.setVisibility(View.VISIBLE);
			/*
			 * Render title bar
			 */
			newsEntity = findNewsEntity();
			// The page needs either a stored entity or a title from the intent; with neither, it
			// finishes.
			if (newsEntity != null || title != null) {
				// With only intent data, the pager margins are zeroed and the title, time and
				// poster come from the extras; no action bar is added.
				if (newsEntity == null && title != null) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					params.setMargins(0, 0, 0, 0);
					viewPager.setLayoutParams(params);
					topTitleView.setText(title);
					postTimeView.setText(getString(R.string.posttime) + postTime);
					fromView.setText(getString(R.string.from) + poster);
				} else {
					// For example, channel "ch5" looks up drawable color_ch5 and falls back to
					// color_ch33.
					int resourceId = getDetailTopResId(RsNewsDetailActivity.this, newsEntity.getChannelCode());

					topLayout.setBackgroundResource(resourceId);
					// Falls back to the description when the title is empty.
					if (StringUtils.isEmpty(newsEntity.getTitle())) {
						topTitleView.setText(newsEntity.getDescription());
					} else {
						topTitleView.setText(newsEntity.getTitle());
					}

					String postTimeText = ChannelResUtils.utc2Local(newsEntity.getPostTime());
					postTimeView.setText(getString(R.string.posttime) + postTimeText);
					fromView.setText(getString(R.string.from) + newsEntity.getPoster());
				}

				/*
				 * Render action bar
				 */
				if (null != newsEntity) {
					bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
					bottomBar.setVisibility(View.VISIBLE);
					actionBar = new RsActionBar(this, newsEntity, parentCid);
					bottomBar.addView(actionBar);
				}

				/*
				 * Render main body
				 */
				TextView textView = null;
				// Only the first body child gets the 24 dp top padding; later children start at
				// zero. loadImageHeight applies the same rule to image margins.
				int paddingTop = topPadding;
				int paddingLeft = sidePadding;
				int paddingRight = sidePadding;
				int paddingBottom = paddingRight;
				boolean hasText = false;

				for (int i = 0; i < detailItems.size(); i++) {
					DetailItem item = detailItems.get(i);
					if (item.contentType == DetailItem.DETAIL_ITEM_TYPE_IMG) {
						GifImageView imageView = new GifImageView(this);
						setupImageView(imageView, item.contentString, 0);

						imageView.setOnClickListener(contentClickHelper.getClickListener());
						imageView.setOnLongClickListener(contentClickHelper.getLongClickListener());
						contentLayout.addView(imageView);
						// The view id is the item's index in detailItems.
						imageView.setId(i);
					} else {
						textView = new TextView(this);
						if (contentLayout.getChildCount() == 0) {
							textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						} else {
							textView.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
						}
						textView.setText(item.contentString);
						textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.detail_content_text_size));
						textView.setLineSpacing(8f, 1.0f);
						contentLayout.addView(textView);
						hasText = true;
					}
				}

				// getLineCount stays 0 until text has been laid out, so heights are computed via
				// the 200 ms poll. With no text there is nothing to wait for.
				if (hasText) {
					handler.postDelayed(footHeightRunnable, 200);
				} else {
					initFootHeights();
				}

				/*
				 * Render recommend news
				 */
				RsCidDetailEntity cidDetailEntity = RsCidDetailEntityMgr.getInstance().read(cid);
				ArrayList<RsDiscoDataEntity> recommendNewsList = cidDetailEntity.getRecommendNewsList();

				// No recommendations hides the divider and heading and ends rendering here.
				if (ListUtils.isEmpty(recommendNewsList)) {
					divideLine.setVisibility(View.GONE);
					recommendTitleView.setVisibility(View.GONE);
					return;
				}
				for (int i = 0; i < recommendNewsList.size(); i++) {
					RsDiscoDataEntity discoDataEntity = recommendNewsList.get(i);

					View convertView = LayoutInflater.from(this).inflate(R.layout.news_detail_recommend_item_layout, null);
					TextView titleTextView = (TextView) convertView.findViewById(R.id.tv_recommend_title);
					// The id is the index into recommendNewsList, which the click listener reads
					// back to pick the entity.
					titleTextView.setId(i);

					if (StringUtils.isEmpty(discoDataEntity.getTitle())) {
						titleTextView.setText(discoDataEntity.getDescription());
					} else {
						titleTextView.setText(discoDataEntity.getTitle());
					}
					recommendLayout.addView(convertView);
					titleTextView.setOnClickListener(new com.quatelix.discovery.activity.RecommendClickListener(this, recommendNewsList));
				}
			} else {
				// Neither an entity nor an intent title was found.
				Logger.e(TAG, "refresh view failed as entity not found");
				finish();
				return;
			}
		}
	}

	/**
	 * Missing keys set the matching field to null.
	 */
	protected void applyParams(Map<String, String> params) {
		cid = params.get("cid");
		parentCid = params.get("parentcid");
		url = params.get("url");
	}

	/**
	 * Walks a string of <img>uri</img> and <txt>text</txt> blocks, optionally separated by \r\n.
	 * After each full block, the consumed prefix is dropped and start becomes an index into the
	 * remainder. Trace for "<txt>Hi</txt><img>a.jpg</img>": the head "<txt>" gives a 24-char
	 * remainder, text "Hi" ends at 2, so start is 8. The head at 8 is "<img>", giving an 11-char
	 * remainder; "a.jpg" ends at 5, so start is 11, which equals the length and ends the loop.
	 * Result: text "Hi", then image "a.jpg".
	 */
	private boolean parseDetailInfo(RsCidDetailEntity cidDetailEntity) {
		String string = cidDetailEntity.getDetailInfo();
		if (StringUtils.isEmpty(string)) {
			return false;
		}
		int stringLength = string.length();
		List<DetailItem> splittedList = new ArrayList<DetailItem>();

		int start = 0;
		// Every block is recognized by its first five characters.
		int headLength = 5; // "xxxx>".length()
		while (start != stringLength) {
			// Stops once five or fewer characters remain after start.
			if (start + headLength >= stringLength) {
				break;
			}
			String headString = string.substring(start, start + headLength);

			// filter out "\r\n"
			if (!StringUtils.isEmpty(headString) && headString.indexOf("\r\n") == 0) {
				// These skips and the ones in the continue branches below move start within the
				// current string without dropping the prefix.
				start += 2;
				continue;
			}

			// filter out </txt>
			if (!StringUtils.isEmpty(headString) && headString.indexOf("</txt") == 0) {
				start += 6;
				continue;
			}

			// Moves start past the head; remainder begins right after it.
			start += headLength;
			String remainder = string.substring(start);

			DetailItem item = null;
			if (!StringUtils.isEmpty(headString) && headString.equals("<img>")) {
				int end = remainder.indexOf("</img>");
				item = new DetailItem();
				item.contentString = remainder.substring(0, end);
				item.contentType = DetailItem.DETAIL_ITEM_TYPE_IMG;
				// From here start indexes into remainder, which becomes string below.
				start = end + 6; // length("</img>")

			} else if (!StringUtils.isEmpty(headString) && headString.equals("<txt>")) {
				// detect continuous <txt>
				if (remainder.indexOf("<txt>") == 0) {
					// For "<txt><txt>", start moves past the second head in the same string.
					start += 5; // length("<txt>");
					continue;
				}
				if (remainder.indexOf("<img>") == 0) {
					// For "<txt><img>", start already sits on "<img>", so the next pass reads it
					// as the head.
					continue;
				}

				int end = remainder.indexOf("</txt>");
				item = new DetailItem();
				item.contentString = remainder.substring(0, end);
				item.contentType = DetailItem.DETAIL_ITEM_TYPE_TXT;
				start = end + 6; // length("</txt>")

			} else if (!StringUtils.isEmpty(headString) && headString.equals("</txt>")) {
				// detect continuous </txt>
				if (remainder.indexOf("</txt>") == 0) {
					start += 6; // length("</txt>");
					continue;
				}
			} else if (!StringUtils.isEmpty(headString) && headString.equals("\r\n")) {
				// line break, nothing to add
			} else {
				// unrecognized string, break operation
				break;
			}

			// Keeps the loop bounds consistent with start, which now indexes into remainder.
			stringLength = remainder.length();
			if (item != null) {
				splittedList.add(item);
			}
			string = remainder;
		}

		// Only an empty detail string returns false, and it leaves detailItems unchanged. An
		// unrecognized head stops the walk but keeps the items parsed so far.
		detailItems = splittedList;
		return true;
	}

	/**
	 * An empty linkCid does nothing. Without an entity, the intent's originalUrl is used in a
	 * fresh intent that carries only the url. With an entity that has an origin url, that url is
	 * added and an analytics event with the channel name is sent. Otherwise no page is opened.
	 */
	void openWebPage(String linkCid) {
		if (!StringUtils.isEmpty(linkCid)) {
			Intent intent = new Intent(this, RsWebActivity.class);
			intent.putExtra("cid", linkCid);

			/*
			 * 点击"查看原文"时，如果新闻实体为空，直接使用Intent传入的"originalUrl"链接
			 */
			RsDiscoDataEntity discoDataEntity = findNewsEntity();
			if (discoDataEntity == null && originalUrl != null) {
				intent = new Intent(this, RsWebActivity.class);
				intent.putExtra("url", originalUrl);

			} else if (discoDataEntity != null && !StringUtils.isEmpty(discoDataEntity.getOriginUrl())) {
				intent.putExtra("url", discoDataEntity.getOriginUrl());
				Map<String, String> args = new HashMap<String, String>();
				String channelName = RsChannelMgr.getInstance().read(discoDataEntity.getChannelCode());
				args.put("channel_name", channelName);
				Analytics.getInstance().onEvent(this, "news_detail_click_original", args);
			} else {
				return;
			}
			startActivity(intent);
		}
	}

	/**
	 * @Description 根据该条新闻所属的Channel来设置相应的颜色
	 * @param context
	 *            the context
	 * @param channelCode
	 *            channel code
	 * @return 该条新闻对应的颜色资源
	 */
	private static int getDetailTopResId(Context context, String channelCode) {
		int resourceId = R.drawable.color_ch33;
		if (context != null && !StringUtils.isEmpty(channelCode)) {
			String detailColor = "color_" + channelCode;
			Resources resources = context.getResources();
			resourceId = R.drawable.color_ch33;
			try {
				resourceId = resources.getIdentifier(detailColor, "drawable", context.getPackageName());
			} catch (Exception e) {
				resourceId = 0;
			}
			if (resourceId == 0) {
				resourceId = R.drawable.color_ch33;
			}
		}
		return resourceId;
	}

	/**
	 * The first item whose cached path is a GIF recycles and clears every tracked GifDrawable, so
	 * later GIF items find the list empty. Other items are handed to CachedImageLoader.recycle by
	 * their content string.
	 */
	final void recycleImages() {
		// remove all bitmaps on destroy to save memory
		if (!ListUtils.isEmpty(detailItems)) {
			for (int i = 0; i < detailItems.size(); i++) {
				DetailItem item = detailItems.get(i);
				String imagePath = CachedImageLoader.getInstance().getImagePath(item.contentString);
				if (ImageFormatUtils.isGif(imagePath)) {
					for (int j = 0; j < gifDrawables.size(); j++) {
						GifDrawable gifDrawable = gifDrawables.get(j);
						gifDrawable.recycle();
					}
					gifDrawables.clear();
				} else {
					CachedImageLoader.getInstance().recycle(item.contentString);
				}
			}
		}
	}

	/**
	 * True once any TextView child reports at least one line, which happens only after layout.
	 */
	final boolean hasLaidOutText() {
		boolean hasTxt = false;
		if (contentLayout != null) {
			int nCount = contentLayout.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View view = contentLayout.getChildAt(i);
				if (!(view instanceof TextView)) {
					continue;
				}
				if (((TextView) view).getLineCount() > 0) {
					hasTxt = true;
					break;
				}
			}
		}

		return hasTxt;
	}

	/**
	 * Stores each child's running bottom offset as a string tag. A non-empty tag marks the child
	 * as measured, and refreshImages and loadImageIfVisible skip untagged children. Example with
	 * sidePadding 42 px: a 3-line text at 40 px per line gives 162, and a 600 px image after it
	 * gives 804.
	 */
	final void initFootHeights() {
		if (contentLayout != null) {
			Logger.d(TAG, "initViewFootHeight");
			int imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(14) * 2;
			int footHeight = 0;
			int paddingLeft = sidePadding;
			int nCount = contentLayout.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View view = contentLayout.getChildAt(i);
				DetailItem item = detailItems.get(i);
				if (view instanceof GifImageView) {
					String uri = item.contentString;
					if (footHeight < maxVisibleHeight) {
						// 判断图片不在本地
						String imagePath = CachedImageLoader.getInstance().getImagePath(item.contentString);
						// A known path with no file means the image is not cached yet. The
						// placeholder is measured and a download is queued; ImageTaskExecutor
						// later leads to an IMAGE_LOAD_DONE_NOTIFY.
						if (!StringUtils.isEmpty(imagePath) && !FileUtils.isFileExist(imagePath)) {
							view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							footHeight += view.getMeasuredHeight();

							// 加载图片
							ImageTaskExecutor.getInstance().loadImageTask(item.contentString, imageWidth);
						} else {
							// An empty path also lands here; loadImageHeight then shows the
							// placeholder and returns 0.
							footHeight += loadImageHeight((GifImageView) view, uri) + paddingLeft;
						}
					} else {
						Logger.d(TAG, "out of visible height of index = " + i);
						// Images past maxVisibleHeight only get the placeholder and count its
						// measured height.
						setupImageView((GifImageView) view, item.contentString, 0);

						view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						footHeight += view.getMeasuredHeight();
					}
				} else {
					int lines = ((TextView) view).getLineCount();
					int lineHeight = ((TextView) view).getLineHeight();
					footHeight += lineHeight * lines + paddingLeft;
				}
				view.setTag(String.valueOf(footHeight));
			}
		}
	}

	private RsNewsDetailScrollView.OnScrollListener scrollListener = new NoopScrollListener(this);

	private RsNewsDetailScrollView.OnScrollStateChangedListener scrollStateListener = new ScrollStateListener(this);

	/**
	 * Called with the uri of a finished download. Only the first tagged image child showing that
	 * uri is considered. It is loaded only if it lies in the visible range; duplicates further
	 * down wait for refreshImages.
	 */
	final void loadImageIfVisible(String contentString) {
		if (contentLayout == null || StringUtils.isEmpty(contentString)) {
			return;
		}

		// Loads are skipped during scrolling; ScrollStateListener calls refreshImages when it
		// stops, which catches up.
		if (isScrolling()) {
			return;
		}

		int nCount = contentLayout.getChildCount();
		int[] mPoint = new int[2];
		for (int i = 0; i < nCount; i++) {
			View view = contentLayout.getChildAt(i);
			DetailItem item = detailItems.get(i);
			if (!(view instanceof GifImageView) || !item.contentString.equals(contentString) || StringUtils.isEmpty((String) view.getTag())) {
				continue;
			}

			view.getLocationOnScreen(mPoint);
			int top = mPoint[1];
			boolean inVisualRange = isInVisibleRange(top, view.getHeight());
			if (inVisualRange) {
				loadImageHeight((GifImageView) view, item.contentString);
			}
			break;
		}
	}

	/**
	 * Returns the displayed image height in pixels. It returns 0 for an empty uri, an unknown
	 * path, a missing file, or a failed decode; every 0 except the empty uri leaves the
	 * placeholder in place.
	 */
	private int loadImageHeight(GifImageView imageView, String uri) {
		int nHeight = 0;

		if (StringUtils.isEmpty(uri)) {
			return nHeight;
		}

		int nImgWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(14) * 2;
		int paddingTop = topPadding;
		int paddingLeft = sidePadding;
		int paddingRight = sidePadding;
		int paddingBottom = paddingRight;
		String imagePath = CachedImageLoader.getInstance().getImagePath(uri);
		if (StringUtils.isEmpty(imagePath)) {
			// 参照上面逻辑，本地无法获取路径时作一次补丁处理
			setupImageView(imageView, uri, 0);
			return nHeight;
		}

		File file = new File(imagePath);
		if (file.exists()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nImgWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			// Top margin only for the first child, matching the text padding rule.
			if (contentLayout.indexOfChild(imageView) == 0) {
				params.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
			} else {
				params.setMargins(paddingLeft, 0, paddingRight, paddingBottom);
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setPadding(0, 0, 0, 0);
			imageView.setLayoutParams(params);

			if (ImageFormatUtils.isGif(imagePath)) {
				GifDrawable gifDrawable = null;
				try {
					// Gif
					gifDrawable = new GifDrawable(file);
					// Tracked before use so recycleImages can release it.
					gifDrawables.add(gifDrawable);

					gifDrawable.start();
					imageView.setImageResource(0);
					imageView.setImageDrawable(gifDrawable);
					// The height is read from the file, not from the drawable.
					nHeight = CachedImageLoader.getBitmapHeight(imagePath);
				} catch (Exception e) {
					e.printStackTrace();
					// exception occurs ,gif resource should be recycled
					if (gifDrawable != null) {
						gifDrawable.recycle();
					}
				} catch (OutOfMemoryError e) {

				}
			} else {
				// The memory cache is tried first; a miss decodes the file scaled to the content
				// width.
				Bitmap bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(uri);
				if (bitmap == null) {
					bitmap = CachedImageLoader.getInstance().loadImageFromFile(uri, nImgWidth);
				}

				if (bitmap != null && !bitmap.isRecycled()) {
					imageView.setImageDrawable(null);
					imageView.setImageBitmap(bitmap);
					nHeight = bitmap.getHeight();
				}
			}
		}

		if (nHeight == 0) {
			// 参照上面逻辑，高度无法获取时作一次补丁处理
			setupImageView(imageView, uri, 0);
		}
		return nHeight;
	}

	/**
	 * Accepts views whose top lies between half a screen above the screen and 1.5 screens below
	 * its top. With a 1920 px screen: top -500 and height 300 gives 760 > 0, so it is in range.
	 * Top 3000 is out because 2880 - 3000 < 0. Top -1500 and height 400 gives -140, so it is out.
	 */
	private boolean isInVisibleRange(int top, int height) {
		boolean inVisualRange = false;
		int halfScreenHeight = DisplayUtils.getScreenHeight() / 2;
		int lowerLimit = DisplayUtils.getScreenHeight() * 3 / 2;

		if ((top < 0 && ((top + height + halfScreenHeight) > 0)) || (top >= 0 && (lowerLimit - top) > 0)) {
			inVisualRange = true;
		}
		return inVisualRange;
	}

	/**
	 * Swaps the view to the placeholder, with wrap height when height is 0 or a fixed height
	 * otherwise, so a view can keep its current size.
	 */
	private void setupImageView(GifImageView bitmapView, String uri, int height) {
		if (bitmapView == null || StringUtils.isEmpty(uri)) {
			return;
		}

		int width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(14) * 2;
		int measureHeight = (height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, measureHeight, 1);
		bitmapView.setLayoutParams(layoutParams);
		String imagePath = CachedImageLoader.getInstance().getImagePath(uri);
		boolean isGif = ImageFormatUtils.isGif(imagePath);
		if (isGif) {
			Drawable drawable = bitmapView.getDrawable();
			// The view's current GIF is recycled before the placeholder replaces it.
			if (drawable instanceof GifDrawable) {
				bitmapView.setImageDrawable(null);
				GifDrawable gifDrawable = (GifDrawable) drawable;
				gifDrawable.recycle();
			}
		}
		// 补丁处理bitmapView的当前Bitmap
		Bitmap bitmap = CachedImageLoader.getInstance().readResourceBitmap(this, R.drawable.info_background_icon);
		bitmapView.setImageDrawable(null);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmapView.setImageResource(R.drawable.info_background_icon);
		} else {
			bitmapView.setImageBitmap(bitmap);
		}

		// 判断当前uri在这个详情页出现多，减低内存不足风险
		boolean duplicate = isDuplicateImage(uri);
		if (!duplicate) {
			// 当该uri在本页唯一时,从内存中remove掉该uri对应的Bitmap
			if (!isGif) {
				bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(uri);
			} else {
				bitmap = null;
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				CachedImageLoader.getInstance().remove(uri);
				bitmap.recycle();
			}
		}
	}

	@Override
	protected void onDestroy() {
		Logger.d(TAG, "onDestroy");
		super.onDestroy();

		try {
			// Drops a pending height poll so it cannot run after the views are released.
			handler.removeCallbacks(footHeightRunnable);
		} catch (Exception e) {
		}

		CachedImageLoader.getInstance().setZoom(false);
		recycleImages();

		// Matches the register call in onCreate.
		EventNotifier.getInstance().unRegister(handler);
		ShareHelper.getInstance().releaseQQShareRes();
	}

	@Override
	protected void onResume() {
		Logger.d(TAG, "onResume");
		super.onResume();
		Analytics.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		super.onPause();
		Analytics.getInstance().onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the share window first, then the image popup, and only then finishes;
			// res stays false when just a popup was closed.
			if (actionBar != null && actionBar.isShareWindowOpen()) {
				actionBar.closeShareWindow();
			} else if (contentClickHelper != null && contentClickHelper.isPopupShowing()) {
				contentClickHelper.closePopup();
			} else {
				finish();
				res = true;
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * For each tagged image child: a GIF is reloaded whenever its drawable is not already a
	 * GifDrawable, whatever its position. Other images in range get a download queued if the file
	 * is missing, or are shown from cache. Out-of-range images get the placeholder at their
	 * current height, which frees bitmaps used only once on the page.
	 */
	final void refreshImages() {
		int nCount = contentLayout.getChildCount();
		int[] mPoint = new int[2];
		int imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(14) * 2;
		for (int i = 0; i < nCount; i++) {
			View view = contentLayout.getChildAt(i);
			DetailItem item = detailItems.get(i);
			if (!(view instanceof GifImageView) || StringUtils.isEmpty((String) view.getTag())) {
				continue;
			}

			view.getLocationOnScreen(mPoint);
			int top = mPoint[1];

			String imagePath = CachedImageLoader.getInstance().getImagePath(item.contentString);
			if (ImageFormatUtils.isGif(imagePath)) {
				Drawable drawable = ((GifImageView) view).getDrawable();
				if (!(drawable instanceof GifDrawable)) {
					loadImageHeight((GifImageView) view, item.contentString);
				}
				continue;
			}

			boolean inVisualRange = isInVisibleRange(top, view.getHeight());
			if (inVisualRange) {
				// 判断图片不在本地
				if (!StringUtils.isEmpty(imagePath) && !FileUtils.isFileExist(imagePath)) {
					// 加载图片
					ImageTaskExecutor.getInstance().loadImageTask(item.contentString, imageWidth);
				} else {
					loadImageHeight((GifImageView) view, item.contentString);
				}
			} else {
				setupImageView((GifImageView) view, item.contentString, view.getHeight());
			}
		}
	}

	/**
	 * True when more than one image item uses this uri; text items never count.
	 */
	private boolean isDuplicateImage(String uri) {
		boolean duplicate = false;
		if (StringUtils.isEmpty(uri)) {
			return duplicate;
		}
		int duplicateCount = 0;
		for (int i = 0; i < detailItems.size(); i++) {
			DetailItem item = detailItems.get(i);
			if (item.contentType == DetailItem.DETAIL_ITEM_TYPE_IMG && !StringUtils.isEmpty(item.contentString) && item.contentString.equals(uri)) {
				duplicateCount += 1;
			}
		}
		if (duplicateCount > 1) {
			duplicate = true;
		}
		return duplicate;
	}

	/**
	 * Holds the activity so the listener can be created in a field initializer. Only the
	 * original-link view reacts, by opening the web page for the current cid.
	 */
	private static class NewsDetailClickListener implements OnClickListener {
		RsNewsDetailActivity mDetailActivity;

		public NewsDetailClickListener(RsNewsDetailActivity detailActivity) {
			mDetailActivity = detailActivity;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_link_original: {
				mDetailActivity.openWebPage(mDetailActivity.cid);
			}
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private static class NewsDetailHandler extends Handler {
		RsNewsDetailActivity mDetailActivity;

		public NewsDetailHandler(RsNewsDetailActivity detailActivity) {
			mDetailActivity = detailActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EventNotifier.IMAGE_LOAD_DONE_NOTIFY:
				if (mDetailActivity != null) {
					mDetailActivity.loadImageIfVisible((String) msg.obj);
				}
				break;
			}
		}
	}

	/**
	 * If no text child ever gets a line, it keeps re-posting until onDestroy removes it.
	 */
	private static class NewsDetailPollRunnable implements Runnable {
		RsNewsDetailActivity mDetailActivity;

		public NewsDetailPollRunnable(RsNewsDetailActivity detailActivity) {
			mDetailActivity = detailActivity;
		}

		@Override
		public void run() {
			if (mDetailActivity.hasLaidOutText()) {
				mDetailActivity.initFootHeights();
			} else {
				mDetailActivity.handler.postDelayed(mDetailActivity.footHeightRunnable, 200);
			}
		}
	}

	/**
	 * The clicked view's id is the index into recommendList. The new page gets this cid as
	 * parentcid, so its findNewsEntity searches this page's recommended list.
	 */
	private static class RecommendClickListener implements OnClickListener {
		RsNewsDetailActivity mDetailActivity;
		List<RsDiscoDataEntity> recommendList;

		public RecommendClickListener(RsNewsDetailActivity detailActivity, List<RsDiscoDataEntity> entityList) {
			mDetailActivity = detailActivity;
			recommendList = entityList;
		}

		@Override
		public void onClick(View view) {
			int index = view.getId();
			RsDiscoDataEntity recommendEntity = recommendList.get(index);
			String recommendCid = recommendEntity.getID();
			Intent intent = new Intent(mDetailActivity, RsNewsDetailActivity.class);
			intent.putExtra("cid", recommendCid);
			intent.putExtra("parentcid", mDetailActivity.cid);
			intent.putExtra("url", recommendEntity.getLinkUrl());
			mDetailActivity.startActivity(intent);
		}

	}

	/**
	 * doInBackground runs off the main thread; onPostExecute runs on it, so all view work happens
	 * in onLoadFinished.
	 */
	private class NewsDetailLoadTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return loadNewsInBackground(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onLoadFinished(result);
		}

		protected Boolean loadNewsInBackground(Void... params) {

			// Without a url, the task skips syncing and reports failure.
			if (StringUtils.isEmpty(url)) {
				return false;
			}

			CmsSession.syncNewsDetail(url);

			// The detail is read back by cid after the sync.
			RsCidDetailEntity cidDetail = RsCidDetailEntityMgr.getInstance().read(cid);
			if (cidDetail != null) {
				// An empty detail string still counts as success; renderContent then sees whatever
				// detailItems already held.
				parseDetailInfo(cidDetail);
			} else {
				Logger.w(TAG, "cannot find news detail of link cid = " + cid);
				return false;
			}
			return true;
		}

		/**
		 * Runs on the main thread. A page already left renders nothing.
		 */
		protected void onLoadFinished(Boolean success) {
			if (isFinishing()) {
				return;
			}
			if (!success) {
				refreshFailedLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else {
				renderContent();
			}

			super.onPostExecute(success);
		}
	}

	/**
	 * A single static lock shared by all instances guards reads and writes of the scrolling flag.
	 */
	private static Object msSyncScrollState = new Object();
	private boolean scrolling = false;

	void setScrolling(boolean scrolling) {
		synchronized (msSyncScrollState) {
			this.scrolling = scrolling;
		}
	}

	private boolean isScrolling() {
		synchronized (msSyncScrollState) {
			return scrolling;
		}
	}

}
