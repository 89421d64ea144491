/*
 * Checks CmsSession's static sync and report calls against StubServer, after setting up DiscoApp
 * on the test application before each test. Each test makes one or more calls, then checks the
 * code or count returned, the entity managers the calls fill (DiscoDataEntityMgr, RsChannelMgr)
 * and the JSON bodies StubServer recorded for each request kind, such as "r3". The server is
 * started and reset before each test, and Host is reset and the server stopped after it, so each
 * test begins from the server's reset state.
 */
package com.quatelix.discovery.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quatelix.discovery.Host;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsChannelEntity;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The CmsSession rules the jobs rest on, against the stand-in server, with the app started as the loading screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class CmsSessionTest {

	/**
	 * setContext comes before create, so the app is created on the Robolectric application that
	 * Host supplies.
	 */
	@Before
	public void startApp() {
		StubServer.start();
		StubServer.reset();
		DiscoApp.getInstance().setContext(Host.app());
		DiscoApp.getInstance().create();
	}

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void feedPagesFollowTheCursorsOfEarlierReplies() throws Exception {
		DiscoDataEntityMgr items = DiscoDataEntityMgr.getInstance();
		// A return of 0 means success; the newest page of five fills the manager with five items,
		// and the older page appends five more, giving ten.
		assertEquals(0, CmsSession.syncHomePageNews(5));
		assertEquals(5, items.getSize());
		assertEquals(0, CmsSession.syncHomePageHistory(5));
		assertEquals(10, items.getSize());
		// The "r3" bodies are recorded in call order. The first has neither cursor key; the older
		// page sends opt "2" and, as key2, the ID of the last item held (index 4). Items 4 and 5
		// differ, so the boundary item was not repeated.
		List<String> sent = StubServer.requests("r3");
		JSONObject first = new JSONObject(sent.get(0));
		JSONObject older = new JSONObject(sent.get(1));
		assertFalse(first.has("key1") || first.has("key2"));
		assertEquals("2", older.getString("opt"));
		assertEquals(items.read(4).getID(), older.getString("key2"));
		assertFalse(items.read(4).getID().equals(items.read(5).getID()));

		// a later newest page sends an empty key1 and replaces the list
		assertEquals(0, CmsSession.syncHomePageNews(5));
		// A second newest page brings the size back to 5, so it replaces the list rather than
		// appending to it; its body, the third "r3", carries key1 as an empty string.
		assertEquals(5, items.getSize());
		assertEquals("", new JSONObject(StubServer.requests("r3").get(2)).getString("key1"));
		// The following history page sends the same key2 as the first one, because the list again
		// ends at the same fifth item.
		assertEquals(0, CmsSession.syncHomePageHistory(5));
		assertEquals(new JSONObject(sent.get(1)).getString("key2"),
				new JSONObject(StubServer.requests("r3").get(3)).getString("key2"));
	}

	@Test
	public void channelSyncDropsEveryChannelTheServerNoLongerLists() {
		// Two channels absent from the server's reply are added locally. syncChannels must remove
		// both, while read("ch19") yields "News" from the reply.
		for (String code : new String[] { "ch90", "ch91" }) {
			RsChannelEntity gone = new RsChannelEntity();
			gone.setCode(code);
			gone.setName(code);
			RsChannelMgr.getInstance().add(gone);
		}
		assertEquals(0, CmsSession.syncChannels());
		assertNull(RsChannelMgr.getInstance().readByCode("ch90"));
		assertNull(RsChannelMgr.getInstance().readByCode("ch91"));
		assertEquals("News", RsChannelMgr.getInstance().read("ch19"));
	}

	@Test
	public void withNoCurrentChannelTheFirstSelectedOneIsCurrent() {
		assertEquals(0, CmsSession.syncChannels());
		RsChannelMgr channels = RsChannelMgr.getInstance();
		// Unselecting channel 0 makes a different channel first in getSelectedCh, and
		// setCrntCh(null) must fall back to that one. The last three lines mark channel 0 selected
		// again and clear the current channel on the shared singleton.
		channels.read(0).setSelected(false);
		RsChannelEntity first = channels.getSelectedCh().get(0);
		channels.setCrntCh(null);
		assertEquals(first.getCode(), channels.getCrntCh().getCode());
		channels.read(0).setSelected(true);
		channels.getSelectedCh();
		channels.setCrntCh(null);
	}

	@Test
	public void aReplyMissingARequiredFieldFails() {
		// StubServer.omit drops the named field from replies. Each missing field yields its call's
		// failure value: 1 for the news and loading-image syncs, -1 for the favourite report, null
		// for the self-update check.
		StubServer.omit("title");
		assertEquals(1, CmsSession.syncHomePageNews(5));
		StubServer.omit("favnum");
		assertEquals(-1, CmsSession.doFavoriteReport("n1901"));
		StubServer.omit("dlurl");
		assertNull(CmsSession.syncSelfUpdate("0.1"));
		StubServer.omit("groupid");
		assertEquals(1, CmsSession.syncLoadingImg());
	}

	@Test
	public void likeAndCollectCountersArePerCid() {
		// Counts are kept per cid. Two likes on n1901 take it from one to one+2, while n1902 only
		// goes to two+1. A cancel returns the count after one decrement. Collect and
		// cancel-collect move the collect count by one each and leave the like count at one+1.
		int one = CmsSession.syncLikeCount("n1901");
		int two = CmsSession.syncLikeCount("n1902");
		assertEquals(one + 1, CmsSession.doFavoriteReport("n1901"));
		assertEquals(one + 2, CmsSession.doFavoriteReport("n1901"));
		assertEquals(two + 1, CmsSession.doFavoriteReport("n1902"));
		assertEquals(one + 1, CmsSession.cancelFavoriteReport("n1901"));
		assertEquals(one + 1, CmsSession.syncLikeCount("n1901"));
		int collected = CmsSession.doCollectReport("n1901");
		assertEquals(collected - 1, CmsSession.cancelCollectReport("n1901"));
		assertEquals(one + 1, CmsSession.syncLikeCount("n1901"));
	}
}
