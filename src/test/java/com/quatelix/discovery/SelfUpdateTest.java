/*
 * Checks the automatic update check. Launching the home feed makes the app send an r11 request to
 * the stub server and show an UpdateDialog for the served 2.0.0 package. Confirm enqueues that
 * package with the download manager, and Cancel stores a snooze interval. updateAlarm finds the
 * repeating check alarm the app schedules, so that a test can fire it and see a second check.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;

import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.main.PrefsHelper;
import com.quatelix.discovery.main.SelfUpdateManager;
import com.quatelix.discovery.widget.UpdateDialog;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The automatic update check on the home screen and on its alarm; the offer's Confirm downloads it. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	/**
	 * Waits up to 30 s for the home feed and a showing UpdateDialog together, and returns that
	 * dialog.
	 */
	private static Dialog homeOffersUpdate() {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity && ShadowDialog.getLatestDialog() instanceof UpdateDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 30000));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Picks the alarm whose saved intent carries the check action; null when none is scheduled,
	 * which the second test expects after relaunching inside the snooze.
	 */
	private static ShadowAlarmManager.ScheduledAlarm updateAlarm() {
		AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (SelfUpdateManager.SELFUPDATE_CHECK_ALARM_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void homeOffersTheUpdateAndConfirmDownloadsIt() {
		// Storage is mounted only here, because only this test downloads the package.
		Host.mountStorage();
		Dialog dialog = homeOffersUpdate();
		// Launching makes exactly one check request.
		assertEquals(1, StubServer.requests("r11").size());
		dialog.findViewById(R.id.tv_dialog_confirm).performClick();
		Host.settle(200);
		// The update is kept as a download entity under CID_FICTION, and its download id leads to
		// the request enqueued with the download manager.
		RsAppDDEntity update = RsAppDDEntityManager.getInstance().read(SelfUpdateManager.CID_FICTION);
		assertEquals(StubServer.BASE + "/files/discovery-2.0.0.apk",
				shadowOf(shadowOf(Host.downloads()).getRequest(update.getDownloadID())).getUri().toString());
		Host.finishDownloads();
		// the package is handed to the installer (state 32, installing)
		update = RsAppDDEntityManager.getInstance().read(SelfUpdateManager.CID_FICTION);
		assertEquals(32, update.getPkgState());
		// The handed-over file has the same length as the package the stub server serves.
		assertEquals(new File("stubs/server/data/files/discovery-2.0.0.apk").length(), new File(update.getPkgFilePath()).length());
	}

	@Test
	public void alarmTicksCheckAgainAndCancelSnoozesTheHomeCheck() {
		Dialog dialog = homeOffersUpdate();
		// 86400 s × 1000 = 86,400,000 ms, one day.
		long interval = 86400L * 1000; // auto_check_interval (seconds) in default_config.xml
		assertEquals(interval, updateAlarm().interval);
		dialog.findViewById(R.id.tv_dialog_cancel).performClick();
		// Cancel stores a positive snooze interval.
		assertTrue(PrefsHelper.getUpgradeInterval(Host.app()) > 0);

		AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
		// Firing the alarm runs a second check, which must show a new dialog rather than the first
		// one again.
		shadowOf(am).fireAlarm(updateAlarm());
		assertTrue(Host.runUntil(() -> StubServer.requests("r11").size() == 2 && ShadowDialog.getLatestDialog() != dialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();

		// Within update_interval_time of the cancel, a new home screen does not ask.
		Host.reset();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
		Host.settle(1000);
		// After a relaunch within the snooze, no third request is made within a second, and no
		// check alarm is left scheduled.
		assertEquals(2, StubServer.requests("r11").size());
		assertEquals(null, updateAlarm());
	}
}
