/*
 * Mutable node of the tab menu tree, holding a display name, a target URL and a list of child
 * tabs. It also carries the ID, original URL, folder and logic IDs, icon, access class, doc type
 * and proxy code that NewseditMain copies from callback JSON.
 */
package com.galvovex.xy.plugin.workspace;

import java.util.ArrayList;
import java.util.List;

// 用于存放tab菜单
public class Tab {
	private String name;

	private String url;

	private boolean single;

	private String id;

	/**
	 * Starts as an empty list, so addSubTab and iteration work on a fresh tab; setSubTabs can
	 * replace it with any list.
	 */
	private List<Tab> subTabs = new ArrayList();
	/**
	 * NewseditMain.packageTablist wraps this value through the proxy login alongside url, with the
	 * same suffix.
	 */
	private String oriUrl;
	private int logicID;
	private String img;
	private int folderID;
	private String accessPermitClass = null;
	private String docType;
	private String proxyCode;

	public String getProxyCode() {
		return proxyCode;
	}

	public void setProxyCode(String proxyCode) {
		this.proxyCode = proxyCode;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getAccessPermitClass() {
		return this.accessPermitClass;
	}

	public void setAccessPermitClass(String accessPermitClass) {
		this.accessPermitClass = accessPermitClass;
	}

	public int getFolderID() {
		return this.folderID;
	}

	public void setFolderID(int folderID) {
		this.folderID = folderID;
	}

	public String getImg() {
		return this.img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Stores the given list itself, so later changes to it, such as mergeTabs appending sub-tabs,
	 * show through this tab.
	 */
	public void setSubTabs(List<Tab> subTabs) {
		this.subTabs = subTabs;
	}

	public List<Tab> getSubTabs() {
		return this.subTabs;
	}

	public void addSubTab(Tab tab) {
		this.subTabs.add(tab);
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Tab(String name, String url, boolean single) {
		this.name = name;
		this.url = url;
		this.single = single;
	}

	/**
	 * The two-argument form leaves single false.
	 */
	public Tab(String name, String url) {
		this.name = name;
		this.url = url;
		this.single = false;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSingle() {
		return this.single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public int getLogicID() {
		return this.logicID;
	}

	public void setLogicID(int logicID) {
		this.logicID = logicID;
	}

	public String getOriUrl() {
		return this.oriUrl;
	}

	public void setOriUrl(String oriUrl) {
		this.oriUrl = oriUrl;
	}
}
