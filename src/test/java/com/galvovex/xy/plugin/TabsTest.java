/*
 * Tests how TabReader.getMyTabList builds a user's tab tree and how getUserMenu.do turns it into
 * JSON. Relative subtab URLs are expected wrapped in NewsProxyLogin.do, with the target
 * URL-encoded in its url parameter. Absolute URLs are expected unwrapped. One test turns on the
 * shared WebProxy, which points at port 1 on localhost, where no answer is expected; it turns the
 * proxy off again in finally so that later tests do not go through it.
 */
package com.galvovex.xy.plugin;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.galvovex.e5.web.SysUser;
import com.galvovex.xy.plugin.utils.NetworkConfigHelper;
import com.galvovex.xy.plugin.utils.WebProxy;
import com.galvovex.xy.plugin.workspace.Tab;
import com.galvovex.xy.plugin.workspace.TabReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Merge of local and remote tabs, removal of local tabs and URL wrapping. */
public class TabsTest extends PluginTest {

	/**
	 * Renders each tab as "id url" so that a whole level compares as one string. A tab without a
	 * URL shows as its id and a trailing space, as tab_newsedit_edit does.
	 */
	private static List<String> urls(List<Tab> tabs) {
		List<String> urls = new ArrayList<String>();
		for (Tab tab : tabs) {
			urls.add(tab.getId() + " " + tab.getUrl());
		}
		return urls;
	}

	/**
	 * Only the user code is set on the SysUser, and getMyTabList gets 0 as its first argument.
	 */
	private static List<Tab> tabsOf(String userCode) {
		SysUser user = new SysUser();
		user.setUserCode(userCode);
		return TabReader.getMyTabList(0, user);
	}

	@Test
	public void tabReaderDropsLocalAndPaperTabsWrapsUrlsAndMergesThePublishTab() {
		List<Tab> tabs = tabsOf("zhangsan");
		// Top-level tabs carry no URL of their own.
		assertEquals("[tab_newsedit_edit , tab_newsedit_pub ]", urls(tabs).toString());
		// news/DraftList.do?t=draft becomes ../NewsProxyLogin.do?url= plus its encoded form, with
		// / as %2F, ? as %3F and = as %3D. The absolute rss URL is left as it is.
		assertEquals("[tab_edit_draft_all ../NewsProxyLogin.do?url=news%2FDraftList.do%3Ft%3Ddraft,"
				+ " tab_edit_doc_all ../NewsProxyLogin.do?url=news%2FDocList.do%3Ft%3Dall,"
				+ " tab_edit_photo ../NewsProxyLogin.do?url=news%2FPhotoList.do, tab_edit_av ../NewsProxyLogin.do?url=news%2FAvList.do,"
				+ " tab_edit_xhrss http://localhost:8080/newsedit-server/rss/list.do]", urls(tabs.get(0).getSubTabs()).toString());
		// The publish tab holds the local web tab, the remote embed tab pointing at MainXY.do, and
		// an XY server tab reached through XYProxyLogin.do with its code.
		assertEquals("[tab_newsedit_pub_web ../NewsProxyLogin.do?url=news%2FPubWeb.do,"
				+ " tab_pub_XYv5_embed ../NewsProxyLogin.do?url=..%2Fnewsedit%2FMainXY.do%3Ft%3Dtab_pub_XYv5_embed,"
				+ " tab_edit_xy_XY_0 ../NewsProxyLogin.do?url=..%2FXYProxyLogin.do%3Fcode%3DXY_0]", urls(tabs.get(1).getSubTabs()).toString());
		// For this subtab, getOriUrl returns the same wrapped URL as getUrl.
		assertEquals("../NewsProxyLogin.do?url=news%2FPubWeb.do", tabs.get(1).getSubTabs().get(0).getOriUrl());
	}

	@Test
	public void withoutAnAnswerTheLocalProxyTabStandsAlone() {
		// getWebProxy returns the proxy object that getMyTabList then uses, so these settings take
		// effect there.
		WebProxy proxy = NetworkConfigHelper.getWebProxy();
		proxy.setStart(true);
		proxy.setServerAddress("localhost");
		proxy.setPort(1);
		try {
			// With the proxy on and no answer, the edit tab is gone. Only the publish tab remains,
			// holding one local paper tab through PaperProxyLogin.do.
			List<Tab> tabs = tabsOf("zhangsan");
			assertEquals("[tab_newsedit_pub ]", urls(tabs).toString());
			assertEquals("[tab_newsedit_local_paper ../PaperProxyLogin.do?code=local-newsedit-server]", urls(tabs.get(0).getSubTabs()).toString());
		} finally {
			proxy.setStart(false);
		}
	}

	@Test
	public void mainScreenTabsCarryTheRemoteLocationAndSkipXyProxyTabs() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// OriRequestUrlLabel in the session is what adds oriRequestUrl to each menu URL.
		session.setAttribute("OriRequestUrlLabel", "http://news.example/");
		String json = mvc.perform(get("/newsedit/newsedit/usersetting/getUserMenu.do").param("userCode", "zhangsan").session(session))
				.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		JSONArray unSelected = JSONObject.fromObject(json).getJSONArray("unSelected");
		// A wrapped URL gets the parameter twice. The first copy sits inside the encoded target,
		// so its value is encoded a second time (%3A becomes %253A). The second copy follows the
		// target and is encoded once.
		assertEquals("../NewsProxyLogin.do?url=..%2Fnewsedit%2FMainXY.do%3Ft%3Dtab_pub_XYv5_embed%26oriRequestUrl%3Dhttp%253A%252F%252Fnews.example%252F"
				+ "&oriRequestUrl=http%3A%2F%2Fnews.example%2F", unSelected.getJSONObject(0).getString("url"));
		// The entry after the embed tab must be the paper tab, not an XY proxy tab.
		assertEquals("tab_edit_paper_PAPER_0", unSelected.getJSONObject(1).getString("id"));
		// An absolute URL is not wrapped, so it gets one &oriRequestUrl= suffix, encoded once.
		assertEquals("http://localhost:8080/newsedit-server/rss/list.do&oriRequestUrl=http%3A%2F%2Fnews.example%2F",
				JSONObject.fromObject(json).getJSONArray("selected").getJSONObject(4).getString("url"));
	}
}
