/*
 * Loads the allmedia-config XML from the classpath into static fields and serves them through lazy
 * getters. Each getter calls readConfig while its field is null, and readConfig rebuilds every
 * value in one synchronized pass. readConfig first sets defaults, then runs the per-section
 * setters on the root element, and builds the tab tree last because that step reads the paper and
 * XY server maps the setters fill. Distributed paper and XY servers feed both code lookups and
 * generated sub-tabs, while news-server entries back the local-tab checks and a time-based server
 * pick. If parsing throws, the defaults assigned before it remain.
 */
package com.galvovex.xy.plugin.utils;

import com.galvovex.e5.commons.Log;
import com.galvovex.e5.commons.ResourceMgr;
import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.config.InfoServer;
import com.galvovex.e5.context.Context;
import com.galvovex.xy.plugin.workspace.Tab;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class NetworkConfigHelper {

	/**
	 * Classpath resource path, opened through the context class loader in readConfig.
	 */
	private static String configFile = "newsedit-template/allmedia-config.xml";
	private static WebProxy webProxy = null;
	private static final Log log = Context.getLog("newsedit");
	private static String xyV5Address = null;

	/**
	 * Default for addresses and labels whose element is absent from the config.
	 */
	public static final String InValidAddress = "invalid_address";
	public static String serverGroupName = null; // 服务器组名称

	/**
	 * Keyed PAPER_0, PAPER_1 and so on by the position of each server under paper-server;
	 * xyAddressMap uses XY_n keys for the servers under xy-server.
	 */
	private static Map<String, InfoServer> paperAddressMap = null; // 服务器地址映射表
	private static Map<String, InfoServer> xyAddressMap = null;

	private static List<InfoServer> newseditServerList = null; // 资源包服务器访问地址

	private static List<String> localTabList = null;

	private static List<String> limitMediatypeList = null;
	private static List<String> limitStatusList = null;

	private static String loginEntryTab = null; // 登录指定进入的编辑

	private static String localServerLabel = null; // 本地工作台的标签名称

	private static List<String> xyEmbedList = null; // 嵌入的传稿编辑页面的tab标签id的集合
	
	private static String installType = null; //发布版本的网络环境：intranet:内网安装版本,internet:外网安装版本
	
	private static List<String> handleFilterdocLibNameList = null;  //  已处理文档限制过滤的文件夹 的名称
	
	/**
	 * Outer key is the xyv5-webaddress attribute of a site; inner key is the newsedit folder id,
	 * mapped to the XY folder, site and label ids.
	 */
	private static Map<String, Map<Integer,XyCfgColumn>> shareXyWebSiteFvMap = null; //传稿包的webSite地址和文件夹ID映射表 
	
	private static String safetyCodeStatus=null;//开启或关闭安全码（内网、外网）
	private static String localDebugStatus=null;//是否为调试环境
	
	
	private static List<Tab> tabList = null; //tab标签以及 subtab标签的树形结构
	
	public static List<Tab> getTabList()
	{
		// A null field means the config has not been loaded yet; readConfig fills this field and
		// all the others in the same pass.
		if(tabList  == null){
			readConfig();
		}
		return tabList;
	}
	
	public static List<String> getHandlFilterLibNameList(){
		if(handleFilterdocLibNameList ==null){
			readConfig();
		}
		return handleFilterdocLibNameList;
	}
	
	public static Set<String> getShareXyWebSiteSet()
	{
		if(shareXyWebSiteFvMap == null)
		{
			readConfig();
		}
		// readConfig assigns the map before parsing, so it is non-null here; the returned key set
		// is a live view backed by the map.
		return shareXyWebSiteFvMap.keySet();
	}
	public static Map<Integer,XyCfgColumn> getNewseditXyMap(String webSite)
	{
		if(shareXyWebSiteFvMap ==null)
		{
			readConfig();
		}
		// Null when the site had no valid folder mapping.
		return shareXyWebSiteFvMap.get(webSite);
	}
	
	public static List<String> getXyEmbedList(){
		if(xyEmbedList== null){
			readConfig();
		}
		
		return xyEmbedList;
	}
	
	public static String getLocalServerLabel(){
		if(localServerLabel ==null){
			readConfig();
		}
		return localServerLabel;
	}
	
	public static String getLoginEntryTab(){
		if(loginEntryTab ==null)
		{
			readConfig();
		}
		return loginEntryTab;
	}
	
	public static boolean isInstallInternet()
	{
		if(installType ==null){
			readConfig();
		}
		
		// Only the exact value internet counts; the default local and a value such as intranet
		// both give false.
		if(installType.equals("internet")){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isSafetyCodeStart(){
		if(safetyCodeStatus==null){
			readConfig();
		}
		// Compared case-sensitively, so True or TRUE read as off.
		if(safetyCodeStatus.equals("true")){
			return true;
		}
		return false;
	}
	
	public static boolean isLocalDebugStart(){
		if(localDebugStatus==null){
			readConfig();
		}
		if(localDebugStatus.equals("true")){
			return true;
		}
		return false;
	}
	
	public static String getXyV5Address()
	{
		if(xyV5Address == null)
			readConfig();
		
		return xyV5Address;
	}
	
	public static String getServerGroupName(){
		if(serverGroupName == null)
			readConfig();
		
		return serverGroupName;
	}
	
	public static InfoServer getPaperServer(String paperCode){
		if(paperAddressMap == null)
			readConfig();
		
		return paperAddressMap.get(paperCode);
	}
	
	public static InfoServer getXYServer(String xyCode){
		if(xyAddressMap == null){
			readConfig();
		}
		return xyAddressMap.get(xyCode);
	}
	
	public static String getNewseditServerUrl() {
		if (newseditServerList == null)
			readConfig();

		int count = newseditServerList.size();
		// Empty string when no server element is configured under news-server.
		if (count == 0)
			return "";
		// Current millis truncated to int can be negative; taking abs of the remainder keeps the
		// index in range. E.g. 3 servers and a truncated time of 1000 give 1000 % 3 = 1, the
		// second server.
		int timeCount = (int) (new Date().getTime());
		int left = Math.abs(timeCount % count);

		InfoServer server = newseditServerList.get(left);
		
		System.out.println("enter server:"+server.getName()+" url:"+server.getUrl());
		
		return server.getUrl();
	}
	
	public static boolean isLocalTab(String tab){
		if(localTabList == null)
			readConfig();
		
		for (String ctab : localTabList) {
			if(ctab.equals(tab))
				return true;
		}
		
		return  false;
	}
	
	public static boolean islocalDeptTab(){
		return isLocalTab(TabCfgID.TAB_DEPARTMENT);
	}
	
	public static WebProxy getWebProxy(){
		if(webProxy == null)
			readConfig();
		
		return webProxy;
	}
	
	public static Set<String> getPaperCodes(){
		if(paperAddressMap == null){
			readConfig();
		}
		
		return paperAddressMap.keySet();
	}
	
	public static Set<String> getXyCodes()
	{
		if(xyAddressMap == null){
			readConfig();
		}
		
		return xyAddressMap.keySet();
	}
	
	/**
	 * Builds code/name pairs for the XY servers; the order follows the HashMap key set, not the
	 * config order.
	 */
	public static List<ServerAddress> getXyServerAddress(){
		
		Set<String> codes = getXyCodes();
		List<ServerAddress> xyServers = new ArrayList<ServerAddress>();
		for (String code : codes) {
			ServerAddress server = new ServerAddress();
			InfoServer infsvr = getXYServer(code);
			if(infsvr != null){
				server.setCode(code);
				server.setName(infsvr.getName());
				xyServers.add(server);
			}
		}
		return xyServers;
	}
	
	public static boolean isLimitMediatypeFilterShow(String filterItem){
		if(limitMediatypeList == null)
			readConfig();
		
		// True when filterItem exactly equals one of the trimmed filter texts read from
		// e5filter-limit.
		return  isListStringCompare(limitMediatypeList, filterItem);
	}
	
	public static boolean isLimitStatusFilterShow(String filterItem){
		if(limitStatusList == null)
			readConfig();
		
		return isListStringCompare(limitStatusList, filterItem);
	}
	
	private static boolean isListStringCompare(List<String> flterList,String fl){
		for (String f : flterList) {
			if(f.equals(fl))
				return true;
		}
		
		return false;
	}

	/**
	 * Synchronized so that concurrent first calls cannot interleave the resets with parsing; Java
	 * monitors are reentrant, so a lazy getter invoked from within this pass still proceeds.
	 * Defaults are assigned before parsing so that a missing element or a failed read leaves
	 * usable values.
	 */
	protected static synchronized void readConfig(){
		
		installType="local";
		safetyCodeStatus="false";
		localDebugStatus = "false";
		
		webProxy = new WebProxy();
		webProxy.setStart(false);
		
		
		limitStatusList = new ArrayList<String>();
		limitMediatypeList = new ArrayList<String>();
		xyEmbedList = new ArrayList<String>();
		
		handleFilterdocLibNameList = new ArrayList<String>();
		
		loginEntryTab = "";
		localServerLabel = InValidAddress;
		xyV5Address = InValidAddress;
		shareXyWebSiteFvMap = new HashMap<String, Map<Integer,XyCfgColumn>>();
		tabList = new ArrayList<Tab>(16);
		InputStream in = null;

		SAXReader reader = new SAXReader();
		try {
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			in = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream(configFile);
			Document doc = reader.read(in);
			if (doc == null)
				return;
			Element el = doc.getRootElement();
			setWebProxy(el);
			setXyWebAddress(el);
			setServerGroupName(el);
			setPaperAddress(el);
			setXYAddress(el);
			setNewseditServerList(el);
			setLimitFilterList(el);
			setXyEmbedList(el);
			setInstallType(el);
			
			
			setLoginEntryTab(el);
			setLocalServerLabel(el);
			
			setHandleFilterdocLibName(el);
			setShareXyFvIDMap(el);
			
			setSafetyCodeStatus(el);
			setLocalDebugStatus(el);
			// Runs last because it reads the paper and XY maps set above; those maps are non-null
			// by then, so getPaperCodes and getXyCodes do not start another load.
			readTabList(doc);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closes the stream whether parsing succeeded or failed.
			ResourceMgr.closeQuietly(in);
		}
	}
	
	private static void readTabList(Document doc){
		
		String id = null;
		String name = null;
		String url = null;
		boolean single =false;
		// Every tab element under edit-tabs anywhere in the document becomes a Tab, and its child
		// elements become sub-tabs.
		List<Node> list = doc.selectNodes("//edit-tabs/tab");
		for (int i = 0; i < list.size(); i++) {
			Element node = (Element) list.get(i);
			id = getAttributeValue(node, "id");
			if(!valid(id))
				continue;
			
			name = getAttributeValue(node, "name");
			url = getAttributeValue(node, "url");
			single = "true".equals(getAttributeValue(node, "single"));
			
			Tab tab = new Tab(name, url, single);
			tab.setId(id);
		
			//子节点
			List subTabs = node.elements();
			// A tab with child elements keeps each child as a sub-tab. A childless tab is kept
			// only when it is the distributed paper or XY tab, which gets sub-tabs generated from
			// the server maps; any other childless tab is dropped.
			if(subTabs.size() > 0)
			{
				for (int subIndex = 0; subIndex < subTabs.size(); subIndex++)
				{
					Element subNode = (Element) subTabs.get(subIndex);
					
					String subName = getAttributeValue(subNode, "name");
					String subUrl = getAttributeValue(subNode, "url");
					String subTabid = getAttributeValue(subNode, "id");
					String subImg = getAttributeValue(subNode, "img");
					
					String docType = getAttributeValue(subNode, "doctype");
					String classPermit = getAttributeValue(subNode, "permit-class");
					
					// The URL as written in the config, stored on the sub-tab before any rewriting
					// below.
					String oriUrl = subUrl;
					int logicID = 0;
					if (valid(subTabid))
					{
						//部分链接需要转义
						if(subUrl.startsWith("操作:"))
						{
							//变换URL，增加一层转向后台操作页面
							try
							{
								// Name and original URL are URL-encoded as UTF-8 so they survive
								// as query parameters to ProcProxy.jsp, which also receives the
								// sub-tab id.
								String subNameTemp = URLEncoder.encode(subName, "UTF-8");
								String subUrlTemp = URLEncoder.encode(subUrl, "UTF-8");
								subUrl = "doc/ProcProxy.jsp?subName="+subNameTemp+"&subUrl="+subUrlTemp+"&subTabid="+subTabid;
							}
							catch (UnsupportedEncodingException e) 
							{
								log.error("初始化TabReader出错,subURL="+subUrl,e);
							}
						}
						else if(subUrl.startsWith("文件夹:") && tab.getId().equals(TabCfgID.TAB_EDITDOCALL))
						{
							try
							{
								String fvName=subUrl.split(":")[1];
								logicID = 0;
								// Folder sub-tabs of the edit-all and wire tabs reuse the parent
								// tab's URL with fvID=0 and t set to the sub-tab id; e.g. parent
								// url list.do?x=1 and id s2 give list.do?x=1&fvID=0&t=s2.
								subUrl=tab.getUrl()+"&fvID="+logicID+"&t="+subTabid;
							}
							catch (Exception e) 
							{
								log.error("初始化TabReader出错,subURL="+subUrl,e);
							}
						}
						else if(subUrl.startsWith("文件夹:") && tab.getId().equals(TabCfgID.TAB_EDITWIRE))
						{
							try
							{
								String fvName=subUrl.split(":")[1];
								logicID = 0;
								subUrl=tab.getUrl()+"&fvID="+logicID+"&t="+subTabid;
							}
							catch (Exception e) 
							{
								log.error("初始化TabReader出错,subURL="+subUrl,e);
							}
						}

						// A sub-tab counts as single only for the literal attribute value true.
						boolean subSingle = "true".equals(getAttributeValue(subNode, "single"));
						Tab subTab = new Tab(subName, subUrl, subSingle);
						subTab.setId(subTabid);
						subTab.setOriUrl(oriUrl);
						subTab.setLogicID(logicID);
						subTab.setImg(subImg);
						subTab.setDocType(docType);
						// permit-class is applied only when present, leaving the Tab's own default
						// otherwise.
						if (classPermit != null)
							subTab.setAccessPermitClass(classPermit);
						
						tab.addSubTab(subTab);

					}
				}
				tabList.add(tab); //添加包含子tab的节点
			}else{
				
				if(tab.getId().equals(TabCfgID.TAB_DISTRIBUTED_PAPER)){
					Set<String> papserSets = getPaperCodes();
					if(papserSets == null)
						continue;
					for (String paper : papserSets) {
						InfoServer server = getPaperServer(paper);
						if(server == null)
							continue;
						
						// Each paper server yields a sub-tab whose id and proxy code carry the
						// server key; e.g. PAPER_0 gives tab_edit_paper_PAPER_0 and ?code=PAPER_0.
						String paperURL = TabHelper.PAPER_PROXY_ACTION+"?code="+paper;
						Tab subTab = new Tab(server.getName(),paperURL,false);
						subTab.setId("tab_edit_paper_"+paper);
						subTab.setOriUrl(paperURL);
						subTab.setLogicID(0);
						subTab.setImg("./img/paper-normal.png");
						subTab.setProxyCode(paper);
						tab.addSubTab(subTab);
						
					}
					tabList.add(tab);
				}else if(tab.getId().equals(TabCfgID.TAB_DISTRIBUTED_XY))
				{
					Set<String> xySets = getXyCodes();
					if(xySets == null)
						continue;
					
					for (String xy : xySets) {
						InfoServer server = getXYServer(xy);
						if(server == null)
							continue;
						
						// XY sub-tabs go through the XY proxy login with the server key as code,
						// e.g. code=XY_1.
						String xyURL = "../XYProxyLogin.do?code="+xy;
						Tab subTab = new Tab(server.getName(),xyURL,false);
						subTab.setId("tab_edit_xy_"+xy);
						subTab.setOriUrl(xyURL);
						subTab.setLogicID(0);
						subTab.setImg("./img/xy-normal.png");
						subTab.setProxyCode(xy);
						tab.addSubTab(subTab);
					}
					
					tabList.add(tab);
				}
				
				
			}
			
		}
	}
	
	/**
	 * 获取节点属性信息
	 */
	private static String getAttributeValue(Node node, String name)
	{
		// Selects the attribute with the XPath @name; the result is null when the attribute is
		// missing.
		Attribute child = (Attribute) node.selectSingleNode("@" + name);
		if (child != null)
			return child.getValue();

		return null;
	}
	
	private static void setSafetyCodeStatus(Element root){
		Element el = (Element)root.selectSingleNode("safetyCode");
		if(el != null)
		{
			safetyCodeStatus = el.attributeValue("status");			
		}
	}
	
	private static void setLocalDebugStatus(Element root){
		Element el = (Element)root.selectSingleNode("localDebug");
		if(el != null){
			localDebugStatus = el.attributeValue("status");
		}
	}
	
	private static void setShareXyFvIDMap(Element root){
		
		Element el = (Element)root.selectSingleNode("xyv5-folderid-map");
		if(el !=null){
			
			List<Element> siteEl = el.selectNodes("xyv5-web-site");
			for (Element fel : siteEl) {
				 String szWebSite = fel.attributeValue("xyv5-webaddress");
				 // Sites without an xyv5-webaddress attribute are ignored.
				 if(szWebSite != null){
					 setFolderXyFvIDMap(fel,szWebSite);
				 }
			}
			
		}
	}
	
	private static void setFolderXyFvIDMap(Element el,String webSite){
		Map<Integer,XyCfgColumn> xyFvMap = new HashMap<Integer,XyCfgColumn>();
		List<Element> idsEl = el.selectNodes("folderid-map");
		
		for (Element fel : idsEl) {
			String szNid = fel.attributeValue("newseditfvid");
			String szXyid = fel.attributeValue("xyfvid");
			String szXySiteid = fel.attributeValue("xysiteid");
			String szOriLabel = fel.attributeValue("orilabel");
			
			int nid = getInt(szNid); //id为数字
			int xyid =getInt(szXyid);
			int siteid = getInt(szXySiteid);
			int oriLabel = getInt(szOriLabel);
			// Missing or non-numeric ids parse to 0, so such a row is skipped, while orilabel may
			// be 0. E.g. newseditfvid 12, xyfvid 30 and xysiteid 1 map 12 to a column built from
			// 30, 1 and the label.
			if(nid <=0 || xyid<=0 || siteid <=0)
				continue;
			XyCfgColumn xyColumn = new XyCfgColumn(xyid, siteid, oriLabel);
			xyFvMap.put(nid,xyColumn);
		}
		
		// A site enters the map only with at least one valid row; a repeated site address replaces
		// the earlier entry.
		if(xyFvMap.size() > 0){
			shareXyWebSiteFvMap.put(webSite, xyFvMap);
		}
	}
	
	private static void setHandleFilterdocLibName(Element root){
		Element el = (Element)root.selectSingleNode("myporcessarticle-limit-doclib");
		if(el != null){
			String text = el.getText().trim();
			if(StringUtils.isBlank(text))
				return;
			
			// Parts are not trimmed after splitting, so the text a, b keeps the leading space
			// before b.
			String[] arr = text.split(",");
			for (String ar : arr) {
				handleFilterdocLibNameList.add(ar);
			}
		}
	}
	
	/**
	 * Returns 0 for null or unparsable text, which callers treat as an invalid id.
	 */
	private static int getInt(String szValue){
		if(szValue == null)
			return 0;
		
		int value =0;
		try{		
			value = Integer.parseInt(szValue);
		}catch(Exception ex){}
		return value;
	}
	
	/**  判断id 是否有效 */
	private static boolean valid(String id){
		return true;
	}
	
	//设置登录系统后默认的进入编辑
	 private static void setLoginEntryTab(Element root){
		 
		 // Empty string when login-entry-tab or its name attribute is absent.
		 loginEntryTab = getConfigAttrValue(root, "login-entry-tab", "name", "");
	 }
	 
	 private static void setLocalServerLabel(Element root){
		 localServerLabel = getConfigValue(root, "local-server-label", InValidAddress); 
	 }
	 
	 private static void setServerGroupName(Element root)
	 {
		 serverGroupName = getConfigAttrValue(root, "server-group",  "name", "");
	 }
	 //设置哪些过滤器不需要显示(状态和媒体分类)
	 private static void setLimitFilterList(Element root){
		 // Both lists stay empty when e5filter-limit is absent.
		 Element el = (Element)root.selectSingleNode("e5filter-limit");
		 if(el != null){
			 setLimitFilterList(el, "status-filter" ,limitStatusList);
			 setLimitFilterList(el, "mediatype-filter" ,limitMediatypeList);
		 }
	 }
	 
	 private static void setLimitFilterList(Element limitEl, String tag,List<String> filterList){
		 List list = limitEl.selectNodes(tag);
		 if(list == null)
			 return;
		 
		 for (int i = 0; i < list.size(); i++) {
			
			Element ele = (Element) list.get(i);
			// Each matching child adds its trimmed text, duplicates included.
			String filter = ele.getText().trim();
			filterList.add(filter);
		}		
	 }

	 //设置当前编辑器那个tab页面以传稿形式嵌入
	 private static void setXyEmbedList(Element root){
		 Element el = (Element)root.selectSingleNode("xyv5_embed_tab");
		 if(el != null){
			 String tabValue = el.getText();
			 String[] tabs = StringUtils.split(tabValue, ",");
			 for (String tab : tabs) {
				xyEmbedList.add(tab);
			}
		 }
	 }
	 
	 
	private static void setNewseditServerList(Element root)
	{
		// Comma-separated tab ids from the local-tab attribute of news-server; the null default is
		// passed on when the attribute is missing.
		String tabs = getConfigAttrValue(root,"news-server","local-tab",null); //本服务器地址支持的标签页面
		
		// Both lists are recreated on every load, whereas the paper and XY maps are cleared in
		// place.
		localTabList = new ArrayList<String>();
		newseditServerList = new ArrayList<InfoServer>();
		
		String[] tabAr = StringUtils.split(tabs, ",");
		if(tabAr != null){
			for (String tab : tabAr) {
				localTabList.add(tab);
			}
		}
		   
		Element el = (Element)root.selectSingleNode("news-server");
		if(el != null){
			
			List list = el.selectNodes("server");
			if(list == null)
				return;

			for (int i = 0; i < list.size(); i++) {
				Element ele = (Element) list.get(i);
				String serverUrl = ele.attributeValue("url");
				String serverName = ele.attributeValue("name");
				
				InfoServer server = new InfoServer();
				server.setName(serverName);
				server.setUrl(serverUrl);
				
				// The list keeps document order, and getNewseditServerUrl indexes into it.
				newseditServerList.add(server);
			}
		}
	}
	
	
	/**
	 * Falls back to defaultValue when either the element or the attribute is missing.
	 */
	private static String getConfigAttrValue(Element root,String tag,String attName,String defaultValue){
		
		String value = defaultValue;
		Element el = (Element)root.selectSingleNode(tag);
		if(el != null) {
			String cfgValue = el.attributeValue(attName);
			if(cfgValue != null){
				return cfgValue;
			}
		}
		
		return value;
	}
	
	private static void setPaperAddress(Element root){
		// The map is reused and cleared on reload, so key sets handed out earlier see the new
		// contents.
		if(paperAddressMap == null)
			paperAddressMap = new HashMap<String, InfoServer>();
		else
			paperAddressMap.clear();
		
		setDistrubuteServer(root, paperAddressMap, "PAPER");
	}
	
	
	private static void setXYAddress(Element root){
		if(xyAddressMap == null)
			xyAddressMap = new HashMap<String, InfoServer>();
		else
			xyAddressMap.clear();
		
		setDistrubuteServer(root, xyAddressMap, "XY");
	}
	
	private static void setInstallType(Element root)
	{
		Element el = (Element)root.selectSingleNode("server-install");
		if(el != null){
			
			String value = el.attributeValue("type");
			if(value != null)
			{
				// Without a type attribute, installType keeps the local default from readConfig.
				installType = value;
			}
		}
	}

	private static void setDistrubuteServer(Element root,Map<String, InfoServer> serverMap,String suffixTag){
		
		
		// The element name comes from the tag: PAPER becomes paper-server and XY becomes
		// xy-server.
		Element el = (Element)root.selectSingleNode(suffixTag.trim().toLowerCase()+"-server");
		if(el != null){
			
			List list = el.selectNodes("server");
			if(list == null)
				return;

			for (int i = 0; i < list.size(); i++) {
				Element ele = (Element) list.get(i);
				// Keys depend only on position, so reordering servers in the config changes which
				// server a code refers to.
				String tagCode = suffixTag+"_"+i;
				String serverUrl = ele.attributeValue("url");
				String tabName = ele.attributeValue("name");
				
				InfoServer server = new InfoServer();
				server.setName(tabName);
				server.setUrl(serverUrl);
				
				serverMap.put(tagCode, server);
				
				System.out.println("分布式地址："+serverUrl);
				
			}
			
		}
	}

	private static void setXyWebAddress(Element root) {
		

		xyV5Address = getConfigValue(root, "xyv5-webaddress", InValidAddress);		
	}
	
	private static String getConfigValue(Element root,String tag,String defaultValue){
		String value = defaultValue;
		Element el = (Element)root.selectSingleNode(tag);
		if(el != null){
			// getTextTrim returns the element's trimmed text, so an empty element gives an empty
			// string rather than the default.
			value = el.getTextTrim();
		}		
		return value;
	}

	private static void setWebProxy(Element root) {
		Element el = (Element) root.selectSingleNode("web-proxy");
		if (el != null) {
			String start = el.attributeValue("start");
			// The proxy is enabled only for a start value of exactly true and only when a server
			// child exists; otherwise it stays off as set in readConfig.
			if (start != null && start.equals("true")) {
				webProxy.setStart(true);
				Element serverEl = (Element) el.selectSingleNode("server");
				if (serverEl == null) {
					webProxy.setStart(false);
					
					System.out.println("没有配置代理地址");
					return;
				}
				
				webProxy.setServerAddress(serverEl.getTextTrim());

				Element portEl = (Element) el.selectSingleNode("port");
				// Port defaults to 80 when absent; unparsable port text is ignored, leaving the
				// WebProxy's own port value.
				if (portEl == null)
					webProxy.setPort(80);
				else {
					String szPort = portEl.getText();
					try {
						int nPort = Integer.parseInt(szPort);
						webProxy.setPort(nPort);
					} catch (Exception ex) {
					}
				}

				Element userEl = (Element) el.selectSingleNode("user");
				// Without a user element, authentication is turned off and the method ends.
				if (userEl == null) {
					webProxy.setUserAuthentication(false);
					return;
				}

				String userStart = userEl.attributeValue("start");
				if (userStart != null && userStart.equals("true")) {
					webProxy.setUserAuthentication(true);
					webProxy.setUserCode(userEl.getText().trim());
					// The password element is looked up under web-proxy, alongside user, not
					// inside it.
					Element pwdEl = (Element) el.selectSingleNode("password");
					if (pwdEl != null)
						webProxy.setUserPwd(pwdEl.getText());
				}
			}			
			
		}		
	}
}
