package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quatelix.discovery.activity.RsLoadingActivity;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.main.Configurator;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The CMS ad on the loading screen (one test: the static image cache folder belongs to the first device). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CmsAdTest {

	static final String FULL_AD = "http://127.0.0.1:18631/files/ad_full.png";

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	@Before
	public void setUp() {
		Host.mountStorage();
	}

	/** A first run gets the ads (r12); a refresh of the feed preloads their images. */
	static void runOnceToCacheTheAd() {
		HomeFeedTest.home();
		int r3 = StubServer.requests("r3").size();
		HomeFeedTest.pull(HomeFeedTest.list());
		assertTrue(Host.runUntil(() -> StubServer.requests("r3").size() > r3 && shadowOf(Host.downloads()).getRequestCount() > 2, 20000));
		Host.finishDownloads();
		assertTrue(new File(Configurator.getImageCacheDir(), ChannelResUtils.stringToMD5(FULL_AD)).length() > 0);
		// the user leaves with Back twice; the process lives on with the ads it got
		Host.back();
		Host.back();
		assertTrue(Host.top() == null);
	}

	static Activity loadingWithAd() {
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsLoadingActivity, 20000));
		Activity loading = Host.top();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.detail_layout_ad).getVisibility());
		assertNotNull(loading.findViewById(R.id.news_detail_imageview_ad).getBackground());
		ImageView count = (ImageView) loading.findViewById(R.id.adv_choose);
		assertEquals(R.drawable.number_3, shadowOf(count.getDrawable()).getCreatedFromResId());
		return loading;
	}

	@Test
	public void loadingAdCountsDownToTheFeedAndATapPingsItAndOpensItsPage() {
		runOnceToCacheTheAd();
		Activity loading = loadingWithAd();
		loading.findViewById(R.id.news_detail_imageview_ad).performClick();
		assertTrue(loading.isFinishing());
		// the feed and, over it, the ad's page (the host starts them in the order asked)
		Intent web = HomeFeedTest.nextStarted();
		Intent feed = HomeFeedTest.nextStarted();
		assertEquals(RsStaggeredListActivity.class.getName(), feed.getComponent().getClassName());
		assertEquals(RsWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18631/files/ad.html?ad=ad01", web.getStringExtra("url"));
		Host.launch(feed);
		Host.launch(web);
		assertTrue(StubServer.hits().toString(), Host.runUntil(() -> StubServer.hits().contains("GET /files/ad.html?ad=ad01"), 20000));
		assertTrue(StubServer.hits().contains("GET /ping?ad=ad01&ev=show"));
		Host.back();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 5000));
		Host.settle(500);
		assertTrue(Host.top() instanceof RsStaggeredListActivity && !Host.top().isFinishing());
		// a detail page of the half ad's channel shows it as its cover
		HomeFeedTest.row("n2001").performClick();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsNewsDetailActivity, 5000));
		assertEquals(View.VISIBLE, Host.top().findViewById(R.id.detail_layout_ad).getVisibility());
		assertTrue(Host.runUntil(() -> StubServer.hits().contains("GET /ping?ad=ad02&ev=show"), 10000));
		Host.back();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 5000));
		// the countdown ends in the feed, even when the sync fails
		Host.back();
		Host.back();
		StubServer.stop();
		Activity again = loadingWithAd();
		assertTrue(Host.runUntil(() -> again.findViewById(R.id.loading_refresh_failed).getVisibility() == View.VISIBLE, 20000));
		HomeFeedTest.frames(1000);
		ImageView count = (ImageView) again.findViewById(R.id.adv_choose);
		assertEquals(R.drawable.number_2, shadowOf(count.getDrawable()).getCreatedFromResId());
		HomeFeedTest.frames(3000);
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 5000));
		assertTrue(again.isFinishing());
	}
}
