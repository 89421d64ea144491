/*
 * Checks the home feed's channel bar across restarts. The helpers read tab names from the bar in
 * order and tap cells in the channel editor popup. They also imitate a new process by dropping the
 * channel manager singleton and the in-memory feed while the databases stay. Each test builds the
 * home feed through HomeFeedTest.home(), changes one thing (editor picks, stale channels, a
 * stopped server, the locale), then starts again to see what remains. tearDown also resets
 * StubServer, so recorded hits and requests do not carry into the next test.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.cache.ChannelCacheStore;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsLoadingImgEntityMgr;
import com.quatelix.discovery.main.PrefsHelper;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Channel tabs and editor, channels the server drops, offline start, language change. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	/** Tab names in bar order. */
	static List<String> tabs() {
		ViewGroup bar = (ViewGroup) Host.top().findViewById(R.id.ll_channel_bar_lvprnt);
		List<String> out = new ArrayList<>();
		// Each child of the bar is one tab, so an empty bar gives an empty list.
		for (int i = 0; i < bar.getChildCount(); i++) {
			out.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_channel_name)).getText().toString());
		}
		return out;
	}

	/** The process ends: what lives only in memory is gone, the databases stay. */
	static void newProcess() throws Exception {
		Host.reset();
		// Clearing mInstance by reflection makes the next getInstance() build a fresh manager,
		// which then has to load from storage as after a real restart.
		Field f = RsChannelMgr.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
		DiscoDataEntityMgr.getInstance().clear();
	}

	/** Taps the channel editor's cell of a channel. */
	static void tapCell(PopupWindow popup, String name) {
		// The grid is the first child of the popup's content. Cells are built from the adapter
		// with no recycled view, so cells scrolled out of sight are found too.
		GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) cell.findViewById(R.id.tv_channel_name)).getText().toString())) {
				cell.performClick();
				return;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	@Test
	public void editorSelectionAndOrderAreKeptForTheNextStart() throws Exception {
		HomeFeedTest.home();
		assertEquals(Arrays.asList("Hot", "News", "Tech", "Apps", "Photos", "Sports", "Travel"), tabs());
		Host.top().findViewById(R.id.ll_channel_bar_selector).performClick();
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Tapping Sports drops it from the bar and tapping Food appends it at the end, as the
		// expected list shows.
		tapCell(popup, "Sports");
		tapCell(popup, "Food");
		List<String> expected = Arrays.asList("Hot", "News", "Tech", "Apps", "Photos", "Travel", "Food");
		assertEquals(expected, tabs());
		Host.top().onBackPressed(); // closes the editor, the order is stored
		assertFalse(popup.isShowing());
		// The restart comes right after Back, so the order must already be written to storage when
		// the editor closes.
		newProcess();
		HomeFeedTest.home();
		assertEquals(expected, tabs());
	}

	@Test
	public void channelsTheServerNoLongerListsDisappear() throws Exception {
		HomeFeedTest.home();
		for (String code : new String[] { "ch90", "ch91" }) { // two side by side, from an earlier sync
			RsChannelEntity old = new RsChannelEntity();
			old.setCode(code);
			old.setName("Old " + code);
			old.setSelected(true);
			RsChannelMgr.getInstance().add(old);
		}
		// Host.reset leaves the channel manager in memory, so it is the next home() sync that must
		// drop ch90 and ch91.
		Host.reset();
		HomeFeedTest.home();
		assertFalse(tabs().toString(), tabs().contains("Old ch90") || tabs().contains("Old ch91"));
		// The cache store is checked as well, so the dropped channels must be gone from storage,
		// not only hidden from the bar.
		for (RsChannelEntity ch : ChannelCacheStore.getInstance().getRecords()) {
			assertFalse(ch.getCode(), ch.getCode().startsWith("ch9"));
		}
	}

	@Test
	public void withTheServerDownHomeShowsTheCachedFeedAndChannels() throws Exception {
		HomeFeedTest.home();
		newProcess();
		// Stopping the server after newProcess leaves neither memory nor network, so the headline
		// and tabs can only come from the cached data.
		StubServer.stop();
		Host.launch(new Intent(Host.app(), RsStaggeredListActivity.class));
		assertTrue(Host.runUntil(() -> Host.visibleTexts(Host.top()).contains("City council approves new waterfront park"), 10000));
		assertEquals("Hot", tabs().get(0));
		assertTrue(tabs().contains("Travel"));
	}

	@Test
	public void aLanguageChangeUsesTheOtherServerTagAndItsTopNews() {
		HomeFeedTest.home();
		// Under the default English locale the feed posts to /cms/en and makes no r15 request.
		// After the switch, both /cms/cn and r15 must appear.
		assertTrue(StubServer.hits().contains("POST /cms/en"));
		assertEquals(0, StubServer.requests("r15").size());
		Host.reset();
		// The locale is switched only after the English run is checked and reset, so the second
		// home() starts under zh-CN.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		HomeFeedTest.home();
		assertTrue(StubServer.hits().contains("POST /cms/cn"));
		assertTrue(StubServer.requests("r15").size() > 0);
		assertEquals("zh-CN", PrefsHelper.getCurrentSystemLanguageFromSp(Host.app()));
		assertTrue("the cn server's loading pictures", RsLoadingImgEntityMgr.getInstance().getSize() > 0);
		assertTrue(Host.top().findViewById(R.id.hsvp_tab_detail_topnews) != null);
	}
}
