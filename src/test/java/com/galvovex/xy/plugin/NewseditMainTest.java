/*
 * Exercises the /newsedit actions NewseditMain adds: token login from the editing system,
 * redirects back to it, keep-alive, the main page, the font list, the user menu and the user
 * check. Tokens are built with SafeHttpHelper.getToken from the same user code and time the
 * request carries, so both sides follow any change to the token rule. The main page is fetched
 * over HTTP from the launched server because it needs the rendered view; the other calls go
 * through MockMvc.
 */
package com.galvovex.xy.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.galvovex.e5.web.SysUser;
import com.galvovex.xy.plugin.utils.SafeHttpHelper;
import com.galvovex.xy.plugin.workspace.NewseditMain;
import com.galvovex.xy.system.site.Site;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** One short test for each action NewseditMain adds (/newsedit/...). */
public class NewseditMainTest extends PluginTest {
	/**
	 * TOKEN matches only the first seeded user with exactly this time, so changing either
	 * parameter in a request must fail the check.
	 */
	private static final String TIME = "1765000000000";
	private static final String TOKEN = SafeHttpHelper.getToken("zhangsan", TIME);

	@Test
	public void xySsoLoginChecksTheTokenAndOpensTheMainScreen() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// A good token logs the user in, keeps oriRequestUrl in the session under
		// OriRequestUrlLabel and redirects to MainXY with a fixed period and tab.
		mvc.perform(get("/newsedit/XYSsoLogin.do").param("token", TOKEN).param("edocresu", "zhangsan").param("emit", TIME)
				.param("oriRequestUrl", "http://news.example/").session(session))
				.andExpect(redirectedUrl("./newsedit/MainXY.do?period=190&t=tab_pub_XYv5_embed&userCode=zhangsan"));
		assertEquals("zhangsan", ((SysUser) session.getAttribute("sysUser")).getUserCode());
		assertEquals("http://news.example/", session.getAttribute("OriRequestUrlLabel"));
		// The same token with another user code fails the hash check and sends the browser to the
		// login page.
		mvc.perform(get("/newsedit/XYSsoLogin.do").param("token", TOKEN).param("edocresu", "lisi").param("emit", TIME))
				.andExpect(redirectedUrl("./e5workspace/Login.jsp"));
	}

	@Test
	public void reLoginAndNewsProxyLoginRedirectToTheNewseditServer() throws Exception {
		// ReLogin goes to the login page of the configured newsedit server.
		mvc.perform(get("/newsedit/ReLogin.do")).andExpect(redirectedUrl("http://localhost:8080/newsedit-server/login.jsp"));
		String url = mvc.perform(get("/newsedit/NewsProxyLogin.do").param("url", "news/DocList.do").session(login("zhangsan")))
				.andReturn().getResponse().getRedirectedUrl();
		// emit is created by the action at redirect time, so it is cut out of the URL to recompute
		// the expected token; the target travels URL-encoded as lru.
		String time = url.replaceAll(".*&emit=(\\d+).*", "$1");
		assertEquals("http://localhost:8080/newsedit-server/NewsSsoLogin.do?token=" + SafeHttpHelper.getToken("zhangsan", time)
				+ "&edocresu=zhangsan&emit=" + time + "&lru=news%2FDocList.do", url);
		// Without a logged-in session the action goes to the login page instead.
		mvc.perform(get("/newsedit/NewsProxyLogin.do").param("url", "news/DocList.do")).andExpect(redirectedUrl("./e5workspace/Login.jsp"));
	}

	@Test
	public void keepLiveAnswersTheSessionState() throws Exception {
		MockHttpSession session = login("lisi");
		// The reply is a one-line XML result: success for a valid session user, nouser when there
		// is no session.
		mvc.perform(get("/newsedit/XYKeepLive.do").session(session)).andExpect(content().string("<result><success>1</success></result>\n"));
		mvc.perform(get("/newsedit/XYKeepLive.do")).andExpect(content().string("<result><error>nouser</error></result>\n"));
		((SysUser) session.getAttribute("sysUser")).setLoginID(9999);
		// After loginID is changed the session user is told adminaskquit.
		mvc.perform(get("/newsedit/XYKeepLive.do").session(session)).andExpect(content().string("<result><error>adminaskquit</error></result>\n"));
		((SysUser) session.getAttribute("sysUser")).setUserID(9999);
		// Here both loginID and userID are changed and invalidrole is still expected, so the order
		// of the two checks in the action decides this case.
		mvc.perform(get("/newsedit/XYKeepLive.do").session(session)).andExpect(content().string("<result><error>invalidrole</error></result>\n"));
	}

	@Test
	public void mainXyShowsTheUsersTabsSitesAndXyTabs() throws Exception {
		// The main page must show the title, a tab link wrapped in NewsProxyLogin with its target
		// URL-encoded, a site list item and a GoUrl link.
		String page = httpGet(BASE + "/newsedit/newsedit/MainXY.do?userCode=zhangsan");
		assertTrue(page, page.contains("<title>翔宇发布</title>"));
		assertTrue(page, page.contains("<a href=\"../NewsProxyLogin.do?url=news%2FDocList.do%3Ft%3Dall\">稿件库</a>"));
		assertTrue(page, page.contains("<li data-id=\"2\">城市频道</li>"));
		assertTrue(page, page.contains("<a href=\"../GoUrl.do?tabCode=pageblock&siteID=1\">页面区块</a>"));
		// The model holds a single site, id 2, although the userCode's user has two sites in
		// SiteJson, so the list follows the logged-in session.
		List<Site> sites = (List<Site>) mvc.perform(get("/newsedit/newsedit/MainXY.do").param("userCode", "zhangsan").session(login("lisi")))
				.andReturn().getModelAndView().getModel().get("sites");
		assertEquals(1, sites.size());
		assertEquals(2, sites.get(0).getId());
	}

	@Test
	public void fontListComesFromTheFontFolder() throws Exception {
		// A temporary webapp root with two font files and a plain subdirectory in the font folder.
		File root = Files.createTempDirectory("webapp").toFile();
		File fonts = new File(root, "newsedit/font/fontstyle");
		fonts.mkdirs();
		new File(fonts, "楷体.ttf").createNewFile();
		new File(fonts, "宋体.ttf").createNewFile();
		new File(fonts, "隶书").mkdir();
		Map<String, Object> model = new HashMap<String, Object>();
		MockServletContext context = new MockServletContext("file:" + root);
		new NewseditMain().getFontStyle(new MockHttpServletRequest(context), new MockHttpServletResponse(), model);
		List<String> fileList = (List<String>) model.get("fileList");
		// The first two names are fixed in this order, the folder's 宋体 is not repeated, .ttf is
		// dropped and the subdirectory is listed too, so the other two may come in any order.
		assertEquals(Arrays.asList("微软雅黑", "宋体"), fileList.subList(0, 2));
		assertEquals(new HashSet<String>(Arrays.asList("楷体", "隶书")), new HashSet<String>(fileList.subList(2, 4)));
	}

	@Test
	public void getUserMenuSelectsTheFirstSixSubTabs() throws Exception {
		// The first six sub-tabs are selected, starting with the draft tab, and the remaining two
		// are unselected.
		String json = mvc.perform(get("/newsedit/newsedit/usersetting/getUserMenu.do").param("userCode", "zhangsan"))
				.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		JSONObject menu = JSONObject.fromObject(json);
		assertEquals(6, menu.getJSONArray("selected").size());
		assertEquals("tab_edit_draft_all", menu.getJSONArray("selected").getJSONObject(0).getString("id"));
		assertEquals(2, menu.getJSONArray("unSelected").size());
		assertEquals("tab_edit_paper_PAPER_0", menu.getJSONArray("unSelected").getJSONObject(1).getString("id"));
	}

	@Test
	public void checkUserAnswersTheUserCodeForAGoodToken() throws Exception {
		// A good token is answered with the user code itself.
		mvc.perform(get("/newsedit/FzNewseditCheckUser.do").param("token", TOKEN).param("edocresu", "zhangsan").param("emit", TIME))
				.andExpect(content().string("zhangsan"));
		// A different emit breaks the hash, so the reply is NO-USER.
		mvc.perform(get("/newsedit/FzNewseditCheckUser.do").param("token", TOKEN).param("edocresu", "zhangsan").param("emit", "1"))
				.andExpect(content().string("NO-USER"));
		// A correctly built token for an unknown user also gets NO-USER, so the user must exist as
		// well.
		String other = SafeHttpHelper.getToken("nobody", TIME);
		mvc.perform(get("/newsedit/FzNewseditCheckUser.do").param("token", other).param("edocresu", "nobody").param("emit", TIME))
				.andExpect(content().string("NO-USER"));
	}
}
