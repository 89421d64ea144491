/*
 * Checks RsWebActivity as a news page's "original" link opens it: the URL it loads, how its
 * WebChromeClient and WebViewClient drive the progress bar, the watermark, image blocking and the
 * failure layout, and what it does with no active network. Client callbacks are called directly
 * through the Robolectric WebView shadow, with no real page load, so each check follows from a
 * single callback.
 */
package com.quatelix.discovery.detail;

import static com.quatelix.discovery.detail.NewsDetailTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatelix.discovery.Host;
import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web page, as "view original" on a news page opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/**
	 * The address the n1901 page links to as its original.
	 */
	private static final String ARTICLE = StubServer.BASE + "/files/article.html";

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	private static Activity openOriginal() {
		Activity detail = openFromFeed("n1901");
		detail.findViewById(R.id.ll_link_original).performClick();
		Host.follow();
		assertTrue(Host.top() instanceof RsWebActivity);
		return Host.top();
	}

	@Test
	public void pageLoadsItsUrlWithProgressAndImagesAfterTheText() {
		Activity web = openOriginal();
		WebView view = web.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(view);
		assertEquals(ARTICLE, shadow.getLastLoadedUrl());
		// Network images are blocked while the page loads and unblocked in onPageFinished.
		// Progress 40 shows the bar, and 100 hides it.
		assertTrue(view.getSettings().getBlockNetworkImage());

		View progress = web.findViewById(R.id.web_progressbar);
		shadow.getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, progress.getVisibility());

		WebViewClient client = shadow.getWebViewClient();
		// false lets the WebView load the other page itself. The watermark stays visible until
		// onPageFinished hides it.
		assertFalse(client.shouldOverrideUrlLoading(view, StubServer.BASE + "/files/ad.html"));
		View watermark = web.findViewById(R.id.web_detail_shuiyin);
		assertEquals(View.VISIBLE, watermark.getVisibility());
		client.onPageFinished(view, ARTICLE);
		assertFalse(view.getSettings().getBlockNetworkImage());
		assertEquals(View.GONE, watermark.getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.refresh_failed_layout).getVisibility());

		// A host-lookup error hides the WebView and shows the refresh-failed layout in its place.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", ARTICLE);
		assertEquals(View.VISIBLE, web.findViewById(R.id.refresh_failed_layout).getVisibility());
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void offlineShowsRefreshFailed() {
		Activity detail = openFromFeed("n1901");
		// With no active network before the tap, the activity shows the failed layout, hides the
		// WebView and progress bar, and sets no WebChromeClient.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		detail.findViewById(R.id.ll_link_original).performClick();
		Host.follow();
		Activity web = Host.top();
		assertEquals(View.VISIBLE, web.findViewById(R.id.refresh_failed_layout).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.webView).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.web_progressbar).getVisibility());
		assertNull(shadowOf((WebView) web.findViewById(R.id.webView)).getWebChromeClient());
	}
}
