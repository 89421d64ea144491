/*
 * Checks that a push report which cannot reach the server is stored and sent again later. A
 * pre-download push is delivered and its notification tapped, so the app awaits that package's
 * install. The server is then stopped and the install simulated, so the report lands in
 * ReportCache. After the server is restarted, a second push's report must come after the stored
 * one. Pushing, tapping and searching the report log reuse PushTest's helpers.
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

/** A push report that fails while the push server is down is kept and sent before the next one. */
@RunWith(RobolectricTestRunner.class)
public class PushReportQueueTest {

	/**
	 * Storage is mounted before launch so the pushed package can be written, and the test starts
	 * from the home feed.
	 */
	@Before
	public void setUp() {
		Host.mountStorage();
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
	}

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void reportKeptWhileThePushServerIsDownIsSentBeforeTheNext() {
		PushTest.push("m-off", 1, PushTest.app("com.pixelpuzzle.game", "Pixel Puzzle", 1));
		Host.settle(200);
		Host.finishDownloads();
		assertTrue(Host.runUntil(() -> PushTest.reported("m-off", "1201"), 10000));
		PushTest.tap(PushTest.notification("Pixel Puzzle").contentIntent);
		// Exactly one app is awaited after the tap, the one the package-added event below must
		// match.
		assertEquals(1, DiscoApp.getInstance().getInstallManager().getListenInstallAppDDList().size());
		// Stopping the server before the install makes the install's report fail.
		StubServer.stop();
		// The version given is the one stored for the push, so the install matches the awaited
		// entry.
		Host.packageAdded("com.pixelpuzzle.game", RsAppDDEntityManager.getInstance().read("m-off").getVersion());
		ReportCache cache = ReportCache.createInstance(Host.app());
		// the store is read once the report's thread has ended: it closes its database after each call
		assertTrue(Host.runUntil(() -> !reporting(), 30000));
		assertTrue(cache.getRecords().get(0).contains("m-off"));

		StubServer.start();
		PushTest.push("m-next", 1, PushTest.app("com.brightnote.notes", "Brightnote", 1));
		Host.settle(200);
		Host.finishDownloads();
		assertTrue(Host.runUntil(() -> PushTest.reported("m-next", "1201"), 30000));
		List<String> reports = StubServer.pushReports();
		int kept = PushTest.indexOf(reports, "m-off", "1202");
		// The kept report must be in the log and placed before the new push's report, so it is
		// sent first.
		assertTrue(reports.toString(), kept >= 0 && kept < PushTest.indexOf(reports, "m-next", "1201"));
		// Once it has been sent, the store is empty and getRecords gives null.
		assertNull(cache.getRecords());
	}

	/**
	 * Finds the report thread by scanning every live thread's stack for the runnable's class; true
	 * while any thread is inside it.
	 */
	private static boolean reporting() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().equals("com.quatelix.discovery.cms.PushReportRunnable")) {
					return true;
				}
			}
		}
		return false;
	}
}
