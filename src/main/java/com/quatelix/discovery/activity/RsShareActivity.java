/*
 * Shows the share screen inside the slide-menu frame: the first onStart inflates the share layout
 * into the inherited content area, colours the banner and wires six share buttons to one click
 * handler. Each click either closes the open drawer or takes the app name, description and links
 * from ShareHelper to the chosen network. It then records the target under the "share_to" key of a
 * "slidemenu_click_share" analytics event. Analytics is told of each resume and pause, and QQ
 * share resources are released on destroy.
 */
package com.quatelix.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.main.ShareHelper;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;

import java.util.HashMap;
import java.util.Map;

public class RsShareActivity extends RsSlideMenuActivity implements View.OnClickListener {

	private static final String TAG = "RsShareActivity";
	/**
	 * Set once the share layout has been added, so later onStart calls do not add it to the
	 * content area again.
	 */
	private boolean viewInitialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called on every start, unlike the view setup below, which runs only on the first start.
		LanguageMonitor.changeLanguageMonitor(this);
		initViews();
	}

	private void initViews() {
		if (viewInitialized == false) {
			View v = LayoutInflater.from(context).inflate(R.layout.activity_share, null);
			addContent(v);
			setBannerColor(Color.rgb(0xdb, 0x46, 0x37));
			setBannerTitle(getString(R.string.share_app));

			findViewById(R.id.share_weixin).setOnClickListener(this);
			findViewById(R.id.share_pengyouquan).setOnClickListener(this);
			findViewById(R.id.share_qq).setOnClickListener(this);
			findViewById(R.id.share_qqspace).setOnClickListener(this);
			findViewById(R.id.share_sina).setOnClickListener(this);
			findViewById(R.id.share_twitter).setOnClickListener(this);

			viewInitialized = true;

			// The root view uses the same handler, so tapping empty space with the drawer open
			// closes the drawer through the check at the top of onClick.
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// While the drawer is open, any click only closes it and shares nothing.
		if (isDrawerOpen()) {
			toggleDrawer();
			return;
		}

		String title = getString(R.string.app_name);
		String text = getString(R.string.app_descr);
		String discoUrl = ShareHelper.getInstance().getDiscoApkUrl();
		String wwwUrl = ShareHelper.getInstance().getDiscoApkWebUrl();
		// Without the download link nothing is shared, even for the WeChat targets that use the
		// web link instead.
		if (discoUrl == null) {
			return;
		}
		// Builds the WeChat body as description, "---", the from string and the app name; with
		// description "A", from "by " and name "B" the result is "A---by B".
		StringBuffer sb = new StringBuffer();
		sb.append(text);
		sb.append("---");
		sb.append(getString(R.string.from));
		sb.append(title);
		Map<String, String> params = new HashMap<String, String>();

		switch (v.getId()) {
		case R.id.share_weixin:
			Logger.d(TAG, "share weburl = " + wwwUrl);
			ShareHelper.getInstance().toWeChatFriend(this, null, sb.toString(), title, wwwUrl);
			params.put("share_to", getString(R.string.share_wx_friend));
			Analytics.getInstance().onEvent(context, "slidemenu_click_share", params);
			break;
		case R.id.share_pengyouquan:
			ShareHelper.getInstance().toWeChatMoments(this, null, sb.toString(), title, wwwUrl);
			params.put("share_to", getString(R.string.share_wx_moments));
			Analytics.getInstance().onEvent(context, "slidemenu_click_share", params);
			break;
		// QQ, Qzone, Weibo and Twitter get the plain description and the download link rather than
		// the built body; Twitter also gets no title.
		case R.id.share_qq:
			ShareHelper.getInstance().toQQ(this, null, text, title, discoUrl);
			params.put("share_to", getString(R.string.share_qq_friend));
			Analytics.getInstance().onEvent(context, "slidemenu_click_share", params);
			break;
		case R.id.share_qqspace:
			ShareHelper.getInstance().toQzone(this, null, text, title, discoUrl);
			params.put("share_to", getString(R.string.share_qq_space));
			Analytics.getInstance().onEvent(context, "slidemenu_click_share", params);
			break;
		case R.id.share_sina:
			ShareHelper.getInstance().toWeibo(this, null, text, title, discoUrl);
			params.put("share_to", getString(R.string.share_sina_blog));
			Analytics.getInstance().onEvent(context, "slidemenu_click_share", params);
			break;
		case R.id.share_twitter:
			ShareHelper.getInstance().toTwitter(this, null, text, discoUrl);
			params.put("share_to", getString(R.string.share_twitter_blog));
			Analytics.getInstance().onEvent(context, "slidemenu_click_share", params);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isDrawerOpen()) {
			toggleDrawer();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the shared ShareHelper to release its QQ share resources once this screen is torn
		// down.
		ShareHelper.getInstance().releaseQQShareRes();
	}
	
	@Override
	protected void onResume() {
		Logger.d(TAG, "onResume");
		super.onResume();
		// Paired with the onPause call so analytics sees each visible period of this screen.
		Analytics.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		super.onPause();
		Analytics.getInstance().onPause(this);
	}
}
