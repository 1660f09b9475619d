package com.galvovex.xy.plugin.utils;

/**
 * 网编 tab 标识列表
 */
public class TabCfgID {
	// 在线导学
	public static final String TAB_WWA_ZM = "tab_newsedit_wwa";
	// 生产
	/** 草稿箱 */
	public static final String TAB_EDITDRAFT = "tab_edit_draft_all";
	/** 命题草稿 */
	public static final String TAB_DRAFTNAME = "tab_edit_draft";
	/** 稿件库 */
	public static final String TAB_EDITDOCALL = "tab_edit_doc_all";
	/** 稿件库 - 版管编辑稿件 */
	public static final String TAB_EDITWIRE = "tab_edit_wddoc";
	/** 稿件流转 */
	public static final String TAB_EDITFLOW = "tab_newsedit_flow";
	/** 稿件流转-部门名称 */
	public static final String TAB_DEPARTMENT = "tab_newsedit_department";
	/** 网站投稿 */
	public static final String TAB_WEBSPIDER = "tab_edit_webspider";
	/** 编辑帮助的 tab 标识 */
	public static final String TAB_HELPER = "tab_help";
	/** 项目策划 */
	public static final String TAB_PLOT = "tab_plot";
	
	/** 我的媒资 多媒体编辑*/
	public static final String TAB_EDIT_AV = "tab_edit_av";
	/** 我的媒资 图片编辑*/
	public static final String TAB_EDIT_PHOTO = "tab_edit_photo";
	
	/** 主笔 */
	public static final String TAB_NEWSPAPERTOPIC = "tab_edit_bt";
	/** 最终稿会 */
	public static final String TAB_EDIT_FINALMEETING = "tab_edit_finalmeeting";
	/** 独家 */
	public static final String TAB_EDIT_SOLE = "tab_edit_sole";
	/** 视觉图片 */
	public static final String TAB_EDIT_VISUALPHOTO = "tab_edit_visualphoto";
	
	
	// 工作室
	public static final String TAB_NEWSEDIT_STUDIO = "tab_newsedit_studio";
	
	// 发布
	/** 订阅 */
	public static final String TAB_XHRSS_LINK = "tab_edit_xhrss";
	// 预定稿
	public static final String TAB_PRE_FINSIHED = "tab_pre_finsihed";

	// 版位版块标识
	/** 发布总页卡 */
	public static final String TAB_PUB = "tab_newsedit_pub";
	/** 报纸 */
	public static final String TAB_PAPER = "tab_newsedit_pub_paper";
	/** 网站 */
	public static final String TAB_WEB = "tab_newsedit_pub_web";
	/** 赘媒 */
	public static final String TAB_ZM = "tab_newsedit_pub_zm";
	/** 大数据 */
	public static final String TAB_DP = "tab_newsedit_pub_dp";
	/** 在线导学 */
	public static final String TAB_WWA = "tab_newsedit_pub_wwa";
	/** 微博 */
	public static final String TAB_WB = "tab_newsedit_pub_wb";
	/** 微信 */
	public static final String TAB_WX = "tab_newsedit_pub_wx";
	/** 翔宇v5 */	
	public static final String TAB_XYEMBED = "tab_pub_XYv5_embed";
	
	// 分集发布
	/** 分集-报纸*/
	public static final String TAB_DISTRIBUTED_PAPER = "tab_newsedit_distributed_paper";
	/** 分集-翔宇*/
	public static final String TAB_DISTRIBUTED_XY = "tab_embed_distributed_xy";
}
