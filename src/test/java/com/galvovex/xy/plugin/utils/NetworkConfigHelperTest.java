/*
 * Runs NetworkConfigHelper on another set of settings. Before each test, the context class loader
 * is swapped for one that sees only the other-config folder, and readConfig runs. After each test,
 * the saved loader is restored and readConfig runs again, so later tests read the usual settings.
 */
package com.galvovex.xy.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.xy.plugin.PluginTest;
import com.galvovex.xy.plugin.service.CallbackManager;
import com.galvovex.xy.plugin.workspace.Tab;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import net.sf.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Reading of the settings file, here src/test/resources/other-config. */
public class NetworkConfigHelperTest extends PluginTest {
	private ClassLoader shipped;

	@Before
	public void readOtherSettings() throws Exception {
		shipped = Thread.currentThread().getContextClassLoader();
		URL dir = new File("src/test/resources/other-config/").toURI().toURL();
		// The null parent keeps the loader from searching the application class path, so only
		// files from that folder are found.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir }, null));
		NetworkConfigHelper.readConfig();
	}

	@After
	public void readShippedSettings() {
		Thread.currentThread().setContextClassLoader(shipped);
		NetworkConfigHelper.readConfig();
	}

	@Test
	public void tabTreeKeepsTabsWithSubTabsAndTheDistributedOnes() {
		List<Tab> tabs = NetworkConfigHelper.getTabList();
		// Two top-level tabs are expected from these settings.
		assertEquals(2, tabs.size());
		Tab send = tabs.get(0).getSubTabs().get(0);
		// getOriUrl keeps the configured operation text. getUrl turns it into a ProcProxy.jsp call
		// that carries it in encoded parameters.
		assertEquals("doc/ProcProxy.jsp?subName=%E9%80%81%E5%AE%A1&subUrl=%E6%93%8D%E4%BD%9C%3A%E9%80%81%E5%AE%A1&subTabid=send", send.getUrl());
		assertEquals("操作:送审", send.getOriUrl());
		assertEquals("doc/List.do?a=1&fvID=0&t=mine", tabs.get(0).getSubTabs().get(1).getUrl());
		Tab xy = tabs.get(1);
		assertEquals(2, xy.getSubTabs().size());
		// Each XY subtab gets an XYProxyLogin.do URL built from its proxy code, and the name of
		// the XY server with that code.
		for (Tab sub : xy.getSubTabs()) {
			assertEquals("../XYProxyLogin.do?code=" + sub.getProxyCode(), sub.getUrl());
			assertEquals(NetworkConfigHelper.getXYServer(sub.getProxyCode()).getName(), sub.getName());
		}
		assertEquals("翔宇二", NetworkConfigHelper.getXYServer("XY_1").getName());
		// No paper codes are configured here.
		assertTrue(NetworkConfigHelper.getPaperCodes().isEmpty());
	}

	@Test
	public void folderMapDropsRowsWithoutPositiveIDs() {
		// Key 5 in the first server's map gives folder 101 on site 1. The map holds only that row,
		// and a server URL without a map gives null.
		XyCfgColumn column = NetworkConfigHelper.getNewseditXyMap("http://xy1.invalid/").get(5);
		assertEquals(101, column.getFvID());
		assertEquals(1, column.getSiteID());
		assertEquals(2, column.getOriLabel());
		assertEquals(1, NetworkConfigHelper.getNewseditXyMap("http://xy1.invalid/").size());
		assertNull(NetworkConfigHelper.getNewseditXyMap("http://xy2.invalid/"));
	}

	@Test
	public void newseditServerIsAskedThroughTheProxy() {
		WebProxy proxy = NetworkConfigHelper.getWebProxy();
		// These settings turn the proxy and its authentication on.
		assertTrue(proxy.isStart() && proxy.isUserAuthentication());
		assertEquals("localhost:8080 proxyuser/secret", proxy.getServerAddress() + ":" + proxy.getPort() + " " + proxy.getUserCode() + "/" + proxy.getUserPwd());
		// getMyTabJson for lisi is expected to return a JSON array with one tab.
		assertEquals(1, JSONArray.fromObject(new CallbackManager().getMyTabJson("lisi")).size());
	}
}
