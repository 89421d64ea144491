/*
 * Robolectric tests of the About screen and the feedback screen reached from it, run against the
 * stub server. They cover a manual update check both with no offer and with an offer, the update
 * dialog's fields and its cancel button, and the feedback form's length limit and send. Each test
 * enters through about() and leaves through tearDown, which resets Host and the server.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsAboutActivity;
import com.quatelix.discovery.activity.RsSuggestActivity;
import com.quatelix.discovery.main.PrefsHelper;
import com.quatelix.discovery.main.SelfUpdateManager;
import com.quatelix.discovery.widget.UpdateDialog;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** About with its manual update check, and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	private static void about() {
		ShareTest.home().findViewById(R.id.ll_main_menu_about).performClick();
		// the home screen's own check has ended, so the button starts a check of its own
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsAboutActivity && !SelfUpdateManager.getInstance().isChecking(), 10000));
	}

	@Test
	public void aboutShowsTheVersionAndItsButtonAsksTheServer() throws Exception {
		about();
		assertEquals("1.0 For Android", ((TextView) Host.top().findViewById(R.id.version_info)).getText().toString());
		// The recorded requests are counted first, so get(asked) is the one sent by this click.
		// Its version must be the app's own 1.0.
		int asked = StubServer.requests("r11").size();
		Host.top().findViewById(R.id.btn_self_update).performClick();
		assertTrue(Host.runUntil(() -> Host.app().getString(R.string.toast_latest_version).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("1.0", new JSONObject(StubServer.requests("r11").get(asked)).getString("apver"));

		StubServer.setUpdateVersion(null); // the data's offer, 2.0.0
		Host.top().findViewById(R.id.btn_self_update).performClick();
		assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The size line must be the byte length of the package file the server offers, followed by
		// B.
		long size = new File("stubs/server/data/files/discovery-2.0.0.apk").length();
		assertEquals("2.0.0", text(dialog, R.id.tv_version_name));
		assertEquals(size + "B", text(dialog, R.id.tv_version_size)); // a stand-in package of a few hundred bytes
		assertEquals("Faster feed loading, a new nearby page and fixes.", text(dialog, R.id.tv_version_brief));
		// Cancelling must store an upgrade interval stamp no earlier than the moment before the
		// click.
		long before = System.currentTimeMillis();
		dialog.findViewById(R.id.tv_dialog_cancel).performClick();
		assertTrue(!dialog.isShowing() && PrefsHelper.getUpgradeInterval(Host.app()) >= before);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackNeedsTextStopsAt200AndIsSent() throws Exception {
		about();
		Host.top().findViewById(R.id.btn_grade).performClick();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsSuggestActivity, 5000));
		RsSuggestActivity suggest = (RsSuggestActivity) Host.top();
		// An empty commit is refused with the invalid-input toast.
		suggest.findViewById(R.id.suggest_commit).performClick();
		assertEquals(Host.app().getString(R.string.input_invalid), ShadowToast.getTextOfLatestToast());

		EditText edit = (EditText) suggest.findViewById(R.id.suggest_input_edit);
		// The text starts with 195 characters, then a 10-character paste goes at the end. Only the
		// first 5 pasted characters fit, giving 200, and the cursor lands at the end.
		String start = "a".repeat(195);
		edit.setText(start);
		edit.setSelection(195);
		edit.getText().insert(195, "bcdefghijk"); // a paste that goes 5 over
		assertEquals(start + "bcdef", edit.getText().toString());
		assertEquals(200, edit.getSelectionStart());
		// Once the text is full, a single character typed in the middle is dropped and the cursor
		// stays at 100.
		edit.setSelection(100);
		edit.getText().insert(100, "x"); // typing in the middle of a full text
		assertEquals(start + "bcdef", edit.getText().toString());
		assertEquals(100, edit.getSelectionStart());

		suggest.findViewById(R.id.suggest_commit).performClick();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsAboutActivity, 10000));
		assertEquals(Host.app().getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
		// Exactly one r10 request must have been sent, because the earlier empty commit was
		// refused. Its suggest field holds all 200 characters.
		List<String> sent = StubServer.requests("r10");
		assertEquals(1, sent.size());
		assertEquals(start + "bcdef", new JSONObject(sent.get(0)).getString("suggest"));
	}
}
