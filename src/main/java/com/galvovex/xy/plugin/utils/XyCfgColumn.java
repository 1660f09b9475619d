/*
 * Holds a column ID, a site ID and a source-draft label together as one value; the constructor
 * sets all three, and each has a getter and a setter.
 */
package com.galvovex.xy.plugin.utils;

public class XyCfgColumn {
	private int fvID;// 翔宇栏目id
	private int siteID;// 翔宇站点id
	private int oriLabel;// 翔宇源稿标签

	public int getOriLabel() {
		return oriLabel;
	}

	public void setOriLabel(int oriLabel) {
		this.oriLabel = oriLabel;
	}

	public int getFvID() {
		return fvID;
	}

	public void setFvID(int fvID) {
		this.fvID = fvID;
	}

	public int getSiteID() {
		return siteID;
	}

	public void setSiteID(int siteID) {
		this.siteID = siteID;
	}

	public XyCfgColumn(int fvid, int siteid, int oriLabel) {
		this.fvID = fvid;
		this.siteID = siteid;
		this.oriLabel = oriLabel;
	}
}
