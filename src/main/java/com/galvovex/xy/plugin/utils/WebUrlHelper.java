/*
 * Builds the tab lists and the request URLs for the embedded editing pages. A static block fills
 * tabList once, giving each tab a title, a tree code, a target action and, for some, an icon.
 * getXyMainTabList filters that list on its first call against the embed codes from
 * NetworkConfigHelper, keeps tabList order and reuses the result afterwards, while getXYMainTab
 * searches the full list. getXyWebUrl returns either the fixed proxy path or a URL fetched from
 * the configured server through getGetString. getAction and getUrlParam turn request parameters
 * into a query string.
 */
package com.galvovex.xy.plugin.utils;

import com.galvovex.e5.config.InfoServer;
import com.galvovex.e5.workspace.ProcHelper;
import com.galvovex.xy.plugin.workspace.XYMainTab;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

public class WebUrlHelper {

	/**  原始请求地址 - param  */
	public static final String OriRequestUrlLabel = "oriRequestUrl=";
	/**  原始请求地址 - sessionname  */
	public static final String OriRequestUrlLabel_SessionName = "OriRequestUrlLabel";
	
	private static List<XYMainTab> tabList;
	/**
	 * Null until the first getXyMainTabList call; that method is synchronized, so the filtered
	 * list is built only once.
	 */
	private static List<XYMainTab> viewTabList;
	
	// 以下第一为标题,第二为树形Code,第三为跳转Action
	static{
		tabList = new ArrayList();		
		tabList.add(new XYMainTab("Web", "web_lib_pub", "../xy/MainGroup.do?t=pagesp", "cweb.png"));		
		tabList.add(new XYMainTab("App", "app_lib_pub", "../xy/MainGroup.do?t=pagesp", "capp.png"));
		tabList.add(new XYMainTab("专题", "pagesp", "../xy/MainGroup.do"));
		tabList.add(new XYMainTab("图片", "resp", "../xy/MainGroup.do"));
		tabList.add(new XYMainTab("视频", "resv", "../xy/MainGroup.do"));
		
		tabList.add(new XYMainTab("审核稿件", "myaudit", "../xy/MainAudit.do"));
		tabList.add(new XYMainTab("我的稿件", "default", "../xy/MainSelf.do?t=default", "myarticle.png"));
		tabList.add(new XYMainTab("App广告", "cad", "../xy/MainAd.do?t=cad", "resad.png"));
		tabList.add(new XYMainTab("我的工作量", "mystat", "../xy/stat/MyStat.do"));

		tabList.add(new XYMainTab("源稿库", "cori", "../xy/MainOriginal.do"));
		tabList.add(new XYMainTab("区块内容", "cba", "../xy/MainBlock.do"));
		tabList.add(new XYMainTab("撤稿中心", "crevoke", "../xy/MainRevoke.do"));
		tabList.add(new XYMainTab("发布垃圾箱", "cg", "../xy/MainGarbage.do"));
		tabList.add(new XYMainTab("站内投票", "nisvote", "../xy/MainGroup.do"));
		//NS字典：稿件来源-ssrc,人物-resl,模板-pagetpl,页面区块-pageblock,公共资源--resr
		tabList.add(new XYMainTab("来源", "ssrc", "../xy/MainGroup.do"));
		tabList.add(new XYMainTab("人物", "resl", "../xy/MainSimple.do"));
		tabList.add(new XYMainTab("模板", "pagetpl", "../xy/MainGroup.do"));
		tabList.add(new XYMainTab("页面区块","pageblock","../xy/MainGroup.do"));
		tabList.add(new XYMainTab("公共资源","resr","../xy/MainGroup.do"));
		
		tabList.add(new XYMainTab("评论审核", "nisdis", "../xy/MainNisAudit.do"));
		tabList.add(new XYMainTab("直播", "nislive", "../xy/MainNisAudit.do"));
		tabList.add(new XYMainTab("活动", "nisactivity", "../xy/MainSimple.do"));
		tabList.add(new XYMainTab("问吧", "nissubject", "../xy/MainNisSubject.do"));
		tabList.add(new XYMainTab("问答", "nisqa", "../xy/MainNisAudit.do"));
		tabList.add(new XYMainTab("投票", "memvote", "../amuc/MainSimple.do"));
		tabList.add(new XYMainTab("报料", "nistip", "../xy/MainNisAudit.do"));
		tabList.add(new XYMainTab("意见反馈", "nisfeed", "../xy/MainNisAudit.do"));
		
		tabList.add(new XYMainTab("栏目", "scol", "../xy/column/Column.jsp"));
	}
	
	public static synchronized List<XYMainTab> getXyMainTabList(){
		// Built a single time, so embed codes that change later in NetworkConfigHelper are not
		// picked up by this cached list.
		if(viewTabList==null){
			viewTabList = new ArrayList();
			List<String> embeds = NetworkConfigHelper.getXyEmbedList();
			for(XYMainTab tab : tabList) {
				for(String embd : embeds) {
					if( embd.equals(tab.getTabCode()) ) {
						viewTabList.add(tab);
						// Stops after the first match, so a code repeated in the embed list still
						// adds its tab once; an embed code with no tab is ignored.
						break;
					}
				}
			}
		}
		return viewTabList;
	}
	
	/**
	 * Linear search of the full list rather than the filtered one; an unknown code returns null.
	 */
	public static XYMainTab getXYMainTab(String tabCode){
		for(XYMainTab tab : tabList){
			if(tab.getTabCode().equals(tabCode)){
				return tab;
			}
		}
		return null;
	}
	
	public static String getXyWebUrl(String xyCode){
		String xyReadUrl = null;
		// A null code falls back to the fixed relative proxy path; an unknown code or a failed
		// request yields null.
		if(xyCode==null){
			xyReadUrl = getXyWebUrl();
		}else{
			InfoServer xyInfo = NetworkConfigHelper.getXYServer(xyCode);
			if(xyInfo!=null){
				// The response body of this GET is itself returned as the URL.
				String infoUrl = xyInfo.getUrl()+"/GetXyUrl.do";
				xyReadUrl = getGetString(infoUrl);
			}
		}
		return xyReadUrl;
	}

	/**
	 * 获取翔宇请求路径
	 * @return
	 */
	public static String getXyWebUrl() {
		return "../api/proxy/";
	}
	
	public static String getAction(String action,HttpServletRequest req,boolean ifXyDocLib){
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(action);
		sbUrl.append("?timetoken=");
		sbUrl.append(new Date().getTime());
		// When DocIDs is absent the query carries DocIDs=0. Example: action "a.do" gives
		// "a.do?timetoken=<ms>&DocIDs=0&DocLibID=…".
		String docIds = "0";//默认为0
		if(null!=req.getParameter("DocIDs")){
			docIds=req.getParameter("DocIDs");
		}
		sbUrl.append("&DocIDs=").append(docIds);
		sbUrl.append(getUrlParam(req,ifXyDocLib));
		return sbUrl.toString();
	}
	
	public static String getUrlParam(HttpServletRequest req,
			boolean ifXyDocLib) {
		StringBuffer sbUrl = new StringBuffer();
		// DocLibID and ch are read through ServletHelper.getRealIntValue, so both are written as
		// integers.
		int docLibID=ServletHelper.getRealIntValue(req, "DocLibID");
		sbUrl.append("&DocLibID=").append(docLibID);
		int ch=ServletHelper.getRealIntValue(req, "ch");
		sbUrl.append("&ch=").append(ch);
		String userCode = ProcHelper.getUserCode(req);
		sbUrl.append("&userCode=").append(userCode);
		// wid is sent under the name ColumnID; when it is absent, StringBuffer.append writes the
		// text "null".
		String columnID = req.getParameter("wid");
		sbUrl.append("&ColumnID=").append(columnID);
		return sbUrl.toString();
	}
	
	/**
	 * http get 方式请求
	 * @param url
	 * @return
	 */
	public static String getGetString(String url){
		System.out.println(url);
		GetMethod method = null;
		String str = null;
		try {
			method = new GetMethod(url);
			HttpClient client = new HttpClient();
			int statusCode = client.executeMethod(method);
			// Any status other than 200, or any exception, leaves the result null.
			if(statusCode == 200){
				str = method.getResponseBodyAsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, failures included, so the connection is always released back to
			// HttpClient.
			if(method != null) method.releaseConnection();
		}
		return str;
	}
}
