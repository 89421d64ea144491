/*
 * Runs the start-up screen: it resets the cached data when the system language has changed, shows
 * a rotating background image, and sets up an ad banner from an already-downloaded ad image. It
 * then syncs channels, top news, ads and home-page news on a background AsyncTask. On success it
 * opens RsStaggeredListActivity and finishes itself; on failure it swaps in the refresh-failed
 * layout. The loadingImage chosen at start-up is the image that saveImageToGallery later copies
 * out, with the bundled drawable used when there is none.
 */
package com.quatelix.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.EntityCache;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsLoadingImgEntity;
import com.quatelix.discovery.entity.RsLoadingImgEntityMgr;
import com.quatelix.discovery.main.AdBannerView;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.main.DeviceInfo;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.PrefsHelper;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.RsHorizontalScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RsLoadingActivity extends Activity{
	
	 private final String TAG = "RsLoadingActivity";	 
	 /**
	  * Decoded background bitmap owned by this activity; it is recycled in onDestroy and stays
	  * null when no loading image could be decoded.
	  */
	 private Bitmap backgroundBitmap;
	
	boolean loadFinished = false;
	/** background图片引用 */
	private ImageView backgroundView = null;
	/** 把图片加载成HorizontalScrollView */
	RsHorizontalScrollView scrollView = null;
	/** 下载图片任务 */
	private Button downloadButton;
	private RsAdEntity localImage;
	/** 图片循环 */
	private Runnable imageRotater = new LoadingScrollRunnable(this);

	/**
	 * Loading image picked by loadBackgroundImage; null means the bundled loading_background
	 * drawable is both shown and saved.
	 */
	private RsLoadingImgEntity loadingImage;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		Logger.d(TAG, "onCreate");
		DiscoApp.getInstance().setContext(getApplicationContext());
		DiscoApp.getInstance().create(); // initialize application level data
		// Views must be bound before loadBackgroundImage, which writes into backgroundView.
		bindViews();
		// Runs before the background is chosen, so after a language change the cleared
		// loading-image list yields the default drawable.
		judgeCnOrEn();
		loadBackgroundImage();
		//广告加载
		String array[] = new String[2];
		array[0] = null;
		array[1] = null;
		// Must run before the banner is built, because it sets localImage, which stays null when
		// no cached ad qualifies.
		findCachedImage();
		new AdBannerView(RsLoadingActivity.this,array,TAG, localImage);
		// The sync runs off the main thread; its result is delivered back on the UI thread through
		// onSyncResult.
		new LoadDataTask().execute();//在onCreat 里面用异步实现同步操作
	}

	public void judgeCnOrEn() {
		String currentSystemLanguage = DeviceInfo.getCurrentSystemLanguage();
		String currentSystemLanguageFromSp = PrefsHelper
				.getCurrentSystemLanguageFromSp(getApplicationContext());

		// 判断是否切换了系统语言
		if (!currentSystemLanguage.equals(currentSystemLanguageFromSp)) {
			RsLoadingImgEntityMgr.getInstance().clear(); // 如果切换语言，清理 loading
			RsChannelMgr.getInstance().clear(); // 清理channel listactivity 频道
			EntityCache.getInstance().clear(); // 清楚 列表页和详情页的 新闻 数据
			PrefsHelper.SetCurrentSystemLanguageToSp(getApplicationContext(),
					currentSystemLanguage);
		}
	}
	
	/**
	 * 加载背景图片， 如果第一次是自己手动加的
	 */
	private void loadBackgroundImage() {

		int watchLoadingImgCount = PrefsHelper
				.getWatchLoadingImgCount(RsLoadingActivity.this);
		int count = RsLoadingImgEntityMgr.getInstance().getSize();

		// Cycles through the stored images by view count, e.g. 7 views with 3 images selects index
		// 1; an empty list forces index 0 instead of dividing by zero.
		watchLoadingImgCount = (count == 0) ? 0
				: watchLoadingImgCount % count;

		loadingImage = RsLoadingImgEntityMgr.getInstance().read(
				watchLoadingImgCount);

		if (loadingImage != null) {
			// Decoded at up to twice the screen width, which leaves room for the horizontal
			// scroll.
			backgroundBitmap = CachedImageLoader.getInstance()
					.loadImageFromFile(
							loadingImage.getImageUrl(),
							DisplayUtils.getScreenWidth() * 2);
		}

		if (backgroundBitmap != null) {
			backgroundView.setImageBitmap(backgroundBitmap);
		} else {
			backgroundView
					.setBackgroundResource(R.drawable.loading_background);
		}

		// 需要延迟一下 才开始滚动
		Handler handler = new Handler();
		handler.post(imageRotater);
	}
	
	/** 从布局文件中把View引用出来 */
	private void bindViews() {
		backgroundView = (ImageView) findViewById(R.id.iv_background);
		scrollView = (RsHorizontalScrollView) findViewById(R.id.horizontalScrollView);
		downloadButton = (Button) findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(new LoadingClickListener(this));
		
	}
	
	private void findCachedImage(){
		List<RsAdEntity> localImageList = new ArrayList<RsAdEntity>();
		// 返回广告列表
		int adSize = RsAdEntityMgr.getInstance().getSize();
		for (int i = 0; i < adSize; i++) {
			RsAdEntity ad = RsAdEntityMgr.getInstance().read(i);
			String imageUrl = ad.getImageUrl();
			String md5FileName = ChannelResUtils.stringToMD5(imageUrl);
			String filePath = Configurator.getImageCacheDir() + File.separator
					+ md5FileName;
			boolean isFileExist = FileUtils.isFileExist(filePath);
			// Only type-0 ads whose image file already exists under its MD5-named cache path
			// qualify; the first match in list order wins.
			if (isFileExist && ad.getType() == 0) {
				localImageList.add(ad);
			}
		}
		if(localImageList!=null&&localImageList.size()>0){
			localImage = localImageList.get(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			// Back finishes the screen at once; a sync still running later returns early through
			// the isFinishing check in onSyncResult.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return syncData(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			onSyncResult(result);
		}

		protected Boolean syncData(Void... params) {
			int channelsErrCode = 0;
			int topNewsErrCode = 0;
			int homePageErrCode = 0;

			// The result counts as success only if all three codes are 0. topNewsErrCode stays 0 for
			// en-US and any other language, so there only channels and home page count. The
			// syncAds result is ignored.
			channelsErrCode = CmsSession.syncChannels();

			// 当不是英文，获取热门,广告
			if (DeviceInfo.getCurrentSystemLanguage().equals("zh-CN")) {
				topNewsErrCode = CmsSession.syncPinterestTopNews();
				CmsSession.syncAds();

			} else if (DeviceInfo.getCurrentSystemLanguage().equals("en-US")) {

			} else if (DeviceInfo.getCurrentSystemLanguage().equals("zh-TW")) {
				topNewsErrCode = CmsSession.syncPinterestTopNews();
				CmsSession.syncAds();
			} else if (DeviceInfo.getCurrentSystemLanguage().equals("zh-HK")) {
				topNewsErrCode = CmsSession.syncPinterestTopNews();
				CmsSession.syncAds();
			}

			// 拉首页数据
			homePageErrCode = CmsSession.syncHomePageNews(10 /* syncPageLen */);

			// 如果所有条件都满足就初始化数据
			return (channelsErrCode == 0 && topNewsErrCode == 0 && homePageErrCode == 0) ? true
					: false;
		}

		protected void onSyncResult(Boolean success) {
			// The user may have left with the back key during the sync, so neither the list screen
			// nor the error layout is shown then.
			if (isFinishing()) return;
			if (success) {
				Intent intent = new Intent(RsLoadingActivity.this,
						RsStaggeredListActivity.class);

				startActivity(intent);

				RsLoadingActivity.this.finish();
			} else {
				showRefreshFailed();
			}
			// AsyncTask's default onPostExecute does nothing; this call has no effect on the
			// result.
			super.onPostExecute(success);
		}
	}
	
	private void showRefreshFailed() {
		// Hides the background layout and shows the refresh-failed one; the activity stays open
		// with no automatic retry.
		findViewById(R.id.loading_refresh_failed).setVisibility(View.VISIBLE);
		findViewById(R.id.loading_rl_background).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (backgroundBitmap != null) {
			// Releases the bitmap's pixel memory once the activity is gone; the field is nulled so
			// it is not used after recycling.
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}
	
	/**
	 * 保存图片到图库
	 */
	final void saveImageToGallery() {

		// 首先保存图片
		File picturesDir = new File(Environment.getExternalStorageDirectory(),
				"/Pictures");
		// Fallback directory inside the app cache, used when external storage is not mounted.
		File cachePicturesDir = new File(this.getCacheDir(), "/Pictures");
		if (!picturesDir.exists()) {
			picturesDir.mkdir();
		}

		if (!cachePicturesDir.exists()) {
			cachePicturesDir.mkdir();
		}

		try {

			InputStream in = null;

			// With no loading image, the bundled drawable's raw bytes are copied; otherwise the
			// cached file behind the image URL is.
			if (loadingImage == null) {
				in = getResources().openRawResource(
						R.drawable.loading_background);
			} else {
				String imagePath = CachedImageLoader.getInstance()
						.getImagePath(loadingImage.getImageUrl());

				File file = new File(imagePath);
				in = new FileInputStream(file);
			}

			// The millisecond timestamp names the saved file, so repeated saves produce different
			// names.
			long currentTimeMillis = System.currentTimeMillis();
			File file = null;
			// The external Pictures directory is used only while storage is MEDIA_MOUNTED; the
			// toast shows the path before the copy runs.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				ToastUtils
						.show(this,
								getApplication()
										.getResources()
										.getString(R.string.restore_local)
										+ "sdcard"
										+ "/Pictures/"
										+ currentTimeMillis + ".jpg");
				file = new File(picturesDir, "/" + currentTimeMillis + ".jpg");
			} else {
				ToastUtils
						.show(this,
								getApplication()
										.getResources()
										.getString(R.string.restore_local)
										+ "sdcard"
										+ "/discovery"
										+ "/cache/Pictures/"
										+ currentTimeMillis + ".jpg");
				file = new File(cachePicturesDir, "/" + currentTimeMillis + ".jpg");
			}
			FileOutputStream out = new FileOutputStream(file);

			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int c;
			while ((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}
			out.close();
			in.close();
			// 然后通知图库更新
			Uri uri = Uri.fromFile(file);

			// The media-scanner broadcast makes the new file appear in the gallery without waiting
			// for a rescan.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

			Analytics.getInstance().onEvent(RsLoadingActivity.this,
					"news_detail_save_image");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
