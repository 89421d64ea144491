package com.quatelix.discovery.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quatelix.discovery.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The store of push reports kept for a later try: a kept report is read back as it was and deleted by its text. */
@RunWith(RobolectricTestRunner.class)
public class ReportCacheTest {

	@Test
	public void aKeptReportIsReadBackAndDeleted() {
		ReportCache cache = ReportCache.createInstance(Host.app());
		String first = "{\"result\":[{\"msgid\":\"n1901\",\"code\":\"1201\"}]}";
		String second = "{\"result\":[{\"msgid\":\"a2101\",\"code\":\"1202\"}]}";
		cache.addRecord(first);
		cache.addRecord(second);
		assertEquals(Arrays.asList(first, second), cache.getRecords());
		cache.deleteRecord(first);
		assertEquals(Arrays.asList(second), cache.getRecords());
		cache.deleteRecord(second);
		assertNull(cache.getRecords());
	}
}
