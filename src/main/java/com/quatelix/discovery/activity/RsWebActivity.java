/*
 * Shows a news page in a full-screen WebView, loading the URL from the "url" extra and keeping the
 * "cid" extra as newsId. onCreate runs readIntent, initViews and loadUrl in that order: initViews
 * finds the WebView that loadUrl uses, and loadUrl needs the URL that readIntent stored. When a
 * network is up, progress and page events go to WebProgressClient and NewsWebViewClient. Offline,
 * the page, progress bar and watermark are hidden and a failure layout is shown instead. Analytics
 * is told of each resume and pause.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAdEntity;
import com.quatelix.discovery.entity.RsAdEntityMgr;
import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.File;

public class RsWebActivity extends Activity {
	private final static String TAG = "RsWebActivity";
	
	private String newsId = null;
	private String newsUrl = null;
	
	WebView webView;
	ProgressBar progressBar;
	LinearLayout refreshFailedLayout;
	ImageView watermarkImage;
	RelativeLayout adLayout;
	private ImageView adImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		
		readIntent(getIntent());
		initViews();
		loadUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		progressBar = (ProgressBar)findViewById(R.id.web_progressbar);
		// Progress runs on a 0 to 100 scale, the same range in which WebView reports page
		// progress.
		progressBar.setMax(100);
		adImage = (ImageView) findViewById(R.id.imageview_ad);
		adLayout = (RelativeLayout) findViewById(R.id.layout_ad);
		refreshFailedLayout = (LinearLayout)findViewById(R.id.refresh_failed_layout);
		
		watermarkImage = (ImageView)findViewById(R.id.web_detail_shuiyin);
	
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// LOAD_NO_CACHE and clearCache(true) together make every visit fetch
		// fresh content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.clearCache(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setSupportZoom(false);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹出窗口
	    webView.getSettings().setAllowFileAccess(true);
	    webView.getSettings().setSaveFormData(false);
	    webView.getSettings().setLoadsImagesAutomatically(true);
	    webView.getSettings().setSupportMultipleWindows(true);
	    webView.getSettings().setDatabaseEnabled(true);
	    // Network images start out blocked, so the page loads without them.
	    webView.getSettings().setBlockNetworkImage(true);
		
		// Connectivity is checked once here. Without a connection no clients are set, and loadUrl
		// still runs on the hidden WebView.
		if (isOnline()) {
			webView.setWebChromeClient(new WebProgressClient(this));
			webView.setWebViewClient(new NewsWebViewClient(this));
		} else {
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			watermarkImage.setVisibility(View.GONE);
			refreshFailedLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void readIntent(Intent intent){
		String cid = intent.getStringExtra("cid");
		String url = intent.getStringExtra("url");
		Logger.d(TAG, "get cid = " + cid + ", url = " + url);
		
		newsId = cid;
		newsUrl = url;
	}
	
	private void loadUrl() {
		// An empty or missing url leaves the WebView blank.
		if(!StringUtils.isEmpty(newsUrl)){
			webView.loadUrl(newsUrl);
		}
	}
	
	/**
	 * Shows the first ad only if its image is already on disk, stored in the image cache directory
	 * under the MD5 of the image URL. With no ad, or no such file, the ad area is hidden.
	 */
	private void showAd() {
		RsAdEntity adEntity = RsAdEntityMgr.getInstance().read(0);
		if (adEntity != null) {
			String imageMd5 = ChannelResUtils.stringToMD5(adEntity.getImageUrl());
			String imagePath = Configurator.getImageCacheDir() + File.separator + imageMd5;
			
			if (FileUtils.isFileExist(imagePath)) {
				BitmapDrawable drawable = new BitmapDrawable(imagePath);
				adImage.setImageDrawable(drawable.getCurrent());
				Logger.d(TAG, "have ad");
			} else {
				Logger.d(TAG, "not have ad");
				adLayout.setVisibility(View.GONE);
			}
		} else {
			Logger.d(TAG, "not have ad");
			adLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Returns true when there is an active network that is connected or connecting. A null active
	 * network counts as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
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
	
}
