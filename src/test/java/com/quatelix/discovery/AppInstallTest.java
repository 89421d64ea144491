/*
 * Robolectric tests of app detail, download and install, plus the helpers the other discovery
 * tests share to reach a detail screen. The main test goes from the launcher to the Apps channel
 * and a tile, and checks the detail's texts. It then follows one download entity through state
 * codes 2, 32 and 64 as the download starts, finishes and the package is added, and ends with a
 * report request to the server. The static helpers find views by their shown text and click the
 * nearest clickable ancestor.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsAppDetailActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** App detail with download and install, and install tracking. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallTest {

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
	public void detailOnWifiDownloadsInstallsAndReports() {
		wifi(true);
		Activity detail = openAppDetail("Brightnote");
		List<String> texts = Host.visibleTexts(detail);
		// the app's own provider line and those of its recommended apps; the brief's last <txt> is left unclosed
		assertEquals(texts.toString(), 5, Collections.frequency(texts, "Provider: App Corner"));
		assertTrue(texts.toString(), texts.contains("Brightnote") && texts.contains("Skyline Weather")
				&& texts.contains("Write a note in one tap, tag it and find it again in seconds.Reminders, checklists and dark mode included."));
		assertTrue(((TextView) detail.findViewById(R.id.tv_detail_app_info)).getText().toString().startsWith("15230 installs"));
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.detail_app_screenshot_layout)).getChildCount());

		detail.findViewById(R.id.btn_detail_app_install).performClick();
		assertEquals("Download started", ShadowToast.getTextOfLatestToast());
		RsAppDDEntity dd = RsAppDDEntityManager.getInstance().read("a2101");
		assertEquals(2, dd.getPkgState());

		// A successful finish moves the entity to 32 and starts the installer with a view intent
		// on a file that exists.
		Host.finishDownload(dd.getDownloadID(), true);
		assertEquals(32, dd.getPkgState());
		Intent installer = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertTrue(new File(installer.getData().getPath()).isFile());

		// The install manager must be listening for this entity before the package add, and the
		// add then has to move the entity to 64.
		assertTrue(DiscoApp.getInstance().getInstallManager().getListenInstallAppDDList().contains(dd));
		Host.packageAdded("com.brightnote.notes", "1.4.2");
		assertEquals(64, dd.getPkgState());
		assertEquals("Installed successfully", ShadowToast.getTextOfLatestToast());
		// The install report reaches the server as an r9 request naming a2101, the ID the entity
		// was read by.
		assertTrue(Host.runUntil(() -> StubServer.requests("r9").toString().contains("a2101"), 10000));
	}

	@Test
	public void anAppWithoutCorrelativeIdLeavesLaterAddsAndLookupsWorking() {
		DiscoApp.getInstance().setContext(Host.app());
		// An entity with no correlative ID is added first, so the later add and the lookup by ID
		// must cope with an entry whose ID is unset.
		RsAppDDEntity bare = new RsAppDDEntity();
		bare.setDownloadURL("http://127.0.0.1/bare.apk");
		RsAppDDEntity app = new RsAppDDEntity();
		app.setCorrelativeID("a9901");
		app.setDownloadURL("http://127.0.0.1/a9901.apk");
		assertTrue(RsAppDDEntityManager.getInstance().add(bare));
		assertTrue(RsAppDDEntityManager.getInstance().add(app));
		assertEquals(app, RsAppDDEntityManager.getInstance().read("a9901"));
		// Both entities are removed at the end, so the shared manager holds neither afterwards.
		RsAppDDEntityManager.getInstance().remove(app);
		RsAppDDEntityManager.getInstance().remove(bare);
	}

	/** The install button in the row of a recommended app. */
	static View recommendedInstall(Activity detail, String appName) {
		// Starts from the view showing the app name and climbs through its parents until the
		// subtree holds an install button.
		View row = find(detail.findViewById(R.id.detail_app_recommend_list), appName);
		while (row.findViewById(R.id.btn_recommend_app_install) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.btn_recommend_app_install);
	}

	static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the Wi-Fi network info with a connected or disconnected one.
		// AppDownloadDialogTest turns it off to reach the mobile-data dialog.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** From the launcher to the Apps channel, then a tap on the app's tile; waits for the detail. */
	static Activity openAppDetail(String title) {
		Host.launchLauncher();
		// The launcher must show the staggered list with an Apps entry within 30 s before the
		// click.
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& Host.visibleTexts(Host.top()).contains("Apps"), 30000));
		click(Host.top(), "Apps");
		return openDetailFromHome(title);
	}

	static Activity openDetailFromHome(String title) {
		assertTrue(Host.runUntil(() -> Host.visibleTexts(Host.top()).contains(title), 30000));
		click(Host.top(), title);
		// The detail counts as open once its bottom bar is visible, within 30 s.
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsAppDetailActivity
				&& Host.top().findViewById(R.id.ll_bottom_bar).getVisibility() == View.VISIBLE, 30000));
		return Host.top();
	}

	/** Clicks the nearest clickable view around the text shown. */
	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		// Climbs from the text view to the first ancestor with a click listener, so a tap on a
		// tile's caption reaches the tile.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	static View find(View view, String text) {
		// Subtrees that are not VISIBLE, whether invisible or gone, are skipped. The walk is
		// depth-first in child order, compares the trimmed text exactly, and returns the first
		// match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
