/*
 * Builds a user's workbench tab tree by combining the configured publish tab with a tab tree
 * fetched as JSON through CallbackManager. When the fetch returns null, only the local publish tab
 * is returned, carrying one proxy subtab for local editing. Otherwise the remote JSON is parsed
 * recursively and tabs with local ids are stripped out. Relative URLs are then wrapped in the
 * NewsProxyLogin proxy, and the result is merged with the local tabs by id. Apart from the static
 * logger, all state lives in per-call lists.
 */
package com.galvovex.xy.plugin.workspace;

import com.galvovex.e5.commons.Log;
import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.web.SysUser;
import com.galvovex.xy.plugin.service.CallbackManager;
import com.galvovex.xy.plugin.utils.NetworkConfigHelper;
import com.galvovex.xy.plugin.utils.TabCfgID;
import com.galvovex.xy.plugin.utils.TabHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 工作台功能数据读取
 */
public class TabReader {

	private static final Log log = Context.getLog("newsedit");
	public static List<Tab> getMyTabList(int roleID, Object... ext) {

		// An unset server URL short-circuits to an empty list before ext is inspected.
		if (StringUtils.isBlank(NetworkConfigHelper.getNewseditServerUrl())) {
			return new ArrayList<Tab>();
		}

		// 检查参数
		if (ext == null || ext.length <= 0) {
			return new ArrayList<Tab>();
		}

		// The first extra argument must be a SysUser, or the cast throws ClassCastException.
		SysUser user = (SysUser) ext[0];

		List<Tab> remoteTabs = getLocalProxyTabList(roleID, user.getUserCode());
		if (remoteTabs != null) {
			return remoteTabs;
		}

		return new ArrayList<Tab>();
	}

	/**
	 * 代理本地采编
	 * 
	 * @param roleID 角色
	 * @param userCode 用户编码
	 */
	private static List<Tab> getLocalProxyTabList(int roleID, String userCode) {
		// 本地采编功能
		List<Tab> tabList = NetworkConfigHelper.getTabList();
		List<Tab> localTabs = new ArrayList<Tab>();
		
		// Only configured tabs whose id is TAB_PUB are kept; getNewTab copies name, URL, single
		// flag and id, so the shared configured tab is never modified.
		for(Tab cfgTab:tabList){
			if(TabCfgID.TAB_PUB.equals(cfgTab.getId())){
				List<Tab> subTabs = cfgTab.getSubTabs();
				Tab tab = getNewTab(cfgTab);				
				
				for (Tab subTab : subTabs) {
					if(NetworkConfigHelper.isLocalTab(subTab.getId())){
						
						// 本地子模块当前一律不显示
						boolean canShowFlag = false;
						
						if(log.isDebugEnabled()){
							log.debug(new StringBuilder("tab [id=").append(subTab.getId()).append(",name=").append(subTab.getName())
								  .append("] canShowFlag = ").append(canShowFlag).toString());
						}
						
						if(canShowFlag){
							  tab.addSubTab(subTab);
						}
					}
				}
				
				localTabs.add(tab);
			}
		}

		// 远程采编功能
		String json = getUserTabsJson(userCode);
		// A null JSON reply is treated as standalone mode. The proxy subtab goes onto the first
		// local tab, or onto a newly created TAB_PUB tab when there is none. Its URL is
		// PAPER_PROXY_ACTION + "?code=" + LOCAL_SERVER_CODE.
		if (json == null) {
			Tab tab = null;
			// 单机模式
				// 创建一个默认发布
			if (localTabs.size() > 0) {
				tab = localTabs.get(0);
			} else {
				tab = new Tab("发布", "", false);
				tab.setId(TabCfgID.TAB_PUB);
				localTabs.add(tab);
			}

			// 添加代理本地采编
			// 本地采编只有一个子模块
			String url = TabHelper.PAPER_PROXY_ACTION+"?code="+TabHelper.LOCAL_SERVER_CODE;
			Tab localSubTab = new Tab("本地采编", url, false);
			localSubTab.setId(TabHelper.TAB_LOCAL_SERVER_CODE);
			localSubTab.setProxyCode(TabHelper.LOCAL_SERVER_CODE);
			tab.addSubTab(localSubTab);
			localSubTab.setImg("./img/paper-normal.png");
			return localTabs;
		}

		JSONArray jsonArray = JSONArray.fromObject(json);

		// Proxy entries are already dropped while parsing; local-id removal runs before URL
		// wrapping, and merging comes last.
		List<Tab> remoteTabs = getRemoteTabs(userCode, jsonArray);
		// 去掉远程功能中属于本地的模块
		removeLocalTab(remoteTabs);

		System.out.println("配置远程调用");
		packageTablist(remoteTabs);
		// 处理本地的Tab和远程的Tab
		List<Tab> mytabs = mergeTabs(localTabs, remoteTabs);
		// By now mergeTabs has removed the matched local tabs and copied the rest into mytabs, so
		// clearing the list loses nothing.
		localTabs.clear();
		
		return mytabs;
	}

	private static String getUserTabsJson(String userCode) {
		CallbackManager backMgr = new CallbackManager();
		String json = backMgr.getMyTabJson(userCode);
		return json;
	}

	private static void removeLocalTab(List<Tab> remoteTabs) {
		// The iterator is used so that tabs can be removed mid-loop without
		// ConcurrentModificationException.
		for (Iterator<Tab> it = remoteTabs.iterator(); it.hasNext();) {
			Tab tab = it.next();
			if (NetworkConfigHelper.isLocalTab(tab.getId())) {
				// 本地模块则不显示
				it.remove();
			}
			// 递归处理子模块
			if (tab.getSubTabs() != null && tab.getSubTabs().size() > 0) {
				removeLocalTab(tab.getSubTabs());
			}
		}
	}

	private static Tab getNewTab(Tab cfgTab) {
		Tab tab = new Tab(cfgTab.getName(), cfgTab.getUrl(),
				cfgTab.isSingle());
		tab.setId(cfgTab.getId());
		return tab;
	}

	/**
	 * Worked example: remote [A, B] and local [B', C] give [A, B, C]. B's subtabs are its own
	 * followed by those of B', and B' is removed because its id matches B.
	 */
	private static List<Tab> mergeTabs(List<Tab> localTabs, List<Tab> remoteTabs) {
		List<Tab> mytabs = new ArrayList<Tab>();
		// 1 去掉重复的一级功能
		for (Tab remoteTab : remoteTabs) {
			for (Iterator<Tab> it = localTabs.iterator(); it.hasNext();) {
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

	private static List<Tab> getRemoteTabs(String userCode, JSONArray jsonArray) {
		List<Tab> mytabs = new ArrayList<Tab>();
		int size = jsonArray.size();
		for (int i = 0; i < size; i++) {
			JSONObject obj = jsonArray.getJSONObject(i);

			// 过滤掉代理采编的显示
			String url = obj.getString("url");
			// A proxy entry is skipped together with its whole subtree.
			if (url != null && url.startsWith(TabHelper.PAPER_PROXY_ACTION)) {
				continue;
			}

			Tab tab = new Tab(obj.getString("name"), obj.getString("url"),
					obj.getBoolean("single"));
			tab.setImg(obj.getString("img"));
			tab.setOriUrl(obj.getString("oriUrl"));
			tab.setId(obj.getString("id"));
			tab.setAccessPermitClass(obj.getString("accessPermitClass"));
			tab.setDocType(obj.getString("docType"));
			tab.setFolderID(obj.getInt("folderID"));
			tab.setLogicID(obj.getInt("logicID"));
			tab.setProxyCode(obj.getString("proxyCode"));
			// Child arrays go through the same recursive parse, including the same proxy
			// filtering.
			JSONArray subJsonArray = obj.getJSONArray("subTabs");
			if (subJsonArray != null && subJsonArray.size() > 0) {
				tab.setSubTabs(getRemoteTabs(userCode, subJsonArray));
			}
			mytabs.add(tab);
		}
		return mytabs;
	}

	private static void packageTablist(List<Tab> list) {
		for (Tab tab : list) {
			// If wrapping fails, the stack trace is printed and the tab keeps whatever was set
			// before the failure; its subtabs are still processed.
			try {
				tab.setOriUrl(packageString(tab.getOriUrl()));
				tab.setUrl(packageString(tab.getUrl()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (tab.getSubTabs() != null) {
				packageTablist(tab.getSubTabs());
			}
		}
	}

	/**
	 * For example, "a.do?x=1" becomes "../NewsProxyLogin.do?url=a.do%3Fx%3D1".
	 */
	private static String packageString(String url) throws Exception {
		String newUrl = url;
		if (needPackage(url)) {
			String proxyUrl = "../NewsProxyLogin.do?url=";
			newUrl = proxyUrl + URLEncoder.encode(url, "UTF-8");
		}
		return newUrl;
	}

	/**
	 * Returns false for null or blank URLs, proxy-action URLs, URLs already wrapped by either
	 * proxy login, and anything starting with "http" (which covers https). Every other URL is
	 * wrapped.
	 */
	public static boolean needPackage(String url) {
		if (url == null || url.trim().equals("")) {
			return false;
		}
		if (url.startsWith(TabHelper.PAPER_PROXY_ACTION)) {
			return false;
		}
		if (url.startsWith("../NewsProxyLogin.do?url=")) {
			return false;
		}
		if (url.startsWith("../XYProxyLogin.do?url=")) {
			return false;
		}
		if (url.startsWith("http")) {
			return false;
		}
		return true;
	}
	
	public static Tab getXyV5EmbedTab(){
		return getXyV5Tab(TabCfgID.TAB_XYEMBED);
	}
	
	/**
	 * Returns the first subtab with the given id under any TAB_PUB configured tab, or null when
	 * there is no match.
	 */
	private static Tab getXyV5Tab(String xyTab){
		List<Tab> tabList = NetworkConfigHelper.getTabList();
		
		for(Tab cfgTab:tabList){
			if(TabCfgID.TAB_PUB.equals(cfgTab.getId())){
				List<Tab> listSubs = cfgTab.getSubTabs();
				for(Tab subTab:listSubs){
					if(subTab.getId().equals(xyTab)){
						return subTab;
					}
				}
			}
		}
		
		return null;
		 
	}
}
