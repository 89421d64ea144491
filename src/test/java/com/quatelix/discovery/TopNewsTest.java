/*
 * Runs in the Chinese locale on a tall screen. Each test opens the home feed, moves the top-news
 * banner to a chosen page and taps it, then checks where that leads: a topic list loaded with r16
 * requests, a web page or the weekly grid. tapPage works on whatever activity is on top, so a
 * topic screen's own banner can be tapped too. row and title find list rows by their text, and
 * last parses the newest logged request of a type.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.activity.RsTopNewsDetailActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.activity.RsWeeklyActivity;
import com.quatelix.discovery.entity.IdEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** In Chinese: the top-news banner's pages open a topic list, a web page or the weekly grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-h1000dp")
public class TopNewsTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	@Test
	public void bannerPageOpensItsTopicWhoseRowsShowPicturesAndBadgesLoadMoreAndOpenTheNews() throws Exception {
		// Page 0 leads to topic t01.
		openTopicFromHome(0);
		assertEquals("Summer in the city", ((TextView) Host.top().findViewById(R.id.main_top_banner_module)).getText().toString());
		JSONObject req = last("r16");
		assertEquals("t01", req.getString("tid"));
		// opt is 1 for the first page and 2 for the next one, as checked below.
		assertEquals("1", req.getString("opt"));
		// rows by picture count: three or more, one or two, none; the badge where cheader is 1
		assertRow("Ten parks to visit this summer", R.id.iv_brief_1, true);
		assertRow("Outdoor pools open longer", R.id.iv_brief, false);
		assertRow("Open-air cinema returns to the harbour", 0, false);
		assertRow("Picnic food that travels well", R.id.iv_brief, false);
		assertRow("Day trips by train from the city", R.id.iv_brief_1, false);
		// rows are reused: the badged group row, bound to the plain group row k0105, loses its badge
		View reused = list().getAdapter().getView(list().getHeaderViewsCount() + 4, row("Ten parks to visit this summer"), list());
		assertEquals("Day trips by train from the city", title(reused));
		assertEquals(View.GONE, reused.findViewById(R.id.topnews_jian).getVisibility());

		Host.touch(list(), -200); // scrolling to the end loads the next page
		// Five items from the first page plus two more make seven; header and footer views are not
		// counted.
		assertTrue(Host.runUntil(() -> list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount() == 7, 10000));
		JSONObject more = new JSONObject(StubServer.requests("r16").get(1));
		assertEquals("2", more.getString("opt"));
		// key2 carries the cid of the last item loaded so far.
		assertEquals("k0105", more.getString("key2"));
		// the list settles at its end twice while a load runs: one load; and none after a failed load
		RsTopNewsDetailActivity topic = (RsTopNewsDetailActivity) Host.top();
		// Calls the activity's scroll callbacks directly, reporting all rows visible and scroll
		// state 0.
		Runnable settleAtEnd = () -> {
			topic.onScroll((PLA_AbsListView) list(), 0, list().getCount(), list().getCount());
			topic.onScrollStateChanged((PLA_AbsListView) list(), 0);
		};
		settleAtEnd.run();
		settleAtEnd.run();
		Host.settle(1000);
		// The first page, the page loaded by the drag and one page from the two end events make
		// three requests.
		assertEquals(3, StubServer.requests("r16").size());
		StubServer.stop();
		// With the server down this load fails. After the restart a further end event sends
		// nothing, so the count stays at 3.
		settleAtEnd.run();
		Host.settle(1000);
		StubServer.start();
		settleAtEnd.run();
		Host.settle(1000);
		assertEquals(3, StubServer.requests("r16").size());

		Host.touch(row("Open-air cinema returns to the harbour"), 0);
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsNewsDetailActivity
				&& Host.visibleTexts(Host.top()).toString().contains("Films every Friday"), 10000));
		// The tapped row opens the detail screen with its own cid.
		assertEquals("k0103", Host.top().getIntent().getStringExtra("cid"));
	}

	@Test
	public void redirectPageOpensTheWebPage() {
		// Page 2 opens the web screen with its URL and requests no topic list.
		openTopicFromHome(2);
		assertTrue(Host.top() instanceof RsWebActivity);
		assertEquals("http://127.0.0.1:18631/files/article.html", Host.top().getIntent().getStringExtra("url"));
		assertTrue(StubServer.requests("r16").isEmpty());
	}

	@Test
	public void weeklyPageOpensTheGridWhoseItemsOpenTheirTopic() throws Exception {
		openTopicFromHome(1);
		Activity topic = Host.top();
		StubServer.stop();
		// Tapping the weekly page while the server is down shows the failed layout and leaves the
		// topic screen on top.
		tapPage(1); // the weekly page, with nothing loaded
		assertTrue(Host.runUntil(() -> topic.findViewById(R.id.refresh_failed_layout).getVisibility() == View.VISIBLE, 10000));
		assertTrue(Host.top() == topic);
		assertTrue(topic.findViewById(R.id.staggered_progressbar).getVisibility() != View.VISIBLE); // the spinner stops

		StubServer.start();
		Host.settle(3000); // taps within 3 s of the last are dropped
		tapPage(1);
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsWeeklyActivity, 10000));
		// Opening the weekly grid finishes the topic screen beneath it.
		assertTrue(topic.isFinishing());
		Host.settle(200);
		List<String> texts = Host.visibleTexts(Host.top());
		assertTrue(texts.toString(), texts.containsAll(List.of("Greener homes", "Week 22: small changes that save energy", "20250530")));

		ViewGroup grid = (ViewGroup) Host.top().findViewById(R.id.weekly_gridview);
		// a reused tile whose picture is no longer in memory drops the old picture until its own loads
		ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.iv);
		assertTrue(Host.runUntil(() -> icon.getDrawable() != null, 10000));
		// Removing the picture from memory makes the next bind fetch it again.
		CachedImageLoader.getInstance().remove("http://127.0.0.1:18631/files/pic_teal.png");
		((GridView) grid).getAdapter().getView(1, grid.getChildAt(0), grid);
		assertNull(icon.getDrawable());
		assertTrue(Host.runUntil(() -> icon.getDrawable() != null, 10000));
		// The third tile opens topic t03, which the next lines check.
		Host.touch(grid.getChildAt(2), 0);
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsTopNewsDetailActivity && row("Cooking with less energy") != null, 10000));
		assertEquals("t03", last("r16").getString("tid"));
		assertEquals("Greener homes", ((TextView) Host.top().findViewById(R.id.main_top_banner_module)).getText().toString());
	}

	@Test
	public void topicNotLoadedYetOpensWithoutABanner() {
		openTopicFromHome(0);
		IdEntityMgr.getInstance().clear(); // t03 is only in the weekly list, not loaded in this run
		// The topic screen is started directly with name and id extras, not from a banner.
		Activity topic = Host.launch(new Intent(Host.app(), RsTopNewsDetailActivity.class).putExtra("name", "Greener homes").putExtra("id", "t03"));
		assertTrue(Host.top() == topic);
		// With the entity store cleared no banner is built, yet the screen opens.
		assertTrue(topic.findViewById(R.id.hsvp_tab_detail_topnews) == null);
	}

	/** From the launcher to the home feed, then a tap on banner page n. */
	private static void openTopicFromHome(int page) {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& Host.top().findViewById(R.id.hsvp_tab_detail_topnews) != null, 30000));
		Activity home = Host.top();
		tapPage(page);
		// Any new top activity counts, since banner pages lead to different activity types.
		assertTrue(Host.runUntil(() -> Host.top() != home, 10000));
		Host.settle(200);
	}

	/** Shows page n of the banner of the top activity and taps it. */
	private static void tapPage(int page) {
		ViewPager pager = (ViewPager) Host.top().findViewById(R.id.hsvp_tab_detail_topnews);
		// The count of indicator dots is the number of distinct banner pages.
		int count = ((ViewGroup) Host.top().findViewById(R.id.ll_tab_detail_point_group)).getChildCount();
		int current = pager.getCurrentItem();
		// Moves within the current run of count pages: with current 7 and count 3, page 0 gives 7
		// − 1 + 0 = 6.
		pager.setCurrentItem(current - current % count + page, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(current - current % count + page, false); // the home banner may have paged itself meanwhile
		Host.touch(pager, 0);
	}

	private static ListView list() {
		return (ListView) Host.top().findViewById(R.id.home_stagger_list);
	}

	/**
	 * Only rows currently laid out are searched; null if none has the title.
	 */
	private static View row(String title) {
		ListView list = list();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(title(list.getChildAt(i)))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String title(View row) {
		TextView t = row.findViewById(R.id.tv_title);
		// Rows without a title view give null.
		return t == null ? null : t.getText().toString();
	}

	/**
	 * pictureId decides which of iv_brief_1 and iv_brief must exist; 0 means neither. The badge's
	 * visibility must equal badge.
	 */
	private static void assertRow(String title, int pictureId, boolean badge) {
		View row = row(title);
		assertTrue(title, row != null);
		assertEquals(title, pictureId == R.id.iv_brief_1, row.findViewById(R.id.iv_brief_1) != null);
		assertEquals(title, pictureId == R.id.iv_brief, row.findViewById(R.id.iv_brief) != null);
		assertEquals(title, badge, row.findViewById(R.id.topnews_jian).getVisibility() == View.VISIBLE);
	}

	private static JSONObject last(String reqtype) throws Exception {
		List<String> list = StubServer.requests(reqtype);
		// Fails when no request of that type was logged.
		assertFalse(reqtype, list.isEmpty());
		return new JSONObject(list.get(list.size() - 1));
	}
}
