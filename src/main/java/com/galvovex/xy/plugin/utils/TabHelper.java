package com.galvovex.xy.plugin.utils;

/**
 * 我的标签 公用属性
 */
public class TabHelper {
	
	/** PaperProxy 报纸 action 链接 */
	public static final String PAPER_PROXY_ACTION = "../PaperProxyLogin.do";
		
	/** tab_newsedit_local_paper 的 serverid */
	public static final String LOCAL_SERVER_CODE = "local-newsedit-server"; 	
	/** 本地报纸服务的 tab 标识 */
	public static final String TAB_LOCAL_SERVER_CODE = "tab_newsedit_local_paper";
}
