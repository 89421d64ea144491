package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelix.discovery.activity.RsNearbyActivity;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Nearby news from the drawer: scan, list with location text, refresh, more, detail; empty and failed scans. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NearbyTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	@Test
	public void nearbyListRefreshesOnceLoadsMoreAndOpensTheNews() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(13.5);
		fix.setLatitude(52.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		openNearby();
		// the home feed's request carries the device's last known place
		assertEquals("13.5,52.25", new JSONObject(StubServer.requests("r3").get(0)).getString("location"));
		assertTrue(waitFor(() -> items() == 5));
		List<String> texts = Host.visibleTexts(Host.top());
		assertTrue(texts.toString(), texts.containsAll(List.of("New bakery opens on Riverside Road", "0.3 km, Riverside", "Kitchen Table")));
		assertEquals(View.GONE, Host.top().findViewById(R.id.ll_nearby_scan).getVisibility());
		// rows are reused: the badged picture row m0101, bound to the plain picture row m0104, loses its badge
		View badged = row("New bakery opens on Riverside Road");
		assertEquals(View.VISIBLE, badged.findViewById(R.id.topnews_jian).getVisibility());
		View reused = list().getAdapter().getView(list().getHeaderViewsCount() + 3, badged, list());
		assertEquals("Harbour boat tours start again", ((TextView) reused.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.topnews_jian).getVisibility());

		Host.touch(list(), -200); // to the end: the next page
		assertTrue(waitFor(() -> items() == 7));
		assertEquals("m0105", new JSONObject(StubServer.requests("r20").get(1)).getString("key2"));
		Host.settle(500); // a second load-more may still run, and a refresh waits for none

		int before = StubServer.requests("r20").size();
		Host.touch(list(), 300); // pulled down at the top: the newest page, once
		assertTrue(waitFor(() -> StubServer.requests("r20").size() > before && items() == 5));

		Host.touch(row("Road works on Castle Street this week"), 0);
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsNewsDetailActivity
				&& Host.visibleTexts(Host.top()).toString().contains("One lane will be closed"), 10000));
		assertEquals("m0102", Host.top().getIntent().getStringExtra("cid"));
	}

	@Test
	public void scanShowsNothingFoundThenRetryAfterAFailureThenTheList() {
		StubServer.setNothingNearby(true);
		openNearby();
		TextView hint = (TextView) Host.top().findViewById(R.id.tv_nearby_scan_hint);
		View scan = Host.top().findViewById(R.id.btn_nearby_scan);
		assertTrue(waitFor(() -> hint.getText().toString().equals(Host.app().getString(R.string.nearby_scan_hint_0data))));

		StubServer.stop();
		scan.performClick();
		assertEquals(Host.app().getString(R.string.nearby_scanning_hint), hint.getText().toString());
		assertTrue(waitFor(() -> hint.getText().toString().equals(Host.app().getString(R.string.nearby_scan_hint))));
		assertEquals(Host.app().getString(R.string.nearby_scan), ((TextView) scan).getText().toString());

		StubServer.start();
		StubServer.setNothingNearby(false);
		scan.performClick();
		assertTrue(waitFor(() -> items() == 5 && list().getVisibility() == View.VISIBLE));
	}

	/** From the launcher to the home feed, then the drawer's nearby entry. */
	private static void openNearby() {
		StubServer.start();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
		Activity home = Host.top();
		home.findViewById(R.id.ll_main_menu_nearby).performClick();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsNearbyActivity, 10000));
	}

	/** Runs the looper with the clock going forward (the scan shows for at least 4 s) until the condition holds. */
	private static boolean waitFor(BooleanSupplier condition) {
		return Host.runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return condition.getAsBoolean();
		}, 10000);
	}

	private static ListView list() {
		return (ListView) Host.top().findViewById(R.id.home_stagger_list);
	}

	private static int items() {
		return list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	private static View row(String title) {
		for (int i = 0; i < list().getChildCount(); i++) {
			TextView t = list().getChildAt(i).findViewById(R.id.tv_title);
			if (t != null && title.equals(t.getText().toString())) {
				return list().getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}
}
