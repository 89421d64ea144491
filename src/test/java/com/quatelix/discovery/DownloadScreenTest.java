/*
 * Starts two downloads from Brightnote's detail page: its own install button and the Pocket Budget
 * recommendation. It then drives the download manager screen through progress, a finished install,
 * a cancel and a delete. Progress is set on Robolectric's download manager shadow and announced by
 * a change notification on DownloadManagerPro.CONTENT_URI, which the screen answers by reading
 * again. Every check waits with runUntil for the screen to show the change.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quatelix.discovery.activity.RsDownloadActivity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.vendor.trinea.DownloadManagerPro;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The download manager screen with downloading and downloaded rows, updated on 12290 and 12293. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void rowsFollowTheDownloadsAndInstalls() {
		StubServer.start();
		Host.mountStorage();
		AppInstallTest.wifi(true);
		Activity detail = AppInstallTest.openAppDetail("Brightnote");
		detail.findViewById(R.id.btn_detail_app_install).performClick();
		AppInstallTest.recommendedInstall(detail, "Pocket Budget").performClick();
		RsAppDDEntity notes = RsAppDDEntityManager.getInstance().read("a2101");
		RsAppDDEntity budget = RsAppDDEntityManager.getInstance().read("a2103");

		Activity screen = Host.launch(new Intent(Host.app(), RsDownloadActivity.class));
		assertTrue(Host.runUntil(() -> Host.visibleTexts(screen).contains("Pocket Budget"), 10000));
		// No byte has arrived yet, so a row reads 0B/554B and 0%.
		assertTrue(Host.visibleTexts(screen).toString(), Host.visibleTexts(screen).containsAll(
				Arrays.asList("Downloading", "Brightnote", "0B/554B", "0%", "Cancel")));

		// half of Pocket Budget is in, and the download provider tells of the change
		int half = budget.getPkgSize() / 2;
		// Only the byte count of the shadow request for that download id changes; the notifyChange
		// below is what makes the screen look at it.
		shadowOf(shadowOf(Host.downloads()).getRequest(budget.getDownloadID())).setBytesSoFar(half);
		Host.app().getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		// The expected text uses integer division. For example, a 1001-byte package gives half =
		// 500 and 500 * 100 / 1001 = 49, so "49%".
		assertTrue(Host.runUntil(() -> Host.visibleTexts(screen).contains(half * 100 / budget.getPkgSize() + "%"), 10000));

		Host.finishDownload(notes.getDownloadID(), true);
		// A finished download is not enough: the package-added event turns the row to Downloaded
		// and raises the install toast.
		Host.packageAdded("com.brightnote.notes", "1.4.2");
		assertTrue(Host.runUntil(() -> Host.visibleTexts(screen).contains("Downloaded"), 10000));
		assertEquals("Brightnote installed successfully", ShadowToast.getTextOfLatestToast());

		AppInstallTest.click(screen, "Cancel");
		// Cancel removes the record at once, but the row leaves only after the content change is
		// announced.
		assertNull(RsAppDDEntityManager.getInstance().read("a2103"));
		Host.app().getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		assertTrue(Host.runUntil(() -> !Host.visibleTexts(screen).contains("Pocket Budget"), 10000));

		// With only the Brightnote row left, the first iv_delete under the screen is its delete
		// button, and the row goes without any notification.
		screen.findViewById(R.id.iv_delete).performClick();
		assertNull(RsAppDDEntityManager.getInstance().read("a2101"));
		assertTrue(Host.runUntil(() -> !Host.visibleTexts(screen).contains("Brightnote"), 10000));
	}
}
