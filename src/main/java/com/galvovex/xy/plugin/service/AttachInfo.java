/*
 * Describes one article attachment: its URL, a description text, and a flag marking it as the
 * home-page image, false until set.
 */
package com.galvovex.xy.plugin.service;

public class AttachInfo {

	private String attaUrl;
	
	//附件描述
	private String content;

	public String getAttaUrl() {
		return attaUrl;
	}

	public void setAttaUrl(String attaUrl) {
		this.attaUrl = attaUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	

	/** 是否首页图的标识 */
	private boolean indexPhoto = false;

	public boolean isIndexPhoto() {
		return indexPhoto;
	}

	public void setIndexPhoto(boolean indexPhoto) {
		this.indexPhoto = indexPhoto;
	}
}
