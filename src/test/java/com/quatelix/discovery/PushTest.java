/*
 * Stands in for the push service by broadcasting payload intents to the app. The tests then find
 * the notification the app posts and send its content or delete pending intent as a user's tap or
 * dismissal. They check downloads, installer intents and the reports the stub server logs. The
 * helpers are static and package-visible because PushReportQueueTest uses them too. Each test
 * starts on the home feed with storage mounted.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.cache.ReportCache;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Push messages as the push service delivers them, their notifications, downloads, installs and reports. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() {
		Host.mountStorage();
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
	}

	@After
	public void tearDown() {
		RsAppDDEntityManager.getInstance().clear(); // the next test's download manager counts its ids afresh
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void downloadPushIsDownloadedOnTapAndItsInstallReported() {
		// The app must first sync its client id with the stub server; the test looks for getui in
		// the recorded syncs.
		assertTrue("client id synced", Host.runUntil(() -> StubServer.pushSyncs().toString().contains("getui"), 10000));
		// With predl 0, nothing is fetched until the notification is tapped and the dialog
		// confirmed.
		push("m-dl", 1, app("com.readlater.reader", "ReadLater", 0));
		Notification n = notification("ReadLater");

		tap(n.contentIntent);
		assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		// Completing the pending download makes the app start the installer activity that is
		// checked next.
		Host.finishDownloads();
		Intent installer = shadowOf(Host.app()).getNextStartedActivity();
		assertInstaller(installer);

		// Reporting the package with its stored version stands for the finished install, which
		// must then be reported under code 1202.
		Host.packageAdded("com.readlater.reader", RsAppDDEntityManager.getInstance().read("m-dl").getVersion());
		assertTrue(Host.runUntil(() -> reported("m-dl", "1202"), 10000));
	}

	@Test
	public void dismissedDownloadPushIsForgotten() {
		push("m-del", 1, app("com.skylineapps.weather", "Skyline Weather", 0));
		Notification n = notification("Skyline Weather");
		// The download entity exists once the push is handled, and sending the delete intent
		// removes it.
		assertNotNull(RsAppDDEntityManager.getInstance().read("m-del"));
		tap(n.deleteIntent);
		assertNull(RsAppDDEntityManager.getInstance().read("m-del"));
	}

	@Test
	public void startPushStartsTheNamedAppOnTap() {
		// A type 2 payload names a package, a UI class and parameters under localapp. push gives
		// type 2 the fixed title that the lookup below uses.
		push("m-start", 2, "\"localapp\":{\"pkg\":\"com.example.maps\",\"action\":\"\",\"uiclass\":\"com.example.maps.MapActivity\","
				+ "\"param\":[{\"key\":\"place\",\"value\":\"harbour\"}]}");
		tap(notification("Open com.example.maps").contentIntent);
		Intent started = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("com.example.maps.MapActivity", started.getComponent().getClassName());
		// Each param entry reaches the started intent as a string extra under its key.
		assertEquals("harbour", started.getStringExtra("place"));
	}

	@Test
	public void preDownloadPushReportsAndOffersTheInstall() {
		// With predl 1 the package is fetched at once, so the 1201 report arrives without a tap,
		// and a tap then leads straight to the installer.
		push("m-pre", 1, app("com.pocketbudget.app", "Pocket Budget", 1));
		Host.settle(200);
		Host.finishDownloads();
		Notification n = notification("Pocket Budget");
		assertTrue(Host.runUntil(() -> reported("m-pre", "1201"), 10000));

		tap(n.contentIntent);
		Intent installer = shadowOf(Host.app()).getNextStartedActivity();
		assertInstaller(installer);
	}

	/** A payload item of a push that downloads (predl 0) or pre-downloads (predl 1) a served app. */
	static String app(String pkg, String name, int predl) {
		// Builds the dl member for push's item. The URL points at the stub server's files so the
		// download is served; version, size and wifi are fixed.
		return "\"dl\":{\"url\":\"" + StubServer.BASE + "/files/" + pkg + ".apk\",\"appname\":\"" + name + "\",\"pkg\":\"" + pkg
				+ "\",\"version\":\"1.0\",\"size\":2048,\"predl\":" + predl + ",\"wifi\":0}";
	}

	/** Sends the broadcast the push service sends when a payload arrives. */
	static void push(String msgId, int type, String part) {
		// Titles differ per message id, so notification can tell pushes apart within a test.
		String title = type == 2 ? "Open com.example.maps" : "Push " + msgId;
		// part is spliced into item without escaping, so it must already be valid JSON members.
		String json = "{\"msgid\":\"" + msgId + "\",\"type\":" + type + ",\"item\":{\"img\":\"" + StubServer.BASE
				+ "/files/icon_red.png\",\"title\":\"" + title + "\",\"brief\":\"From the push server\"," + part + "}}";
		// setPackage restricts delivery to the app's own receivers; the payload is carried as
		// UTF-8 bytes.
		Host.app().sendBroadcast(new Intent(PushManager.ACTION_MESSAGE).setPackage(Host.app().getPackageName())
				.putExtra(PushManager.EXTRA_TYPE, PushManager.TYPE_PAYLOAD)
				.putExtra(PushManager.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8)));
		// Idling the main looper runs the receiver before push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls all posted notifications for up to 10 s and fails on time-out; if several share the
	 * title, the last one listed wins.
	 */
	static Notification notification(String title) {
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] found = new Notification[1];
		assertTrue("notification " + title, Host.runUntil(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
					found[0] = n;
				}
			}
			return found[0] != null;
		}, 10000));
		return found[0];
	}

	/** The user's tap (or dismissal): the pending intent is sent and reaches the activity it names. */
	static void tap(PendingIntent intent) {
		// A cancelled pending intent fails the test.
		try {
			intent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
		// The first idle delivers the intent; the activity it started is then launched through
		// Host so it really runs, and the second idle lets it act on the intent.
		shadowOf(Looper.getMainLooper()).idle();
		Host.launch(shadowOf(Host.app()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The installer intent must be ACTION_VIEW with the package archive type and point at a
	 * non-empty file.
	 */
	private static void assertInstaller(Intent installer) {
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(new File(installer.getData().getPath()).length() > 0);
	}

	static boolean reported(String msgId, String code) {
		return indexOf(StubServer.pushReports(), msgId, code) >= 0;
	}

	/**
	 * Ids and codes are matched with their quotes, so "m-dl" is not found inside "m-dl2". Returns
	 * the first matching index, or -1.
	 */
	static int indexOf(List<String> reports, String msgId, String code) {
		for (int i = 0; i < reports.size(); i++) {
			if (reports.get(i).contains("\"" + msgId + "\"") && reports.get(i).contains("\"" + code + "\"")) {
				return i;
			}
		}
		return -1;
	}
}
