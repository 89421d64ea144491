/*
 * Checks the mobile-data download dialog. With Wi-Fi off, the install button of a recommended app
 * in Brightnote's detail opens a dialog, and confirming it closes the dialog and starts the
 * download. A download that then fails leaves no package file behind and nothing on the install
 * manager's listen list.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** An app on mobile data: the dialog's Download button downloads (here a recommended app); a failed download. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadDialogTest {

	@Before
	public void setUp() {
		StubServer.start();
		Host.mountStorage();
	}

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void onMobileDataTheDialogsDownloadButtonDownloadsARecommendedApp() {
		AppInstallTest.wifi(false);
		Activity detail = AppInstallTest.openAppDetail("Brightnote");
		AppInstallTest.recommendedInstall(detail, "Pocket Budget").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Download started", ShadowToast.getTextOfLatestToast());
		RsAppDDEntity dd = RsAppDDEntityManager.getInstance().read("a2103");
		// State code 2 is also what AppInstallTest sees right after a download starts. The failed
		// finish below moves it to 16.
		assertEquals(2, dd.getPkgState());

		Host.finishDownload(dd.getDownloadID(), false);
		assertEquals(16, dd.getPkgState());
		assertFalse(new File(AppInfo.getApkFilePath(dd)).exists());
		// A failed download must not remain on the install manager's listen list.
		assertEquals(0, DiscoApp.getInstance().getInstallManager().getListenInstallAppDDList().size());
	}
}
