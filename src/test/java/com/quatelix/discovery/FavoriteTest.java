/*
 * Tests the favourites screen against the home feed that setUp loads, with favourites cleared
 * before and after each test. collect() saves feed items as a detail page would, taking the first
 * item of a kind that is not saved yet. swipe() sends a down, five moves and an up through the
 * list to drag a row by a share of its menu button's width. menuButton finds that button inside
 * the row. settle() idles the main looper for a second and starts any activity that was asked for.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quatelix.discovery.activity.RsAppDetailActivity;
import com.quatelix.discovery.activity.RsFavoriteActivity;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.discovery.widget.SwipeLayout;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** The favourites that detail pages collected, newest first; swipe a row left to delete it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Before
	public void setUp() {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& DiscoDataEntityMgr.getInstance().getSize() > 0, 30000));
		// Cleared only after the feed has loaded, so each test starts with no favourites.
		RsFavoriteMgr.getInstance().clear();
	}

	@After
	public void tearDown() {
		RsFavoriteMgr.getInstance().clear();
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void swipedRowDeletesTheFavouriteAndReportsIt() {
		RsDiscoDataEntity older = collect(e -> e.getCategoryType() != 19);
		// Saved second, the category-19 item is the newer one and must be listed first.
		RsDiscoDataEntity newer = collect(e -> e.getCategoryType() == 19);
		ListView list = openFavourites();
		// favorite_shuiyin is the empty-list hint and stays hidden while items exist.
		assertEquals(View.GONE, Host.top().findViewById(R.id.favorite_shuiyin).getVisibility());
		List<String> texts = Host.visibleTexts(Host.top());
		assertTrue(texts.toString(), texts.indexOf(newer.getTitle()) < texts.indexOf(older.getTitle()));

		// 0.8 of the menu width is past half, so the row stays open after the finger lifts.
		swipe(list, 0, 0.8f);
		SwipeLayout row = (SwipeLayout) list.getChildAt(0);
		assertTrue(row.isOpen());
		menuButton(row).performClick();
		settle();

		assertNull(RsFavoriteMgr.getInstance().read(newer.getID()));
		// A new manager reads from storage, so the delete must reach the store and not only the
		// singleton.
		assertNull("kept in the store", new RsFavoriteMgr().read(newer.getID()));
		assertNotNull(new RsFavoriteMgr().read(older.getID()));
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(Host.visibleTexts(Host.top()).contains(newer.getTitle()));
		// The delete is reported to the server as an r19 request that carries the item's id.
		assertTrue(Host.runUntil(() -> StubServer.requests("r19").toString().contains(newer.getID()), 10000));
	}

	@Test
	public void swipeOpensOnlyPastHalfAndATapElsewhereClosesIt() {
		collect(e -> e.getCategoryType() != 19);
		collect(e -> e.getCategoryType() == 19);
		ListView list = openFavourites();
		SwipeLayout first = (SwipeLayout) list.getChildAt(0);

		// 0.2 is short of half, so the row springs back closed.
		swipe(list, 0, 0.2f);
		assertFalse(first.isOpen());
		menuButton(first).performClick();
		// Both favourites remain: the button of a closed row does not delete.
		assertEquals("a closed row's menu does nothing", 2, RsFavoriteMgr.getInstance().getSize());

		swipe(list, 0, 0.8f);
		assertTrue(first.isOpen());
		// A zero-length drag on row 1 acts as a tap elsewhere: it closes row 0 and slides its
		// content back to left 0.
		swipe(list, 1, 0f);
		assertFalse(first.isOpen());
		assertEquals(0, first.getChildAt(0).getLeft());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void rowsOpenTheirKindOfPageAndAnEmptyListShowsTheHint() {
		ListView list = openFavourites();
		assertEquals(View.VISIBLE, Host.top().findViewById(R.id.favorite_shuiyin).getVisibility());
		assertEquals(0, list.getAdapter().getCount());
		Host.back();

		// redirect != 1 keeps this a news item that opens the native detail page.
		collect(e -> e.getCategoryType() != 19 && e.getRedirect() != 1);
		collect(e -> e.getCategoryType() == 19);
		RsDiscoDataEntity web = new RsDiscoDataEntity(); // a news item that the server sends on to its page
		web.setID("n2003");
		web.setCategoryType(2);
		web.setTitle("Hands-on: a keyboard that folds into your pocket");
		web.setRedirect(1);
		web.setLinkUrl(StubServer.BASE + "/files/article.html");
		collect(web);
		// Newest first, the rows are n2003, then the category-19 item, then the news item, which
		// opens these three pages in turn.
		Class<?>[] expected = {RsWebActivity.class, RsAppDetailActivity.class, RsNewsDetailActivity.class};
		for (int i = 0; i < expected.length; i++) {
			list = openFavourites();
			// The click records a start request rather than launching; getNextStartedActivity
			// takes it.
			list.performItemClick(list.getChildAt(i), i, i);
			Intent next = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(expected[i].getName(), next.getComponent().getClassName());
			// Back closes the favourites screen, so each loop opens it fresh with all rows laid
			// out.
			Host.back();
		}
	}

	/** Collects a feed item of one kind as the detail page's action bar does. */
	private static RsDiscoDataEntity collect(Predicate<RsDiscoDataEntity> kind) {
		// Walks the feed in order. Skipping items already saved lets two calls with overlapping
		// kinds return different items.
		for (int i = 0; i < DiscoDataEntityMgr.getInstance().getSize(); i++) {
			RsDiscoDataEntity e = DiscoDataEntityMgr.getInstance().read(i);
			if (kind.test(e) && RsFavoriteMgr.getInstance().read(e.getID()) == null) {
				return collect(e);
			}
		}
		// Reaching here means every matching feed item is already saved, or none matches.
		throw new AssertionError("no such item in the feed");
	}

	private static RsDiscoDataEntity collect(RsDiscoDataEntity e) {
		RsFavoriteEntity favorite = new RsFavoriteEntity();
		favorite.setContentId(e.getID());
		favorite.setContentDataEntity(e);
		RsFavoriteMgr.getInstance().add(favorite);
		return e;
	}

	private static ListView openFavourites() {
		Activity favourites = Host.launch(new Intent(Host.app(), RsFavoriteActivity.class));
		settle();
		return (ListView) favourites.findViewById(R.id.fav_listview);
	}

	/** Drags a row from its right side leftwards by a part of the menu's width, and lets go. */
	private static void swipe(ListView list, int position, float part) {
		View row = list.getChildAt(position);
		// The finger starts at mid-row height, 10 px in from the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() - 10;
		// For example, with a 200 px menu button and part 0.8, the drag ends 160 px left of the
		// start.
		float to = x - part * menuButton((SwipeLayout) row).getWidth();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Each of the five moves covers a fifth of the distance and comes 100 ms after the
			// last; at i = 5 it lands on the end point.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + (to - x) * i / 5, y, 0));
		}
		// The up comes 600 ms after the down, at the end point, so the row decides whether to open
		// from there.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, to, y, 0));
		settle();
	}

	private static View menuButton(SwipeLayout row) {
		// The row's second child holds the menu, and its first child is the delete button.
		return ((ViewGroup) row.getChildAt(1)).getChildAt(0);
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// follow starts any activity that a click asked for during the idle.
		Host.follow();
	}
}
