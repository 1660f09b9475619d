/*
 * Mutable data holder for an article being filed into a column: body text, authors, user, column
 * and document library IDs, source, keyword, editor, topic, titles, word count, publish flag,
 * media type, video ID, publish time, caption and attachment list. Every accessor reads or writes
 * its field directly with no checks or conversion.
 */
package com.galvovex.xy.plugin.service;

import java.util.List;

public class ChannelArticle {
	
	private String content;
	
	private String sysAuthor;
	private String docAuthor;
	/**
	 * Numeric fields default to 0 and reference fields to null until set.
	 */
	private int userID;
	private int columnID;
	private String source;
	private String keyword;
	private String editor;
	private String topic;
	
	/**
	 * Linked column IDs are kept as one string; no format is parsed or checked here.
	 */
	private String linkColumnIDs;
	//文档库信息
	private int docLibID;
	
	// 字数
	private int wordCount;
	// 副标题
	private String subTitle;
	// 引标题
	private String leadTitle;
	
	private int publish;

	/**
	 * Unlike the other strings, pubTime starts as "" rather than null.
	 */
	private String pubTime = "";
	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	/**
	 * 视频的说明，微电影集等
	 */
	private String caption;
	

	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}


	/**数字产品类型*/
	private int mediaType;
	public int getMediaType() {
		return mediaType;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}


	/**
	 * videoID is a long, while the other IDs in this class are int.
	 */
	private long videoID;
	
	public long getVideoID() {
		return videoID;
	}
	public void setVideoID(long videoID) {
		this.videoID = videoID;
	}
	/**
	 * Returns the stored list itself, so changes made through it affect this article.
	 */
	public List<AttachInfo> getAttList() {
		return attList;
	}
	public void setAttList(List<AttachInfo> attList) {
		this.attList = attList;
	}
	/**
	 * Declared after its accessors; it is null until setAttList is called.
	 */
	private List<AttachInfo> attList;
	public int getPublish() {
		return publish;
	}
	public void setPublish(int publish) {
		this.publish = publish;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getLeadTitle() {
		return leadTitle;
	}

	public void setLeadTitle(String leadTitle) {
		this.leadTitle = leadTitle;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public int getDocLibID() {
		return docLibID;
	}

	public void setDocLibID(int docLibID) {
		this.docLibID = docLibID;
	}

	public String getLinkColumnIDs() {
		return linkColumnIDs;
	}

	public void setLinkColumnIDs(String linkColumnIDs) {
		this.linkColumnIDs = linkColumnIDs;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSysAuthor() {
		return sysAuthor;
	}

	public void setSysAuthor(String sysAuthor) {
		this.sysAuthor = sysAuthor;
	}

	public String getDocAuthor() {
		return docAuthor;
	}

	public void setDocAuthor(String docAuthor) {
		this.docAuthor = docAuthor;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int getColumnID() {
		return columnID;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}


	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

}
