/*
 * Drives the home feed end to end under Robolectric, with StubServer serving data and Host playing
 * Android's activity stack. home() launches the app and waits until the staggered list is filled.
 * The static helpers find rows, tabs, texts, backgrounds and views by walking view trees, and they
 * step the main looper in 16 ms frames so layout and animation run. The tests cover tile kinds,
 * paging and pull-to-refresh, the intents that taps start, the drawer and the order in which Back
 * closes things, the loading screen's picture save and banner ads. tearDown clears activities, app
 * state and the server after each test.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.quatelix.discovery.activity.RsAboutActivity;
import com.quatelix.discovery.activity.RsAppDetailActivity;
import com.quatelix.discovery.activity.RsDownloadActivity;
import com.quatelix.discovery.activity.RsFavoriteActivity;
import com.quatelix.discovery.activity.RsLoadingActivity;
import com.quatelix.discovery.activity.RsLoginActivity;
import com.quatelix.discovery.activity.RsNearbyActivity;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsShareActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.ImageTaskExecutor;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.widget.ImageSource;
import com.quatelix.discovery.widget.RsFooterTextView;
import com.quatelix.discovery.widget.RsIconTextView;
import com.quatelix.discovery.widget.RsImgTextView;
import com.quatelix.discovery.widget.RsPlaintTextView;
import com.quatelix.stubserver.StubServer;

import me.maxwin.view.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The loading screen's save, the home feed, its loads, taps, drawer and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	/**
	 * Runs after every test, failed ones included, so the next one starts with no activities, no
	 * app singletons and an empty request log.
	 */
	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	/**
	 * Shared with HarnessTest. Starts StubServer, launches the manifest's launcher and lets Host
	 * follow splash and loading until the feed is on top with more than four list entries
	 * (getCount includes headers and footer). Fails after 30 s and returns the feed activity.
	 */
	static Activity home() {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity && list().getCount() > 4, 30000));
		return Host.top();
	}

	/**
	 * Looks the list up on whatever activity is on top at the time of the call, so it returns null
	 * when that screen has no such view.
	 */
	static XListView list() {
		return (XListView) Host.top().findViewById(R.id.home_stagger_list);
	}

	/** Lets animations and layout run: the clock moves on. */
	static void frames(long ms) {
		// A 1x1 bitmap is enough: drawing into it still runs the decor view's whole draw pass.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		// Steps of 16 ms, so frames(50) runs four steps (t = 0, 16, 32, 48) and moves the clock on
		// by 64 ms.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Host.top().getWindow().getDecorView().draw(canvas);
		}
	}

	/** The row shown for an item, the list scrolled to it. */
	static View row(String cid) {
		// Positions include header views, so a matching position goes to setSelection unchanged.
		// After a short layout, only the attached children are searched for the ImageSource
		// carrying the same id.
		XListView list = list();
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof RsDiscoDataEntity && cid.equals(((RsDiscoDataEntity) o).getID())) {
				list.setSelection(i);
				frames(50);
				for (int c = 0; c < list.getChildCount(); c++) {
					View v = list.getChildAt(c);
					if (v instanceof ImageSource && cid.equals(((ImageSource) v).getID())) {
						return v;
					}
				}
			}
		}
		// Reached when no item has the id, or when its view is not among the attached children
		// after scrolling.
		throw new AssertionError("no row for " + cid);
	}

	static int items() {
		// Counts only data rows: an adapter count of 8 with one header and one footer gives 6.
		return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	static Intent nextStarted() {
		// Takes the most recently started intent off Robolectric's record without launching it, or
		// returns null when none is pending.
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text widths as drawn
	public void feedShowsTopicImageTextAppAndAdTiles() {
		home();
		// the newest item is a topic: an image tile
		View topic = row("t1907");
		assertTrue(topic instanceof RsImgTextView);
		assertTrue(Host.visibleTexts(Host.top()).contains("This week: the summer festival guide"));
		assertTrue(row("n1902") instanceof RsImgTextView);
		View text = row("n1901");
		assertTrue(text instanceof RsPlaintTextView);
		assertTrue(hasBackground(text, R.drawable.color_ch19)); // News' colour
		View app = row("a2101");
		assertTrue(app instanceof RsIconTextView);
		List<String> appTexts = texts(app);
		assertTrue(appTexts.toString(), appTexts.contains("Brightnote"));
		assertTrue(appTexts.toString(), appTexts.contains("1.52" + Host.app().getString(R.string.ttm))); // installcnt 15200
		assertTrue(appTexts.toString(), appTexts.contains(Host.app().getString(R.string.download)));
		// The index path (child 1, then its child 2) depends on the app tile's layout.
		TextView button = (TextView) ((ViewGroup) ((ViewGroup) app).getChildAt(1)).getChildAt(2);
		for (int state = 0; state < 3; state++) { // download, install, installed: each label fits the button
			((RsIconTextView) app).setDuState(state);
			String label = button.getText().toString();
			// The label's measured width must not exceed the button's width less its left and
			// right padding.
			assertTrue(label, button.getPaint().measureText(label) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
		}
		// the stand-in's placeholder ad sits at index 8 of the first page; a tap goes to its handleClick
		RsDiscoDataEntity ad = (RsDiscoDataEntity) list().getItemAtPosition(8 + list().getHeaderViewsCount());
		assertEquals(20, ad.getCategoryType());
		list().setSelection(8 + list().getHeaderViewsCount());
		frames(50);
		View adRow = null;
		// Only the attached children are scanned, and a later match overwrites an earlier one.
		for (int c = 0; c < list().getChildCount(); c++) {
			if (texts(list().getChildAt(c)).contains(ad.getNativeResponse().getDesc())) {
				adRow = list().getChildAt(c);
			}
		}
		assertNotNull(adRow);
		// Cleared first so that index 0 below belongs to this tap.
		NativeResponse.clearClicks();
		adRow.performClick();
		assertEquals(ad.getNativeResponse().getDesc(), NativeResponse.clicks().get(0));
		// a labelled picture tile on a dense screen: its title fits two lines of the room beside the label
		float density = DisplayUtils.getDensity();
		// Density is global in DisplayUtils, so the finally block restores it and later tests keep
		// the old value.
		DisplayUtils.setDensity(3);
		try {
			RsFooterTextView footer = new RsFooterTextView(Host.top(), null, 540);
			footer.setImageLabelVisible(true);
			footer.setTitleText("Ten parks to visit this summer, from rose gardens to wild meadows, with a map of every path and bench");
			TextPaint paint = new TextPaint();
			paint.setTextSize(DisplayUtils.dip2px(14));
			// get(0) is the first text in tree order, read here as the title. Two lines of 540 px
			// allow at most 1080 px of measured width.
			assertTrue(paint.measureText(texts(footer).get(0)) <= 2 * 540);
		} finally {
			DisplayUtils.setDensity(density);
		}
	}

	@Test
	public void pictureTileWithoutAHeightWrapsItsPictureOnceLoadedEvenAfterTheLoaderWasDestroyed() {
		home();
		// The shared executor is destroyed before the tile exists, so loadImage must still fetch
		// the picture without it.
		ImageTaskExecutor.getInstance().destroy();
		// The query keeps this URL apart in the memory cache from any other use of the same file.
		String url = StubServer.BASE + "/files/pic_pink.png?tile";
		RsImgTextView tile = new RsImgTextView(Host.top(), null);
		tile.setID("tile");
		tile.setImageUrl(url);
		tile.loadImage(); // not cached: the placeholder shows while the picture loads
		assertTrue(Host.runUntil(() -> CachedImageLoader.getInstance().getBitmapFromMemoryCache(url) != null, 10000));
		// The bitmap is in the memory cache by now, so this second call takes the cached path.
		tile.loadImage();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, tile.getImageView().getLayoutParams().height);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void theTopNewsBannerHeadsTheFeedAndPagesByItself() {
		home();
		// The banner view is looked up under this test's zh-rCN qualifiers.
		ViewPager pager = (ViewPager) Host.top().findViewById(R.id.hsvp_tab_detail_topnews);
		int page = pager.getCurrentItem();
		// Nothing swipes the pager: it has to move to another page within 10 s by itself.
		assertTrue(Host.runUntil(() -> pager.getCurrentItem() != page, 10000));
	}

	@Test
	public void footerAppendsTheOlderPageBackToTopAndPullRefreshReplacesWithTheNewest() {
		home();
		// Data rows of the first page, headers and footer left out.
		int first = items();
		// getView is asked for the last position, the footer, outside of layout, and its "Load
		// more" text view is clicked directly.
		View footer = find(list().getAdapter().getView(list().getCount() - 1, null, list()), "Load more");
		footer.performClick();
		assertTrue(Host.runUntil(() -> items() > first, 20000));
		// the older page (after key2 a2102) follows the first one, a placeholder ad ahead of it
		assertEquals("p2702", ((RsDiscoDataEntity) list().getItemAtPosition(list().getHeaderViewsCount() + first + 1)).getID());
		assertEquals("n2003", ((RsDiscoDataEntity) list().getItemAtPosition(list().getHeaderViewsCount() + items() - 1)).getID());
		int more = items();
		// Selecting position items() scrolls toward the end, so the first visible row is past the
		// headers.
		list().setSelection(more);
		frames(50);
		assertTrue(list().getFirstVisiblePosition() > list().getHeaderViewsCount());
		Host.top().findViewById(R.id.iv_to_top).performClick();
		frames(50);
		assertTrue(list().getFirstVisiblePosition() <= list().getHeaderViewsCount()); // the first row shows
		// Drags from y 50 to 650 and lifts, which the list takes as pull-to-refresh.
		pull(list());
		// A refresh replaces the list rather than extending it, so the count drops below the
		// appended total.
		assertTrue(Host.runUntil(() -> items() < more, 20000));
		assertEquals("t1907", ((RsDiscoDataEntity) list().getItemAtPosition(list().getHeaderViewsCount())).getID());
		assertEquals(5, items()); // home_page_news_request_size
	}

	@Test
	public void tilesOpenAppDetailWebPageOrNewsDetailWithCidAndUrl() {
		home();
		// nextStarted takes each intent off the record right after its tap. The runUntil below
		// therefore finds nothing to follow, and the feed stays on top.
		row("a2101").performClick();
		Intent app = nextStarted();
		assertEquals(RsAppDetailActivity.class.getName(), app.getComponent().getClassName());
		assertEquals("a2101", app.getStringExtra("cid"));
		assertTrue(app.getStringExtra("url").endsWith("cid=a2101"));
		row("n1901").performClick();
		Intent news = nextStarted();
		assertEquals(RsNewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("n1901", news.getStringExtra("cid"));
		assertTrue(news.getStringExtra("url").endsWith("cid=n1901"));
		// n2003 has redirect 1: its page opens in the web screen (Tech channel)
		tab("Tech").performClick();
		// Waits until the first data item belongs to channel ch20, so rows left from the previous
		// channel are not matched.
		assertTrue(Host.runUntil(() -> items() > 0 && "ch20".equals(((RsDiscoDataEntity) list().getItemAtPosition(list().getHeaderViewsCount())).getChannelCode()), 20000));
		row("n2003").performClick();
		Intent web = nextStarted();
		assertEquals(RsWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("n2003", web.getStringExtra("cid"));
		assertEquals("http://127.0.0.1:18631/files/article.html", web.getStringExtra("url"));
	}

	@Test
	public void drawerRowsOpenTheirScreensAndBackClosesDrawerThenPopupThenHintsThenLeaves() {
		Activity home = home();
		// No one is logged in, so the drawer header shows the login prompt.
		assertEquals(Host.app().getString(R.string.login_click_to_login), ((TextView) home.findViewById(R.id.tv_main_menu_name)).getText().toString());
		home.findViewById(R.id.menu_slide_layout).performClick();
		// A second of frames lets the drawer animation finish before its state is read.
		frames(1000);
		assertTrue(drawerOpen(home));
		// rows and screens are parallel arrays: the drawer row at index i must start the screen at
		// the same index.
		int[] rows = { R.id.ll_main_menu_login, R.id.ll_main_menu_nearby, R.id.ll_main_menu_collect, R.id.ll_main_menu_share,
				R.id.ll_main_menu_download, R.id.ll_main_menu_about };
		Class<?>[] screens = { RsLoginActivity.class, RsNearbyActivity.class, RsFavoriteActivity.class, RsShareActivity.class,
				RsDownloadActivity.class, RsAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			// The intents are only recorded; Host.follow is never called, so none of these screens
			// is launched.
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		// Each Back is handled in layers. The first closes the drawer, the next the channel popup,
		// the next shows the hint toast, and only the fourth finishes the activity.
		home.onBackPressed();
		frames(1000);
		assertFalse(drawerOpen(home));
		home.findViewById(R.id.ll_channel_bar_selector).performClick();
		assertNotNull(shadowOf(Host.app()).getLatestPopupWindow());
		assertTrue(shadowOf(Host.app()).getLatestPopupWindow().isShowing());
		home.onBackPressed();
		assertFalse(shadowOf(Host.app()).getLatestPopupWindow().isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertEquals(Host.app().getString(R.string.back_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void loadingScreenSavesItsPictureToPictures() {
		// Storage is mounted with free space so the save can write to shared storage.
		Host.mountStorage();
		StubServer.stop(); // the loading screen stays
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsLoadingActivity, 20000));
		Host.top().findViewById(R.id.btn_download).performClick();
		// The toast carries the saved path: the restore_local text, then sdcard/Pictures/ and the
		// file name.
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith(Host.app().getString(R.string.restore_local) + "sdcard/Pictures/"));
		// The file name after the last slash of the toast is resolved under the shared storage
		// root, and the file must not be empty.
		File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/" + toast.substring(toast.lastIndexOf('/') + 1));
		assertTrue(saved.length() > 0);
	}

	@Test
	public void oneBannerAdAfterReturnsToTheFeed() {
		Activity home = home();
		row("n1901").performClick();
		// follow launches the news detail screen the tap asked for. back presses Back on it, and
		// follow then removes it once it is finishing.
		Host.follow();
		Host.back();
		assertTrue(Host.runUntil(() -> Host.top() == home, 10000));
		// Counts AdView instances anywhere in the home window after the return, so a second banner
		// added on resume would fail here.
		assertEquals(1, count(home.getWindow().getDecorView(), AdView.class));
	}

	@Test
	public void backOnTheLoadingScreenLeavesForGood() {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsLoadingActivity, 20000));
		// Counted before Back so the wait below looks only for an r3 request sent after it.
		int before = StubServer.requests("r3").size();
		Host.back();
		// The result is not asserted. The wait gives the request up to 10 s, and settle then runs
		// the looper 500 ms more.
		Host.runUntil(() -> StubServer.requests("r3").size() > before, 10000);
		Host.settle(500);
		// Even after that request and the settling time, the feed activity must not be on top.
		assertFalse(Host.top() instanceof RsStaggeredListActivity);
	}

	static boolean drawerOpen(Activity home) {
		// Only the right-edge drawer is checked.
		return ((android.support.v4.widget.DrawerLayout) home.findViewById(R.id.main_DrawerLayout)).isDrawerOpen(android.view.Gravity.RIGHT);
	}

	/**
	 * Returns the first child of the channel bar whose texts include the name, or null.
	 */
	static View tab(String name) {
		ViewGroup tabs = (ViewGroup) Host.top().findViewById(R.id.ll_channel_bar_lvprnt);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (texts(tabs.getChildAt(i)).contains(name)) {
				return tabs.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first with a parent's text before its children's, so get(0) is the first TextView in
	 * tree order.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static boolean hasBackground(View v, int res) {
		// The shadow records the resource a drawable was created from. The view itself is checked
		// first, then each descendant, stopping at the first match.
		if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == res) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasBackground(((ViewGroup) v).getChildAt(i), res)) {
					return true;
				}
			}
		}
		return false;
	}

	static View find(View v, String text) {
		// Depth-first; returns the first TextView whose whole text equals the given one, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static int count(View v, Class<?> type) {
		// The view itself counts, so a root of the given type adds one.
		int n = type.isInstance(v) ? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += count(((ViewGroup) v).getChildAt(i), type);
			}
		}
		return n;
	}

	/** A finger drags the list down from its top and lifts. */
	static void pull(View list) {
		// All events share one down time. The moves are stamped 50 to 650 ms after it and the lift
		// at 700 ms, with x fixed at 100.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// Thirteen moves from y 50 to 650 in 50 px steps, a 600 px drag downward from the down
		// point.
		for (int y = 50; y <= 650; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
	}
}
