/*
 * Drives the detail page's like, collect, comment, share-popup and report actions with real clicks
 * on a page opened through NewsDetailTest.openFromFeed. After each click it checks the bar's texts
 * and icons, the toasts, RsFavoriteMgr and what StubServer counted or recorded. runUntil, also
 * from NewsDetailTest, advances the main looper while it polls, so delayed posts run before each
 * condition is checked. The failure tests stop the server partway through so the next request
 * fails. After each test Host is reset and the server is stopped and reset.
 */
package com.quatelix.discovery.detail;

import static com.quatelix.discovery.detail.NewsDetailTest.openFromFeed;
import static com.quatelix.discovery.detail.NewsDetailTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelix.discovery.Host;
import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsCommentActivity;
import com.quatelix.discovery.activity.RsReportBadActivity;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The detail page's action bar (all but sharing). */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	/**
	 * Returns a TextView's current text as a String, for equals checks and runUntil conditions.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads, through the drawable's shadow, the resource id it was created from, so it can be
	 * compared with the R.drawable selectors; this works only for drawables set from a resource.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text widths as drawn
	public void barLikesCollectsCountsCommentsAndOpensThem() {
		// two comments already posted on the item, kept by the comment service on the device
		Host.app().getSharedPreferences("umeng_socialize_comments", Context.MODE_PRIVATE).edit().putString("n1901",
				"[{\"name\":\"Ann\",\"dt\":2000,\"text\":\"Nice spot\",\"icon\":\"\"},{\"name\":\"Bo\",\"dt\":1000,\"text\":\"Finally\",\"icon\":\"\"}]").commit();
		// The seeded preferences hold two comments for n1901, so the comment count must read "2";
		// "42" is the like count the server reports for the item before any tap.
		Activity detail = openFromFeed("n1901");
		assertTrue(runUntil(() -> text(detail, R.id.tv_detail_like_count).equals("42") && text(detail, R.id.tv_detail_comment_count).equals("2"), 10000));

		detail.findViewById(R.id.ll_detail_like).performClick();
		detail.findViewById(R.id.ll_detail_like).performClick(); // a second tap before the reply is dropped
		// Two taps raise the count only once, to 43, and StubServer also holds 43, so the second
		// tap sent no further like.
		assertTrue(runUntil(() -> text(detail, R.id.tv_detail_like_count).equals("43"), 10000));
		assertEquals(R.drawable.selector_detail_like_y, icon(detail, R.id.iv_detail_like));
		// getLineCount is meaningful only after layout, so the test first waits until no layout is
		// pending; with native text measuring, "43" must fit on one line.
		assertTrue(runUntil(() -> !detail.findViewById(R.id.tv_detail_like_count).isLayoutRequested(), 10000));
		assertEquals("the count on one line", 1, ((TextView) detail.findViewById(R.id.tv_detail_like_count)).getLineCount());
		assertEquals(43, StubServer.likeCount("n1901"));
		// A third tap cancels the like, returning to 42 and the unliked icon; across all three
		// taps exactly one "r7" request was recorded.
		detail.findViewById(R.id.ll_detail_like).performClick();
		assertTrue(runUntil(() -> text(detail, R.id.tv_detail_like_count).equals("42"), 10000));
		assertEquals(R.drawable.selector_detail_like_n, icon(detail, R.id.iv_detail_like));
		assertEquals(1, StubServer.requests("r7").size());

		// Collecting acts locally at once: the toast and the RsFavoriteMgr entry are checked
		// without waiting, while the server count is polled until it reaches 1. A second tap
		// reverses both, ending with count 0 and one "r19" request.
		detail.findViewById(R.id.ll_detail_collect).performClick();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		assertNotNull(RsFavoriteMgr.getInstance().read("n1901"));
		assertTrue(runUntil(() -> StubServer.collectCount("n1901") == 1, 10000));
		detail.findViewById(R.id.ll_detail_collect).performClick();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		assertNull(RsFavoriteMgr.getInstance().read("n1901"));
		assertTrue(runUntil(() -> StubServer.collectCount("n1901") == 0 && StubServer.requests("r19").size() == 1, 10000));

		// Back first closes the share window, and the page stays
		detail.findViewById(R.id.ll_detail_share).performClick();
		// The share tap shows a popup window. The first Back key only closes it, and the activity
		// keeps running.
		PopupWindow share = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(share.isShowing());
		assertFalse(detail.isFinishing());

		// The comment tap starts RsCommentActivity with the n1901 entity in its "detail" extra;
		// Host.follow moves to it, and the seeded "Nice spot" comment must appear.
		detail.findViewById(R.id.ll_detail_comment).performClick();
		Host.follow();
		assertTrue(Host.top() instanceof RsCommentActivity);
		assertEquals("n1901", ((RsDiscoDataEntity) Host.top().getIntent().getSerializableExtra("detail")).getID());
		assertTrue(runUntil(() -> Host.visibleTexts(Host.top()).contains("Nice spot"), 10000));
	}

	@Test
	public void failedLikeLeavesTheBarAndSaysSo() {
		Activity detail = openFromFeed("n1901");
		assertTrue(runUntil(() -> text(detail, R.id.tv_detail_like_count).equals("42"), 10000));
		// With the server stopped after the page has loaded, the like request fails. The test
		// waits for the failure toast, then checks that the count and icon are unchanged.
		StubServer.stop();
		detail.findViewById(R.id.ll_detail_like).performClick();
		assertTrue(runUntil(() -> "Like failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("42", text(detail, R.id.tv_detail_like_count));
		assertEquals(R.drawable.selector_detail_like_n, icon(detail, R.id.iv_detail_like));
	}

	/**
	 * Reaches the report screen by the same path a user takes: the share popup, then the report
	 * item in its content view. Returns the RsReportBadActivity on top.
	 */
	private static Activity openReport() {
		Activity detail = openFromFeed("n1901");
		detail.findViewById(R.id.ll_detail_share).performClick();
		PopupWindow share = shadowOf(Host.app()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.report_wickedness).performClick();
		Host.follow();
		assertTrue(Host.top() instanceof RsReportBadActivity);
		return Host.top();
	}

	@Test
	public void reportSendsTheChosenReasons() throws Exception {
		Activity report = openReport();
		// Submitting with no reason chosen only shows a toast, and no request is made.
		report.findViewById(R.id.btn_report_bad_commit).performClick();
		assertEquals("Please choose at least one reason", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.report_1).performClick();
		report.findViewById(R.id.report_3).performClick();
		// report_4 is tapped twice, so it ends up unchosen. The labels of report_1 and report_3
		// are joined with "|", in that order, into the request's "mid" field.
		report.findViewById(R.id.report_4).performClick();
		report.findViewById(R.id.report_4).performClick();
		report.findViewById(R.id.btn_report_bad_commit).performClick();
		// The screen finishes only after a successful send, which leaves one "r14" request
		// carrying cid and mid.
		assertTrue(runUntil(report::isFinishing, 10000));
		assertEquals("Thank you, we will look into it", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.requests("r14").size());
		JSONObject sent = new JSONObject(StubServer.requests("r14").get(0));
		assertEquals("n1901", sent.getString("cid"));
		assertEquals("Violent or bloody|Advertising or spam", sent.getString("mid"));
	}

	@Test
	public void failedReportStaysForARetry() {
		Activity report = openReport();
		report.findViewById(R.id.report_0).performClick();
		// Stopping the server after a reason is chosen makes the submit fail. The screen shows the
		// failure toast and stays open for another try.
		StubServer.stop();
		report.findViewById(R.id.btn_report_bad_commit).performClick();
		assertTrue(runUntil(() -> "Report failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(report.isFinishing());
	}
}
