/*
 * Holds the display name, code, URL and icon of one main tab, either given directly or derived
 * from the code.
 */
package com.galvovex.xy.plugin.workspace;

public class XYMainTab {
	
	private String name;
	private String tabCode;
	private String tabUrl;
	private String icon;
	
	
	public XYMainTab(String name, String tabCode, String tabUrl, String icon) {
		
		this.name = name;
		this.tabCode = tabCode;
		this.tabUrl = tabUrl;
		this.icon = icon;
	}
	/**
	 * Derives the URL and icon from the code. For example, ("X", "news", "/main.do") gives tabUrl
	 * "/main.do?t=news" and icon "news.png"; the setters later overwrite these values without
	 * deriving them again.
	 */
	public XYMainTab(String name, String tabCode, String tabUrl) {
		
		this.name = name;
		this.tabCode = tabCode;
		this.tabUrl = tabUrl + "?t="+tabCode;
		this.icon = tabCode + ".png";
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTabCode() {
		return tabCode;
	}
	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}
	public String getTabUrl() {
		return tabUrl;
	}
	public void setTabUrl(String tabUrl) {
		this.tabUrl = tabUrl;
	}
	
	

}
