/*
 * Drives an app's install button through the installing and installed states. StubServer and
 * storage are set up before each test and torn down after. A recommended app is installed from
 * Brightnote's detail page and its download is finished. The button is then tapped again while the
 * installer runs and after the package is added. The download record read by id a2102 is checked
 * for its package state at each step, and the latest toast for the button's message.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;

import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The install button of an app being installed, and of one installed. */
@RunWith(RobolectricTestRunner.class)
public class AppReinstallTest {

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
	public void anAppBeingInstalledOrInstalledIsSaidSo() {
		AppInstallTest.wifi(true);
		AppInstallTest.recommendedInstall(AppInstallTest.openAppDetail("Brightnote"), "Skyline Weather").performClick();
		RsAppDDEntity dd = RsAppDDEntityManager.getInstance().read("a2102");
		// Finishing the download with success reaches the installer, and the record's package
		// state reads 32 from here on.
		Host.finishDownload(dd.getDownloadID(), true);
		assertEquals(32, dd.getPkgState());
		// the installer is up: the button says so
		AppInstallTest.recommendedInstall(Host.top(), "Skyline Weather").performClick();
		assertEquals("Installing…", ShadowToast.getTextOfLatestToast());

		// The package-added event alone moves the same record from 32 to 64.
		Host.packageAdded("com.skylineapps.weather", "3.1.0");
		assertEquals(64, dd.getPkgState());
		// Back leaves Brightnote's page, so the app is opened on its own detail page from home and
		// its main install button is the one tapped.
		Host.back();
		AppInstallTest.openDetailFromHome("Skyline Weather").findViewById(R.id.btn_detail_app_install).performClick();
		assertEquals("This app is already installed", ShadowToast.getTextOfLatestToast());
	}
}
