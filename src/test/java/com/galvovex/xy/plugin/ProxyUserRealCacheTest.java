/*
 * Checks that ProxyUserRealCache keeps its first answer per user code, for both the XY-user check
 * and the tabs JSON, until clearUserCodeCache runs, even when the data or the tabs source changes
 * underneath.
 */
package com.galvovex.xy.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.xy.plugin.utils.ProxyUserRealCache;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ProxyUserRealCacheTest extends PluginTest {

	@Test
	public void noUserAnswersFalseFromTheFirstReplyOn() {
		// A negative answer stays negative on repeat.
		assertFalse(ProxyUserRealCache.isHaveXyUser("nobody", "XY_0"));
		assertFalse(ProxyUserRealCache.isHaveXyUser("nobody", "XY_0"));
		// An existing user asked about an unknown server code also gets false.
		assertFalse(ProxyUserRealCache.isHaveXyUser("zhangsan", "XY_7"));
	}

	@Test
	public void repliesAreCachedUntilCleared() {
		assertTrue(ProxyUserRealCache.isHaveXyUser("zhangsan", "XY_0"));
		// Switching the seed data alone keeps the cached true; only after clearing does the other
		// data's false appear.
		useData("src/test/resources/xy-seed-other.xml");
		assertTrue(ProxyUserRealCache.isHaveXyUser("zhangsan", "XY_0"));
		ProxyUserRealCache.clearUserCodeCache();
		assertFalse(ProxyUserRealCache.isHaveXyUser("zhangsan", "XY_0"));
	}

	@Test
	public void userTabsAreCachedUntilCleared() throws Exception {
		String first = ProxyUserRealCache.getUserTabsJson("lisi");
		File tabs = File.createTempFile("tabs", ".json");
		Files.write(tabs.toPath(), "{\"lisi\":[]}".getBytes());
		// newsedit.tabs points the tabs source at a file; the first answer is still returned until
		// the cache is cleared, and finally removes the property so later tests use the default
		// source.
		System.setProperty("newsedit.tabs", tabs.getPath());
		try {
			assertEquals(first, ProxyUserRealCache.getUserTabsJson("lisi"));
			ProxyUserRealCache.clearUserCodeCache();
			assertEquals("[]", ProxyUserRealCache.getUserTabsJson("lisi"));
		} finally {
			System.clearProperty("newsedit.tabs");
		}
	}
}
