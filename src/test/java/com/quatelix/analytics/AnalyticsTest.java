/*
 * Robolectric tests of the analytics module that runs beside the app. After startApp launches the
 * app against the stub server, each test sends package broadcasts, fires alarms or sets traffic
 * counters, then checks what the server recorded or what the analytics stores hold. Server reports
 * are read back through reportFor, which picks one by category and package name. startApp must run
 * before each test, and tearDown resets Host and stops the server afterwards.
 */
package com.quatelix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.quatelix.analytics.entity.AppTrafficManager;
import com.quatelix.analytics.report.ReportDatabase;
import com.quatelix.analytics.traffic.TrafficStatsManager;
import com.quatelix.analytics.util.DateUtil;
import com.quatelix.analytics.util.DeviceUtil;
import com.quatelix.discovery.Host;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.List;
import java.util.TimeZone;

/** The analytics module started beside the app: install/uninstall reports, their offline queue, traffic ticks. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Before
	public void startApp() {
		// The server's record is cleared right after it starts, so only reports from this launch
		// are seen.
		StubServer.start();
		StubServer.reset();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
	}

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	/** The data block of the analytics report that names the package. */
	private static JSONObject reportFor(String category, String pkg) throws Exception {
		// Returns the data entry of the first recorded report whose category matches and whose
		// first data entry names the package, or null when none does yet.
		for (String text : StubServer.analyticsReports()) {
			JSONObject report = new JSONObject(text);
			JSONObject data = report.getJSONArray("data").getJSONObject(0);
			// optString does not throw when the package key is absent, so reports of other shapes
			// are skipped instead of failing the scan.
			if (report.getString("category").equals(category) && pkg.equals(data.optString("urn:rs:at:diagmon:trap:app:pkgname"))) {
				return data;
			}
		}
		return null;
	}

	private static boolean reported(String category, String pkg) {
		try {
			return reportFor(category, pkg) != null;
		} catch (Exception e) {
			// A parse failure becomes an AssertionError, so callers, including condition lambdas,
			// need not handle a checked exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void installingAndRemovingAnotherAppSendsReports() throws Exception {
		Host.packageAdded("com.example.notes", "2.1");
		assertTrue(Host.runUntil(() -> reported("urn:rs:at:diagmon:trap:install:app", "com.example.notes"), 10000));
		assertEquals("2.1", reportFor("urn:rs:at:diagmon:trap:install:app", "com.example.notes")
				.getString("urn:rs:at:diagmon:trap:install:app:ver"));

		// The package leaves the package manager before the broadcast, so its version can no
		// longer be read there when the removal is handled.
		shadowOf(Host.app().getPackageManager()).removePackage("com.example.notes");
		Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		assertTrue(Host.runUntil(() -> reported("urn:rs:at:diagmon:trap:rm:app", "com.example.notes"), 10000));
		// the version of a package that is gone: the one seen while it was there
		assertEquals("2.1", reportFor("urn:rs:at:diagmon:trap:rm:app", "com.example.notes")
				.getString("urn:rs:at:diagmon:trap:rm:app:ver"));
	}

	@Test
	public void removingAnAppThatWasThereBeforeTheStartReportsItsVersion() throws Exception {
		// Host is reset and the package installed before startApp runs again, so the app starts
		// with the package already present and never receives an add for it.
		Host.reset();
		Host.installPackage("com.example.older", "3.0");
		startApp();
		shadowOf(Host.app().getPackageManager()).removePackage("com.example.older");
		Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.older")));
		assertTrue(Host.runUntil(() -> reported("urn:rs:at:diagmon:trap:rm:app", "com.example.older"), 10000));
		assertEquals("3.0", reportFor("urn:rs:at:diagmon:trap:rm:app", "com.example.older")
				.getString("urn:rs:at:diagmon:trap:rm:app:ver"));
	}

	@Test
	public void reportDatesAreUtcOnTheTwentyFourHourClockInSummerTime() throws Exception {
		// a device set to Berlin from the start
		TimeZone zone = TimeZone.getDefault();
		// The formatter is a private static field, so changing the default zone alone would not
		// reach it. Reflection sets the formatter's zone too, as on a device that was already in
		// Berlin when the formatter was made.
		Field sdf = DateUtil.class.getDeclaredField("sdf");
		sdf.setAccessible(true);
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		((SimpleDateFormat) sdf.get(null)).setTimeZone(TimeZone.getDefault());
		try {
			// In Berlin summer time, 15:05 UTC reads 17:05 locally. The expected text keeps 15:05
			// with a Z, so formatDate must write UTC on the 24-hour clock.
			assertEquals("20240715T150500Z", DateUtil.formatDate(Instant.parse("2024-07-15T15:05:00Z").toEpochMilli()));
		} finally {
			TimeZone.setDefault(zone);
			((SimpleDateFormat) sdf.get(null)).setTimeZone(zone);
		}
	}

	@Test
	public void twoInstallsInARowAreBothReported() {
		// Both installs and both broadcasts happen before the main looper runs, so the two adds
		// are pending together and neither report may be lost.
		for (String pkg : new String[] { "com.example.maps", "com.example.mail" }) {
			Host.installPackage(pkg, "1.0");
			Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Host.runUntil(() -> reported("urn:rs:at:diagmon:trap:install:app", "com.example.maps")
				&& reported("urn:rs:at:diagmon:trap:install:app", "com.example.mail"), 10000));
	}

	@Test
	public void aReportFailedWhileTheServerIsDownIsKeptAndSentAfterTheNextSuccess() {
		// With the server stopped, the install report cannot be sent, so it must be kept as one
		// history record that names the package.
		StubServer.stop();
		Host.packageAdded("com.example.offline", "1.0");
		assertTrue(Host.runUntil(() -> ReportDatabase.getInstance().getHistoryDataRecord().size() == 1, 10000));
		assertTrue(ReportDatabase.getInstance().getHistoryDataRecord().get(0).json.contains("com.example.offline"));

		// After the restart, a report that gets through must carry the kept one along: both
		// packages are reported, then the history is empty within 5 s.
		StubServer.start();
		Host.packageAdded("com.example.online", "1.0");
		assertTrue(Host.runUntil(() -> reported("urn:rs:at:diagmon:trap:install:app", "com.example.offline"), 10000));
		assertTrue(reported("urn:rs:at:diagmon:trap:install:app", "com.example.online"));
		assertTrue(Host.runUntil(() -> ReportDatabase.getInstance().getHistoryDataRecord().isEmpty(), 5000));
	}

	@Test
	public void aTrafficTickAddsUpPerAppAndDeviceCounters() {
		Host.packageAdded("com.example.player", "1.0");
		// 5000 bytes are received in total, 1000 of them on mobile, so one tick should record 1000
		// mobile bytes and 5000 - 1000 = 4000 Wi-Fi bytes.
		ShadowTrafficStats.setTotalRxBytes(5000);
		ShadowTrafficStats.setMobileRxBytes(1000);
		foreground("com.example.player", 2);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, AppTrafficManager.getInstance().read("com.example.player").getUseCount());
		assertEquals(1000, TrafficStatsManager.getInstance().getDevMobileRxBytes());
		assertEquals(4000, TrafficStatsManager.getInstance().getDevWifiRxBytes());

		// One more foreground event before the second tick takes the use count from 2 to 3, so
		// counts add up across ticks.
		foreground("com.example.player", 1);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, AppTrafficManager.getInstance().read("com.example.player").getUseCount());
	}

	@Test
	public void aRunAfterAStopCountsTheDeviceTrafficOnce() {
		ShadowTrafficStats.setMobileRxBytes(1000);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// Stopping and running the manager between ticks must not make the second tick add the
		// same 1000 bytes again, so the device total stays 1000.
		TrafficStatsManager.getInstance().stop();
		TrafficStatsManager.getInstance().run();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000, TrafficStatsManager.getInstance().getDevMobileRxBytes());
	}

	private static void foreground(String pkg, int times) {
		UsageStatsManager usm = (UsageStatsManager) Host.app().getSystemService(Context.USAGE_STATS_SERVICE);
		for (int i = 0; i < times; i++) {
			shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		}
	}

	@Test
	public void deviceFactsAnswerOnThisHost() {
		assertEquals(Build.MANUFACTURER, DeviceUtil.getMan());
		assertEquals(Build.MODEL, DeviceUtil.getMod());
		assertEquals(Build.VERSION.RELEASE, DeviceUtil.getSystemVersion());
		// The resolution must be two positive whole numbers without leading zeros, joined by ' *
		// '. The value itself serves as the failure message.
		assertTrue(DeviceUtil.getResolution(), DeviceUtil.getResolution().matches("[1-9]\\d* \\* [1-9]\\d*"));
		assertTrue(Double.parseDouble(DeviceUtil.getSreenSize()) > 0);
		assertTrue(DeviceUtil.getTotalRAM() > 0);
		assertTrue(DeviceUtil.getNowDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("false", DeviceUtil.isRomaing());
		List<Integer> volumes = List.of(DeviceUtil.getAlarmVolume(), DeviceUtil.getMusicVolume(), DeviceUtil.getRingVolume(),
				DeviceUtil.getCallVolume(), DeviceUtil.getSystemVolume());
		for (int volume : volumes) {
			assertTrue(volumes.toString(), volume >= 0 && volume <= 100);
		}
		assertNotEquals(DeviceUtil.UNKNOWN, DeviceUtil.getDeviceId());
		assertTrue(DeviceUtil.getUsedSi() >= 0);
	}
}
