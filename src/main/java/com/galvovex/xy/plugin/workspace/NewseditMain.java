/*
 * Serves the Spring MVC endpoints that connect this workspace with a remote news-editing server:
 * token-checked single sign-on in both directions, keep-alive polling, and building the main page
 * and user menu. Incoming SSO through xySsologin stores the remote server address in the session.
 * getNewseditRemoteUrl later reads it back so that tab URLs built by getRemoteTabs carry it.
 * newsSsoLogin prefers it over the configured server when the request repeats the same value. Tab
 * menus come from a callback JSON list, are pruned of local tabs, wrapped through
 * NewsProxyLogin.do by packageTablist, and fed to both MainXY and getUserMenu.
 */
package com.galvovex.xy.plugin.workspace;

import com.galvovex.e5.commons.DomHelper;
import com.galvovex.e5.commons.ResourceMgr;
import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.context.E5Exception;
import com.galvovex.e5.dom.FolderReader;
import com.galvovex.e5.dom.FolderView;
import com.galvovex.e5.dom.queryForm.QueryForm;
import com.galvovex.e5.sys.LoginUserManager;
import com.galvovex.e5.sys.org.User;
import com.galvovex.e5.sys.org.UserManager;
import com.galvovex.e5.sys.org.UserReader;
import com.galvovex.e5.web.SysUser;
import com.galvovex.e5.workspace.ProcHelper;
import com.galvovex.xy.commons.DocTypes;
import com.galvovex.xy.commons.LibHelper;
import com.galvovex.xy.plugin.action.NewseditAction;
import com.galvovex.xy.plugin.service.CallbackManager;
import com.galvovex.xy.plugin.utils.HomeHelper;
import com.galvovex.xy.plugin.utils.NetworkConfigHelper;
import com.galvovex.xy.plugin.utils.SafeHttpHelper;
import com.galvovex.xy.plugin.utils.ServletHelper;
import com.galvovex.xy.plugin.utils.TabCfgID;
import com.galvovex.xy.plugin.utils.WebUrlHelper;
import com.galvovex.xy.system.site.Site;
import com.galvovex.xy.system.site.SiteUserReader;

import java.io.File;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/newsedit")
public class NewseditMain extends NewseditAction {

	// 用于验证安全性
	@RequestMapping("XYSsoLogin.do")
	public void xySsologin(HttpServletRequest request, HttpServletResponse response) {
		// Requests that fail the token check are sent home before anything touches the session.
		if (!SafeHttpHelper.checkToken(request)) {
			HomeHelper.sendRedirectHome(response, "XYSsoLogin token check error...");
			return;
		}

		String label = WebUrlHelper.OriRequestUrlLabel;
		// The request parameter name is the label with its last character dropped; newsSsoLogin
		// and getRemoteTabs trim it the same way, so all three must stay in step.
		label = label.substring(0, label.length() - 1);
		String url = request.getParameter(label);
		if (url != null && url.indexOf("http://") == 0) {
			request.getSession().setAttribute(WebUrlHelper.OriRequestUrlLabel_SessionName, url);
			System.out.println("remote newsedit location:" + url);
		} else {
			System.out.println("remote newsedit not trance parameter " + label);
		}

		// sendRedirectTab resolves the user from the token request, puts that user into the
		// session and appends userCode to this relative view URL.
		sendRedirectTab(request, response, "./newsedit/MainXY.do?period=190&t=" + TabCfgID.TAB_XYEMBED);
	}

	// 跳转登录网站登录页面
	@RequestMapping("ReLogin.do")
	public void reLogin(HttpServletRequest request, HttpServletResponse response) {

		// With no configured server, the response is left with neither a redirect nor a body.
		String serverUrl = NetworkConfigHelper.getNewseditServerUrl();
		if (serverUrl == null || serverUrl.equals("")) {
			System.out.println("no serverURL");
			return;
		}

		String loginUrl = serverUrl;
		if (!loginUrl.endsWith("/")) {
			loginUrl += "/";
		}
		loginUrl += "login.jsp";
		try {
			response.sendRedirect(loginUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 做Newsedit SSO登录
	@RequestMapping("NewsProxyLogin.do")
	public void newsSsoLogin(HttpServletRequest request, HttpServletResponse response) {

		String localUrl = request.getParameter("url");
		try {
			// A missing url parameter makes encode throw, which lands in the catch and sends the
			// user home.
			localUrl = URLEncoder.encode(localUrl, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			HomeHelper.sendRedirectHome(response, "NewsProxyLogin.do no parameter url");
			return;
		}

		String newsSvr = null;

		String oriLabel = WebUrlHelper.OriRequestUrlLabel;
		oriLabel = oriLabel.substring(0, oriLabel.length() - 1);
		String oriUrl = request.getParameter(oriLabel);
		Object sessionOriUrl = request.getSession().getAttribute(WebUrlHelper.OriRequestUrlLabel_SessionName);
		// The server address from the request is used only when it equals the one xySsologin
		// stored in this session; otherwise the configured server is used.
		if (oriUrl == null || !oriUrl.equals(sessionOriUrl)) {
			newsSvr = NetworkConfigHelper.getNewseditServerUrl();
		} else {
			newsSvr = oriUrl;
		}

		if (newsSvr == null) {
			HomeHelper.sendRedirectHome(response, "NewsProxyLogin.do no parameter url");
			return;
		}

		SysUser user = ProcHelper.getUser(request);
		if (user == null) {
			HomeHelper.sendRedirectHome(response, "NewsProxyLogin.do no sysUser");
			return;
		}

		// A millisecond timestamp that is both fed to getToken with the user code and sent as the
		// emit parameter.
		String time = String.valueOf(new Date().getTime());

		String userCode = user.getUserCode();

		String md5String = SafeHttpHelper.getToken(userCode, time);

		String tokenUrl = newsSvr;
		if (!tokenUrl.endsWith("/")) {
			tokenUrl += "/";
		}
		tokenUrl += "NewsSsoLogin.do?token=" + md5String;
		tokenUrl += "&edocresu=" + user.getUserCode();
		tokenUrl += "&emit=" + time;
		tokenUrl += "&lru=" + localUrl;

		try {
			response.sendRedirect(tokenUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Answers a keep-alive poll with a small XML result: success, or one of the error codes
	 * nouser, invalidrole, adminaskquit or haserror.
	 */
	@RequestMapping("XYKeepLive.do")
	public void xyKeepLive(HttpServletRequest request, HttpServletResponse response) {
		PrintWriter out = null;
		try {
			response.setContentType("text/xml; charset=UTF-8");
			out = response.getWriter();

			// Reads the session user directly under the "sysUser" key, not through ProcHelper.
			SysUser user = (SysUser) request.getSession().getAttribute("sysUser");
			if (user != null) {
				UserManager userManager = (UserManager) Context.getBean(UserManager.class);
				User curUser = userManager.getUserByID(user.getUserID());

				if (curUser == null) {
					out.println("<result><error>invalidrole</error></result>");
				} else {
					LoginUserManager loginManager = (LoginUserManager) Context.getBean(LoginUserManager.class);
					int nRet = loginManager.access(user.getLoginID());

					// Any positive access result maps to 0 (success) and anything else to -2
					// (adminaskquit), so one of the two branches below always runs.
					nRet = (nRet > 0) ? 0 : -2;
					if (nRet == 0) {
						System.out.println("normal update session...");
						out.println("<result><success>1</success></result>");
					} else if (nRet == -2) {
						out.println("<result><error>adminaskquit</error></result>");
						System.out.println("adminaskquit kill session...");
					}
				}
			} else {
				System.out.println("system no user...");
				out.println("<result><error>nouser</error></result>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			out.println("<result><error>haserror</error></result>");
		} finally {
			ResourceMgr.closeQuietly(out);
		}
	}

	@RequestMapping("newsedit/MainXY.do")
	public ModelAndView MainXY(HttpServletRequest request, HttpServletResponse response) throws Exception {
		putSession(request);
		Map<String, Object> model = fillMainModel(request, response);

		String userCode = ProcHelper.getUserCode(request);

		try {
			UserReader userReader = (UserReader) Context.getBean(UserReader.class);
			User currentUser = userReader.getUserByCode(userCode);
			if (currentUser != null) {
				// The user's property1 names the user-extension library code and defaults to "xy"
				// when blank; the resulting library ID scopes the site lookup.
				String tCode = currentUser.getProperty1();
				if (StringUtils.isBlank(tCode)) {
					tCode = "xy";
				}
				int userLibID = LibHelper.getLibID(DocTypes.USEREXT.typeID(), tCode);

				SiteUserReader siteUserReader = (SiteUserReader) Context.getBean("siteUserReader");

				List<Site> sites = siteUserReader.getSites(userLibID, currentUser.getUserID());
				model.put("sites", sites);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		List<XYMainTab> tablist = WebUrlHelper.getXyMainTabList();
		model.put("tablist", tablist);
		return new ModelAndView("/newsedit/newsedit/MainXY", model);
	}

	@RequestMapping("newsedit/usersetting/getUserMenu.do")
	public void getUserMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
		putSession(request);
		List<Tab> tabs = getMyTabs(ProcHelper.getUser(request), request);
		List<Tab> selectTabs = new ArrayList();
		List<Tab> unSelectedTabs = new ArrayList();
		// Counts sub-tabs across all top-level tabs: the first six (flag 1 to 6) go to selected
		// and the rest to unSelected; top-level tabs themselves are not emitted.
		int flag = 0;
		for (Tab tab : tabs) {
			for (Tab subTab : tab.getSubTabs()) {
				flag++;
				if (flag < 7)
					selectTabs.add(subTab);
				else {
					unSelectedTabs.add(subTab);
				}
			}
		}
		JSONArray selectedJsonArray = JSONArray.fromObject(selectTabs);
		JSONArray unSelectedJsonArray = JSONArray.fromObject(unSelectedTabs);
		String jsonStr = "{\"selected\":" + selectedJsonArray.toString() + ";\"unSelected\":"
				+ unSelectedJsonArray.toString() + "}";
		JSONObject jsonObj = JSONObject.fromObject(jsonStr);

		String json = jsonObj.toString();

		try {
			ServletHelper.writeJsonServlet(response, json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@RequestMapping("GoUrl.do")
	public void goUrl(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Looks up the configured main tab by code and appends the site ID with "&", so the tab
		// URL is expected to already hold a query string.
		String tabCode = request.getParameter("tabCode");
		XYMainTab tab = WebUrlHelper.getXYMainTab(tabCode);
		String siteID = request.getParameter("siteID");
		String mainUrl = tab.getTabUrl() + "&siteID=" + siteID;
		response.sendRedirect(mainUrl);
	}

	@RequestMapping("GoMain.do")
	public void goMain(HttpServletRequest request, HttpServletResponse response) throws Exception {
		System.out.println("come in proxy...");
		String ch = request.getParameter("ch");
		// ch defaults to "0", and only "1" selects the capp tab; for example ch=1&siteID=5
		// redirects to ../xy/Main.do?ch=1&t=capp&siteID=5.
		if (ch == null) {
			ch = "0";
		}
		String tab = "cweb";
		if (ch.equals("1")) {
			tab = "capp";
		}
		String siteID = request.getParameter("siteID");
		String mainUrl = "../xy/Main.do?ch=" + ch + "&t=" + tab + "&siteID=" + siteID;
		response.sendRedirect(mainUrl);
	}

	@RequestMapping("FzNewseditCheckUser.do")
	public void checkUser(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Replies in plain text with the user code when the token checks out and the user exists,
		// otherwise NO-USER; lookup errors are logged with no reply body.
		if (!SafeHttpHelper.checkToken(request))
			ServletHelper.writeTextServlet(response, "NO-USER");
		else {
			String userCode = SafeHttpHelper.getUserCode(request);
			UserManager userManager = (UserManager) Context.getBean(UserManager.class);
			try {
				User user = userManager.getUserByCode(userCode);
				if (user != null)
					ServletHelper.writeTextServlet(response, user.getUserCode());
				else
					ServletHelper.writeTextServlet(response, "NO-USER");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected String getNewseditRemoteUrl(HttpServletRequest request) {
		String url = (String) request.getSession().getAttribute(WebUrlHelper.OriRequestUrlLabel_SessionName);

		if (url == null) {
			return null;
		}

		if (url.indexOf("http://") == 0) {
			try {
				url = URLEncoder.encode(url, "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return url;
		}

		return null;
	}

	/**
	 * Fetches the user's tab JSON from the callback service, converts it with the remote address
	 * attached, prunes local tabs, wraps the URLs through the proxy login, then merges the result
	 * with the local list.
	 */
	private List<Tab> getMyTabs(SysUser user, HttpServletRequest request) {
		List<Tab> localTabs = new ArrayList();

		CallbackManager callMgr = new CallbackManager();
		String json = callMgr.getMyTabJson(user.getUserCode());
		JSONArray jsonArray = JSONArray.fromObject(json);

		List<Tab> remoteTabs = getRemoteTabs(user.getUserCode(), jsonArray, request);

		removeLocalTab(remoteTabs);

		System.out.println("remote call...");
		packageTablist(remoteTabs);

		List<Tab> mytabs = mergeTabs(localTabs, remoteTabs);

		localTabs.clear();

		return mytabs;
	}

	/**
	 * Walks the tree depth-first and removes any tab whose ID is configured as local; the children
	 * of every tab are still visited, whether it was removed or kept.
	 */
	private void removeLocalTab(List<Tab> remoteTabs) {
		Iterator<Tab> it = remoteTabs.iterator();
		while (it.hasNext()) {
			Tab tab = it.next();
			if (NetworkConfigHelper.isLocalTab(tab.getId())) {
				it.remove();
			}

			if (tab.getSubTabs() != null && tab.getSubTabs().size() > 0)
				removeLocalTab(tab.getSubTabs());
		}
	}

	/**
	 * Keeps the remote order. A local tab with the same ID is folded in by appending its sub-tabs
	 * to the remote tab's own list, which changes that list in place. Local tabs with no remote
	 * match follow at the end.
	 */
	private List<Tab> mergeTabs(List<Tab> localTabs, List<Tab> remoteTabs) {
		List<Tab> mytabs = new ArrayList<Tab>();

		for (Tab remoteTab : remoteTabs) {

			Iterator<Tab> it = localTabs.iterator();

			while (it.hasNext()) {
				Tab localTab = it.next();
				if (localTab.getId().equals(remoteTab.getId())) {

					List<Tab> subTabs = remoteTab.getSubTabs();
					if (localTab.getSubTabs() != null) {
						subTabs.addAll(localTab.getSubTabs());
					}

					it.remove();
				}
			}

			mytabs.add(remoteTab);
		}

		for (Tab localTab : localTabs) {
			mytabs.add(localTab);
		}

		return mytabs;
	}

	private List<Tab> getRemoteTabs(String userCode, JSONArray jsonArray, HttpServletRequest request) {
		List<Tab> mytabs = new ArrayList<Tab>();

		int size = jsonArray.size();
		for (int i = 0; i < size; i++) {
			JSONObject obj = jsonArray.getJSONObject(i);

			String url = obj.getString("url");

			// Entries already routed through XYProxyLogin.do are dropped from the menu entirely.
			if (url != null && url.startsWith("../XYProxyLogin.do")) {
				continue;
			}

			String oriLabel = WebUrlHelper.OriRequestUrlLabel;
			oriLabel = oriLabel.substring(0, oriLabel.length() - 1);
			// A URL without the label gets the session's encoded remote address appended, for
			// example "a.do?x=1" becomes "a.do?x=1&<label>=<encoded address>".
			if (url.indexOf(oriLabel) == -1) {
				String remoteUrl = getNewseditRemoteUrl(request);
				if (remoteUrl != null) {
					url = url + "&" + oriLabel + "=" + remoteUrl;
					System.out.print("package Url:" + url);
				} else {
					System.out.println("Session have no remoteUrl");
				}
			}

			Tab tab = new Tab(obj.getString("name"), url, obj.getBoolean("single"));

			tab.setImg(obj.getString("img"));
			tab.setOriUrl(obj.getString("oriUrl"));
			tab.setId(obj.getString("id"));
			tab.setAccessPermitClass(obj.getString("accessPermitClass"));
			tab.setDocType(obj.getString("docType"));
			tab.setFolderID(obj.getInt("folderID"));
			tab.setLogicID(obj.getInt("logicID"));
			tab.setProxyCode(obj.getString("proxyCode"));

			// Sub-tab arrays are converted recursively with the same rules; when a sub-tab array
			// is empty, the tab keeps its default empty list.
			JSONArray subJsonArray = obj.getJSONArray("subTabs");
			if (subJsonArray != null && subJsonArray.size() > 0) {
				tab.setSubTabs(getRemoteTabs(userCode, subJsonArray, request));
			}
			mytabs.add(tab);
		}
		return mytabs;
	}

	/**
	 * Here the full label, final character included, is searched. When it is found after position
	 * 0, everything from it to the end of the URL becomes the suffix appended after the proxy
	 * wrapping.
	 */
	private void packageTablist(List<Tab> list) {
		String oriLabel = WebUrlHelper.OriRequestUrlLabel;
		for (Tab tab : list) {
			try {
				String url = tab.getUrl();
				String oriUrl = null;

				int index = url.indexOf(oriLabel);
				if (index > 0) {
					oriUrl = url.substring(index);
					System.out.println("tab:" + tab.getName() + " oriUrl:" + oriUrl);
				}
				tab.setOriUrl(packageString(tab.getOriUrl(), oriUrl));
				tab.setUrl(packageString(tab.getUrl(), oriUrl));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (tab.getSubTabs() != null)
				packageTablist(tab.getSubTabs());
		}
	}

	/**
	 * For example, "Doc.do?a=1" with suffix "k=v" becomes
	 * "../NewsProxyLogin.do?url=Doc.do%3Fa%3D1&k=v"; URLs that needPackage rejects are returned
	 * unchanged.
	 */
	private String packageString(String url, String oriUrl) throws Exception {
		String newUrl = url;

		if (needPackage(url)) {
			String proxyUrl = "../NewsProxyLogin.do?url=";
			newUrl = proxyUrl + URLEncoder.encode(url, "UTF-8");
			if (oriUrl != null) {
				newUrl += "&";
				newUrl += oriUrl;
			}
		}
		return newUrl;
	}

	/**
	 * Only non-blank relative URLs get wrapped; blank URLs, URLs already behind either proxy entry
	 * and anything starting with "http" pass through.
	 */
	public static boolean needPackage(String url) {
		if (url == null || url.trim().equals("")) {
			return false;
		}
		if (url.startsWith("../NewsProxyLogin.do?url="))
			return false;
		if (url.startsWith("../XYProxyLogin.do?url="))
			return false;
		if (url.startsWith("http")) {
			return false;
		}
		return true;
	}

	/**
	 * Builds the MainXY model: the tab tree, article-library dom info named after the embedded v5
	 * tab, fixed period and page values, all share flags false, and the font list from
	 * getFontStyle.
	 */
	private Map<String, Object> fillMainModel(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<Tab> tabs = getMyTabs(ProcHelper.getUser(request), request);
		FolderReader fReader = (FolderReader) Context.getBean(FolderReader.class);
		if (tabs == null) {
			return null;
		}
		int period = 0;
		NewsDomInfo domInfo = getDomInfo();

		int fvID = 0;

		if (fvID > 0) {
			domInfo.setFolderID(fvID);
			try {
				FolderView fv = fReader.get(fvID);
				domInfo.setDocLibID(fv.getDocLibID());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			domInfo.setRootFv(true);
		}

		String currentName = "";

		// The current document is the embedded tab's ID regardless of the request.
		String id = TabCfgID.TAB_XYEMBED;
		Tab subTab = TabReader.getXyV5EmbedTab();
		currentName = subTab.getName();

		domInfo.setName(currentName);

		String idName = "fvID";

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("tabs", tabs);
		model.put("domInfo", domInfo);
		model.put("period", period);
		model.put("idName", idName);
		model.put("currentDocument", id);
		model.put("tabId", subTab.getId());
		model.put("currentPage", 0);

		model.put("wxShow", false);
		model.put("wbShow", false);
		model.put("appShow", false);
		getFontStyle(request, response, model);
		return model;
	}

	/**
	 * Points the dom info at the article library's root folder view and doc type, and adds the
	 * query form ID and its comma-separated script paths when the doc type has a query form.
	 */
	protected NewsDomInfo getDomInfo() throws E5Exception {
		NewsDomInfo domInfo = new NewsDomInfo();
		int docLibID = LibHelper.getArticleLibID();
		int rootFolderID = DomHelper.getFVIDByDocLibID(docLibID);
		int docTypeID = DomHelper.getDocTypeIDByLibID(docLibID);

		domInfo.setDocLibID(docLibID);
		domInfo.setDocTypeID(docTypeID);
		domInfo.setFolderID(rootFolderID);

		QueryForm query = DomHelper.getQuery(docTypeID);
		if (query != null) {
			domInfo.setQueryID(query.getId());
			domInfo.setQueryScripts(StringUtils.split(query.getPathJS(), ","));
		}

		return domInfo;
	}

	/**
	 * Lists font names from the deployed newsedit/font/fontstyle directory, with each name cut at
	 * its first dot, and clears any FontStyle cookie.
	 */
	public void getFontStyle(HttpServletRequest request, HttpServletResponse response, Map<String, Object> model) {
		List<String> fileList = new ArrayList();
		String realPath = request.getSession().getServletContext().getRealPath("") + "/newsedit/font/fontstyle";
		File f = new File(realPath);
		if (!f.exists()) {
			return;
		}

		File[] fa = f.listFiles();

		for (int i = 0; i < fa.length; i++) {
			File fs = fa[i];

			int dot = fs.getName().indexOf(".");
			String subName = dot < 0 ? fs.getName() : fs.getName().substring(0, dot);

			// The two default fonts are skipped here and re-inserted at positions 0 and 1 only
			// when at least one other font exists, so a directory holding only them yields an
			// empty list.
			if (subName.equals("微软雅黑") || subName.equals("宋体")) {
				continue;
			}
			fileList.add(subName);

			if (fs.isDirectory())
				System.out.println(fs.getName() + " [目录]");
			else {
				System.out.println(fs.getName());
			}
		}

		if (fileList.size() > 0) {
			fileList.add(0, "微软雅黑");
			fileList.add(1, "宋体");
		}

		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (c.getName().equals("FontStyle")) {
					// Max age 0 with path "/" asks the browser to delete the cookie, so the stored
					// font choice is reset on each main page load, matching the empty FontStyle
					// and FontIndex below.
					c.setMaxAge(0);
					c.setPath("/");
					response.addCookie(c);
				}
			}
		}
		model.put("FontStyle", "");
		model.put("FontIndex", "");
		model.put("fileList", fileList);
		model.put("fileListSize", fileList.size());
	}

	/**
	 * An unknown user or a failed session setup both send the user home; only success redirects to
	 * the view with userCode appended.
	 */
	private void sendRedirectTab(HttpServletRequest request, HttpServletResponse response, String view) {
		String userCode = SafeHttpHelper.getUserCode(request);
		UserManager userManager = (UserManager) Context.getBean(UserManager.class);

		try {
			User user = userManager.getUserByCode(userCode);
			if (user == null) {
				HomeHelper.sendRedirectHome(response, "sendRedirectTab user no find");
			} else if (SafeHttpHelper.putSession(user, request)) {
				String url = view + "&userCode=" + userCode;
				response.sendRedirect(url);
			} else {
				HomeHelper.sendRedirectHome(response, "sendRedirectTab put session failed");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
