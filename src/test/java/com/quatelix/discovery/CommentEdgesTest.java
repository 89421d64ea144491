/*
 * Covers the two ends of the comment list. After the launcher reaches the home feed, item n1902,
 * which has no comments, must show the empty hint. Then ten comments are seeded for n1901 in the
 * umeng_socialize_comments preferences, and paging past them must toast that there is no more.
 * Paging is triggered by selecting the last row and calling the screen's scroll listener with the
 * idle state.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quatelix.discovery.activity.RsCommentActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The comment list's ends: an item without comments, and paging past the last comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentEdgesTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void noCommentsShowsTheHintAndPagingPastTheLastSaysNoMore() throws Exception {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& DiscoDataEntityMgr.getInstance().read("n1902") != null, 30000));
		RsCommentActivity empty = openComments("n1902");
		// comment_load_0_data is the text shown when the item has no comments at all.
		assertTrue(Host.runUntil(() -> Host.visibleTexts(empty).contains(empty.getString(R.string.comment_load_0_data)), 10000));
		Host.back();

		JSONArray comments = new JSONArray();
		// Counting down from 10 puts the largest dt first, so the list starts with Comment 10,
		// stamped 1700000000000 + 600000.
		for (int i = 10; i >= 1; i--) {
			comments.put(new JSONObject().put("name", "Reader").put("dt", 1700000000000L + i * 60000L).put("text", "Comment " + i));
		}
		Host.app().getSharedPreferences("umeng_socialize_comments", Context.MODE_PRIVATE).edit()
				.putString("n1901", comments.toString()).commit();
		RsCommentActivity screen = openComments("n1901");
		ListView list = (ListView) screen.findViewById(R.id.listView_comment);
		// 11 is ten comment rows plus the footer, one full page with nothing left to load.
		assertTrue(Host.runUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
				&& list.getAdapter().getCount() == 11, 10000));
		list.setSelection(list.getCount() - 1);
		// Idling the main looper lets the selection take effect before the scroll call checks
		// which row is last.
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is the list's scroll listener; an idle state at the end is what asks for
		// the next page.
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Host.runUntil(() -> screen.getString(R.string.comment_load_0more_data).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// An empty next page adds no rows.
		assertEquals(11, list.getAdapter().getCount());
		View footer = list.getChildAt(list.getChildCount() - 1);
		// A negative top padding is how the footer is pushed out of sight once nothing more can
		// load.
		assertTrue(footer.getPaddingTop() < 0);
	}

	private static RsCommentActivity openComments(String cid) {
		Intent intent = new Intent(Host.app(), RsCommentActivity.class);
		intent.putExtra("detail", DiscoDataEntityMgr.getInstance().read(cid));
		return (RsCommentActivity) Host.launch(intent);
	}
}
