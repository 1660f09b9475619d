/*
 * Calls the plug-in's public helpers and CallbackManager directly, as host code would, against the
 * shipped settings and the launched server: tab reading, callbacks, network settings, URL building
 * and the login redirect. Many expectations are shipped configuration values, so editing those
 * settings means updating these tests.
 */
package com.galvovex.xy.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.e5.web.SysUser;
import com.galvovex.xy.plugin.service.CallbackManager;
import com.galvovex.xy.plugin.utils.HomeHelper;
import com.galvovex.xy.plugin.utils.NetworkConfigHelper;
import com.galvovex.xy.plugin.utils.ProxyUserRealCache;
import com.galvovex.xy.plugin.utils.ServerAddress;
import com.galvovex.xy.plugin.utils.WebUrlHelper;
import com.galvovex.xy.plugin.workspace.Tab;
import com.galvovex.xy.plugin.workspace.TabReader;
import com.galvovex.xy.plugin.workspace.XYMainTab;

import java.util.List;

import net.sf.json.JSONArray;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The calls the host or other code makes on the plug-in. */
public class PublicCallsTest extends PluginTest {

	/**
	 * Only the user code is set; the other SysUser fields keep their defaults.
	 */
	private static SysUser user(String userCode) {
		SysUser user = new SysUser();
		user.setUserCode(userCode);
		return user;
	}

	@Test
	public void tabReaderGetsTheUsersTabsFromTheNewseditServer() {
		// The tabs come from the newsedit server; each sub-tab URL wraps the server's path in
		// NewsProxyLogin with the target URL-encoded.
		List<Tab> tabs = TabReader.getMyTabList(1, user("lisi"));
		assertEquals(2, tabs.size());
		assertEquals("tab_newsedit_edit", tabs.get(0).getId());
		assertEquals("../NewsProxyLogin.do?url=news%2FDraftList.do%3Ft%3Ddraft", tabs.get(0).getSubTabs().get(0).getUrl());
		assertEquals("tab_newsedit_pub", tabs.get(1).getId());
		// Without a user the list is empty.
		assertTrue(TabReader.getMyTabList(1).isEmpty());
	}

	@Test
	public void callbackManagerAndCacheAnswerOverHttp() {
		CallbackManager callback = new CallbackManager();
		// getUserMenu and the cache's getUserTabsJson both return the same JSON as getMyTabJson.
		assertEquals(2, JSONArray.fromObject(callback.getMyTabJson("zhangsan")).size());
		assertEquals(callback.getMyTabJson("lisi"), callback.getUserMenu("lisi"));
		assertTrue(ProxyUserRealCache.isHaveXyUser("zhangsan", "XY_0"));
		assertEquals(callback.getMyTabJson("lisi"), ProxyUserRealCache.getUserTabsJson("lisi"));
	}

	@Test
	public void networkConfigHelperReadsTheShippedSettings() {
		assertEquals("http://localhost:8080/newsedit-server/", NetworkConfigHelper.getNewseditServerUrl());
		assertEquals("http://localhost:8080/newsedit/", NetworkConfigHelper.getXYServer("XY_0").getUrl());
		assertEquals("报纸", NetworkConfigHelper.getPaperServer("PAPER_0").getName());
		ServerAddress xy = NetworkConfigHelper.getXyServerAddress().get(0);
		assertEquals("XY_0", xy.getCode());
		assertEquals("翔宇", xy.getName());
		assertTrue(NetworkConfigHelper.isLocalTab("tab_newsedit_department"));
		// The shipped proxy is off, so httpProxyGet takes the direct path.
		assertFalse(NetworkConfigHelper.getWebProxy().isStart());
		assertEquals("翔宇发布", TabReader.getXyV5EmbedTab().getName());
	}

	@Test
	public void webUrlHelperBuildsXyUrls() {
		List<XYMainTab> tabs = WebUrlHelper.getXyMainTabList();
		assertEquals(6, tabs.size());
		assertEquals("web_lib_pub", tabs.get(0).getTabCode());
		assertEquals("../xy/MainGroup.do?t=resr", WebUrlHelper.getXYMainTab("resr").getTabUrl());
		assertNull(WebUrlHelper.getXYMainTab("none"));
		// A null server code gives the relative path, a known code the absolute one, and an
		// unknown code null.
		assertEquals("../api/proxy/", WebUrlHelper.getXyWebUrl(null));
		assertEquals("http://localhost:8080/api/proxy/", WebUrlHelper.getXyWebUrl("XY_0"));
		assertNull(WebUrlHelper.getXyWebUrl("XY_9"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("DocLibID", "x1");
		request.addParameter("wid", "21");
		// With the flag true, a non-numeric DocLibID becomes 0, missing ids default to 0, wid is
		// carried as ColumnID, a missing userCode is written as null, and a numeric timetoken
		// leads the query.
		String action = WebUrlHelper.getAction("a.do", request, true);
		assertTrue(action, action.matches("a\\.do\\?timetoken=\\d+&DocIDs=0&DocLibID=0&ch=0&userCode=null&ColumnID=21"));
	}

	@Test
	public void homeHelperRedirectsToTheLoginPage() {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The message does not appear in the redirect, which goes to the login page.
		HomeHelper.sendRedirectHome(response, "why");
		assertEquals("./e5workspace/Login.jsp", response.getRedirectedUrl());
	}
}
