/*
 * Checks the test-only TestActivity and the DataSeeder and ImagePreloader calls against
 * StubServer. Setting up the activity brings up the app's configurator and a push sync. DataSeeder
 * then fills the image cache and the item store that CachedImageLoader and DiscoDataEntityMgr
 * read. The second test builds the home feed through HomeFeedTest.home and checks that the first
 * page's pictures reach the memory cache. Both tests share process-wide singletons.
 */
package com.quatelix.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.quatelix.discovery.activity.ImagePreloader;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The test screen (TestActivity) and the public calls of DataSeeder and ImagePreloader. */
@RunWith(RobolectricTestRunner.class)
public class HarnessTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
		StubServer.reset();
	}

	@Test
	public void testScreenSetsUpTheAppAndPushThenTheSeederFillsCacheAndFeed() {
		StubServer.start();
		// not through Host: ending TestActivity ends the process, by design
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertNotNull(test.findViewById(R.id.btn_exit));
		assertNotNull(DiscoApp.getInstance().getConfigurator());
		// runUntil runs the main looper, waiting 20 ms between checks, until StubServer has
		// recorded a push sync or 10 s pass.
		assertTrue(Host.runUntil(() -> StubServer.pushSyncs().size() > 0, 10000));
		DataSeeder.initImageCache(Host.app());
		assertTrue(DataSeeder.syncNews());
		assertEquals(6, DiscoDataEntityMgr.getInstance().getSize());
		assertTrue(DataSeeder.syncHistory());
		// syncHistory adds to the six items syncNews left rather than replacing them.
		assertTrue(DiscoDataEntityMgr.getInstance().getSize() > 6);
		int pictures = 0; // each seeded item with a picture shows it from the cache
		for (int i = 0; i < DiscoDataEntityMgr.getInstance().getSize(); i++) {
			if (CachedImageLoader.getInstance().loadImageFromFile(DiscoDataEntityMgr.getInstance().read(i).getImageUrl(), 100) != null) {
				pictures++;
			}
		}
		assertEquals(7, pictures);
	}

	@Test
	public void imagePreloaderLoadsThePagesImages() {
		HomeFeedTest.home();
		ImagePreloader.preLoadPageImages(0, 3);
		for (int i = 0; i < 3; i++) {
			RsDiscoDataEntity item = DiscoDataEntityMgr.getInstance().read(i);
			if (item.getCategoryType() != 16) {
				assertNotNull(item.getID(), CachedImageLoader.getInstance().getBitmapFromMemoryCache(item.getImageUrl()));
			}
		}
	}
}
