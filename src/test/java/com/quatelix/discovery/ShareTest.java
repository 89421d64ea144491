/*
 * Tests sharing from a news detail page and from the share-the-app screen. The stubbed share SDK
 * records each request in ShareRecorder as a string array of platform, title, text, link and
 * image. The stub server counts shares per item and logs r8 requests. home() keeps any update
 * dialog off the feed, and tearDown clears the recorder and the server so that counts start at
 * zero.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsShareActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.main.ShareHelper;
import com.quatelix.discovery.widget.ImageSource;
import com.quatelix.stubs.ShareRecorder;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sharing from a detail page (RsShareWindow) and the share-the-app screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
		ShareRecorder.clear();
	}

	/** The home feed, with no update offer that would put a dialog over it. */
	static Activity home() {
		StubServer.start();
		StubServer.setUpdateVersion("1.0");
		Host.launchLauncher();
		// Also waits until the tile for item n1901 is in the view tree, so callers can click it at
		// once.
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity && tile(Host.top().getWindow().getDecorView(), "n1901") != null, 30000));
		return Host.top();
	}

	/**
	 * Depth-first search of the view tree for an ImageSource whose id matches; returns the first
	 * found, or null. The loop stops at once on views that are not groups.
	 */
	static View tile(View view, String cid) {
		if (view instanceof ImageSource && cid.equals(((ImageSource) view).getID())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = tile(((ViewGroup) view).getChildAt(i), cid);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void detailShareHandsEachPlatformTheItemAndReportsEachSuccess() throws Exception {
		tile(home().getWindow().getDecorView(), "n1901").performClick();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsNewsDetailActivity && Host.top().findViewById(R.id.ll_detail_share) != null, 20000));
		// The count is taken first, so the check adds 7 to whatever the server already holds.
		int before = StubServer.shareCount("n1901");
		Host.top().findViewById(R.id.ll_detail_share).performClick();
		View window = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
		int[] buttons = { R.id.share_weixin, R.id.share_pengyouquan, R.id.share_qq, R.id.share_qqspace, R.id.share_sina,
				R.id.share_facebook, R.id.share_twitter };
		// All seven platform buttons are tapped in one popup window, one after another.
		for (int id : buttons) {
			window.findViewById(id).performClick();
		}
		// Each platform sends one r8 request.
		assertTrue(Host.runUntil(() -> StubServer.requests("r8").size() == 7, 10000));
		assertEquals(before + 7, StubServer.shareCount("n1901"));
		List<String> codes = new ArrayList<String>();
		for (String r8 : StubServer.requests("r8")) {
			JSONObject o = new JSONObject(r8);
			assertEquals("n1901", o.getString("cid"));
			codes.add(o.getString("to"));
		}
		// Requests may arrive in any order, so the codes are sorted; each platform must send a
		// distinct code from 1 to 7.
		codes.sort(null);
		assertEquals(List.of("1", "2", "3", "4", "5", "6", "7"), codes);

		String title = "City council approves new waterfront park";
		String link = ShareHelper.getInstance().getDetailUrl() + "n1901";
		List<String[]> sent = ShareRecorder.requests();
		assertEquals(7, sent.size());
		String[] platforms = { "wechat_session", "wechat_timeline", "qq", "qzone", "weibo", "facebook", "twitter" };
		// WeChat friends get the app name as title and the item's title as text; Facebook only the link
		String[] titles = { Host.app().getString(R.string.app_name), title, title, title, title, null, null };
		// Both WeChat targets get the link with ?poster=tc, the rest the plain detail link.
		String[] links = { link + "?poster=tc", link + "?poster=tc", link, link, link, link, link };
		for (int i = 0; i < 7; i++) {
			// The recorder keeps tap order; index 1 is the title and index 3 the link.
			assertArrayEquals(new String[] { platforms[i], titles[i], links[i] }, new String[] { sent.get(i)[0], sent.get(i)[1], sent.get(i)[3] });
			// Every platform except Facebook (index 5) receives an image.
			assertTrue(platforms[i], i == 5 || sent.get(i)[4] != null);
		}
		assertEquals(title, sent.get(0)[2]);
		assertEquals(title, sent.get(6)[2]);
		assertTrue(new File(sent.get(2)[4]).length() > 0); // QQ reads the logo from a local file
		// QQ and Qzone are given the same logo file.
		assertEquals(sent.get(2)[4], sent.get(3)[4]);

		// Collects the messages logged under rsanalytics that mention float_menu_share, then
		// requires Facebook and Twitter among share_to values.
		String events = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("rsanalytics")) {
			events += item.msg.contains("float_menu_share") ? item.msg : "";
		}
		assertTrue(events, events.contains("{share_to=Facebook}") && events.contains("{share_to=Twitter}"));
	}

	@Test
	public void shareAppScreenHandsOutTheAppsDownloadLinks() throws Exception {
		home().findViewById(R.id.ll_main_menu_share).performClick();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsShareActivity, 5000));
		int[] buttons = { R.id.share_weixin, R.id.share_pengyouquan, R.id.share_qq, R.id.share_qqspace, R.id.share_sina,
				R.id.share_twitter };
		for (int id : buttons) {
			Host.top().findViewById(id).performClick();
		}
		// Allows 500 ms for the six shares to reach the recorder.
		Host.settle(500);
		String web = StubServer.BASE + "/apkweb?channel=official&poster=tc";
		String apk = StubServer.BASE + "/apk/official/1.0.apk";
		String[] platforms = { "wechat_session", "wechat_timeline", "qq", "qzone", "weibo", "twitter" };
		List<String[]> sent = ShareRecorder.requests();
		assertEquals(6, sent.size());
		for (int i = 0; i < 6; i++) {
			assertEquals(platforms[i], sent.get(i)[0]);
			// The two WeChat targets get the web page with the channel and poster; the others get
			// the package link directly.
			assertEquals(platforms[i], i < 2 ? web : apk, sent.get(i)[3]);
		}
		// Twitter's text is the app description.
		assertEquals(Host.app().getString(R.string.app_descr), sent.get(5)[2]);
		// The link leads to the app's package, and no share of the app counts as a share of an item.
		try (InputStream in = new URL(apk).openStream()) {
			// The package fetched through the link equals the served file byte for byte.
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/discovery-2.0.0.apk").toPath()), in.readAllBytes());
		}
		assertEquals(0, StubServer.requests("r8").size());
	}
}
