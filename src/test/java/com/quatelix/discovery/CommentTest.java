/*
 * Runs the whole comment flow for item n1901. Twelve comments are seeded, the comment screen is
 * opened from the home feed, and the list is paged to its end. Then two posts are made. A system
 * property names the social account, so the first post goes through the login screen and comes
 * back. The second post goes straight through. The helpers read row texts from the adapter and
 * imitate a drag to the end. tearDown clears the property first, so the tests that follow run
 * without it.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsCommentActivity;
import com.quatelix.discovery.activity.RsLoginActivity;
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

import java.util.ArrayList;
import java.util.List;

/** The comment screen of an item: list, paging, posting, and signing in first. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@After
	public void tearDown() {
		System.clearProperty("stub.social.account");
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void listsPagesAndPostsAfterSigningInOnTheWay() throws Exception {
		// Set before anything opens, so the sign-in step below has an account to return with.
		System.setProperty("stub.social.account", "Mei Ling|http://127.0.0.1:18631/files/icon_red.png");
		seedComments("n1901", 12);
		RsCommentActivity screen = openComments("n1901");
		ListView list = (ListView) screen.findViewById(R.id.listView_comment);
		// The first page holds ten rows, newest first: Comment 12 down to Comment 3.
		assertTrue(Host.runUntil(() -> rows(list).size() == 10, 10000));
		assertEquals("Comment 12", rows(list).get(0));
		assertEquals("Comment 3", rows(list).get(9));

		scrollToBottom(screen, list);
		// Paging adds the last two, Comment 2 and Comment 1, at the bottom.
		assertTrue(Host.runUntil(() -> rows(list).size() == 12, 10000));
		assertEquals("Comment 1", rows(list).get(11));

		((EditText) screen.findViewById(R.id.et_comment)).setText("Great news");
		screen.findViewById(R.id.btn_commit_comment).performClick();
		// Host.follow starts the activity the click asked for; with no account yet, that is the
		// login screen.
		Host.follow();
		RsLoginActivity login = (RsLoginActivity) Host.top();
		// "byComment" is the code the login screen gets when a comment post opened it.
		assertEquals("byComment", login.getIntent().getStringExtra("code"));
		login.findViewById(R.id.ll_login_qq).performClick();
		// After sign-in the comment screen is on top again and reloads one page of ten with the
		// new comment first.
		assertTrue(Host.runUntil(() -> Host.top() == screen && rows(list).size() == 10
				&& "Great news".equals(rows(list).get(0)), 10000));
		assertEquals(screen.getString(R.string.comment_commit_success), ShadowToast.getTextOfLatestToast());
		// The input box is emptied only after a successful post.
		assertEquals("", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());

		((EditText) screen.findViewById(R.id.et_comment)).setText("Second thought");
		screen.findViewById(R.id.btn_commit_comment).performClick();
		// The second post needs no login: the screen stays on top, and the first post moves to row
		// two.
		assertTrue(Host.runUntil(() -> rows(list).size() == 10 && "Second thought".equals(rows(list).get(0)), 10000));
		assertEquals("Great news", rows(list).get(1));
		assertTrue(Host.top() == screen);
	}

	/** The launcher up to the home feed, then the item's comment screen as its action bar opens it. */
	private static RsCommentActivity openComments(String cid) {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& DiscoDataEntityMgr.getInstance().read(cid) != null, 30000));
		Intent intent = new Intent(Host.app(), RsCommentActivity.class);
		intent.putExtra("detail", DiscoDataEntityMgr.getInstance().read(cid));
		return (RsCommentActivity) Host.launch(intent);
	}

	/** Comments already on the comment service for the item: "Comment n" .. "Comment 1", newest first. */
	private static void seedComments(String cid, int n) throws Exception {
		JSONArray comments = new JSONArray();
		// Times count back from now one minute apiece. With n = 12, Comment 12 is one minute old
		// and Comment 1 is twelve minutes old.
		long now = System.currentTimeMillis();
		for (int i = n; i >= 1; i--) {
			comments.put(new JSONObject().put("name", "Reader " + i).put("dt", now - (n - i + 1) * 60000L)
					.put("text", "Comment " + i));
		}
		// commit() writes at once, so the comments are there before the screen is launched.
		Host.app().getSharedPreferences("umeng_socialize_comments", Context.MODE_PRIVATE).edit()
				.putString(cid, comments.toString()).commit();
	}

	/** The comment texts the list holds, top to bottom. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// An empty list while there is no adapter or the list is hidden keeps runUntil waiting.
		if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
			return out;
		}
		// The footer is counted after the rows in the adapter, so subtracting footers leaves only
		// comments.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Building each row with no recycled view reads rows that are off screen too.
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tv_comment_descr)).getText().toString());
		}
		return out;
	}

	/** The user drags the list to its end and lets go. */
	private static void scrollToBottom(AbsListView.OnScrollListener screen, ListView list) {
		list.setSelection(list.getCount() - 1);
		// Idling lets the selection settle before the listener looks at the position.
		shadowOf(Looper.getMainLooper()).idle();
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

}
