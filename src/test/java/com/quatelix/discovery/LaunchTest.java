/*
 * Runs the app from its launcher through Host against StubServer. With the server up, the splash
 * and loading screens must hand over to the feed, which shows a known headline and a Tech tab,
 * after at least one r2 request. With the server down, the loading screen must show its failure
 * view and hide its background.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quatelix.discovery.activity.RsLoadingActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Splash, loading screen (bootstrap and sync), home feed; a failed sync shows "refresh failed". */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void launcherLeadsThroughLoadingToTheServersFeed() {
		StubServer.start();
		Host.launchLauncher();
		// Waits up to 30 s, with Host following each screen the app starts, until the feed is on
		// top and shows the server's headline.
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& Host.visibleTexts(Host.top()).contains("City council approves new waterfront park"), 30000));
		List<String> texts = Host.visibleTexts(Host.top());
		assertTrue(texts.toString(), texts.contains("Tech"));
		assertTrue(StubServer.requests("r2").size() > 0);
	}

	@Test
	public void loadingShowsRefreshFailedWhenTheServerIsDown() {
		// Stopped before launch so every request the loading screen makes fails.
		StubServer.stop();
		Host.launchLauncher();
		assertTrue(Host.runUntil(() -> Host.top() instanceof RsLoadingActivity
				&& Host.top().findViewById(R.id.loading_refresh_failed).getVisibility() == View.VISIBLE, 30000));
		assertEquals(View.GONE, Host.top().findViewById(R.id.loading_rl_background).getVisibility());
	}
}
