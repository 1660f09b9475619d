/*
 * Fetches a user's tab list and menu as JSON from the news-editing server whose URL
 * NetworkConfigHelper supplies. Both public methods build the same signed URL through
 * getRemoteUrl, differing only in the action name, then fetch it with ServletHelper.httpProxyGet.
 * When debug is true they read fixed classpath JSON files instead. A missing server URL returns
 * null, and a failed fetch prints a stack trace and returns null.
 */
package com.galvovex.xy.plugin.service;

import com.galvovex.e5.commons.FileUtils;
import com.galvovex.xy.plugin.utils.NetworkConfigHelper;
import com.galvovex.xy.plugin.utils.SafeHttpHelper;
import com.galvovex.xy.plugin.utils.ServletHelper;

import java.util.Date;

public class CallbackManager {
	
	private static String jsonTabFile = "newsedit-template/test-tab.json";
	
	private static String jsonMenuFile = "newsedit-template/test-menu.json";
	
	boolean debug = false;

	public String getMyTabJson(String userCode) {
		String serverUrl = NetworkConfigHelper.getNewseditServerUrl();
		if (serverUrl == null || serverUrl.equals("")) {
			System.out.println("no serverURL");
			return null;
		}

		// For serverUrl "S" this yields
		// "S/api/callback/getMyTabList.do?token=T&edocresu=U&emit=M", with T from
		// SafeHttpHelper.getToken over user code U and millisecond time M.
		String url = getRemoteUrl(serverUrl, "getMyTabList.do", userCode,
				"callback");
		// 日志中不输出令牌参数
		System.out.println("get main tab list url:" + url.substring(0, url.indexOf('?')));
		String json = null;
		try {
			if (debug) {
				System.out.println("test for json....");
				json = FileUtils.readClassPathFile(jsonTabFile, "UTF-8");

			} else {
				json = ServletHelper.httpProxyGet(url);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}

	public String getUserMenu(String userCode) {
		String serverUrl = NetworkConfigHelper.getNewseditServerUrl();
		if (serverUrl == null || serverUrl.equals("")) {
			System.out.println("no serverURL");
			return null;
		}

		String url = getRemoteUrl(serverUrl, "getUserMenu.do", userCode,
				"callback");
		// 日志中不输出令牌参数
		System.out.println("get User Main Menu url:" + url.substring(0, url.indexOf('?')));
		String json = null;

		try {
			if (debug) {
				System.out.println("test for json....");
				json = FileUtils.readClassPathFile(jsonMenuFile, "UTF-8");

			} else {
				json = ServletHelper.httpProxyGet(url);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return json;
	}

	private String getRemoteUrl(String serverUrl, String action,
			String userCode, String appItem) {
		// The same millisecond value is hashed into the token and sent as emit, so both come from
		// one timestamp.
		String time = String.valueOf(new Date().getTime());
		String md5String = SafeHttpHelper.getToken(userCode, time);

		StringBuffer buf = new StringBuffer();
		buf.append(serverUrl);
		// The slash is added only when missing, so "S" and "S/" both give "S/api/".
		if (!serverUrl.endsWith("/"))
			buf.append("/");
		buf.append("api/");

		// 加入系统名称
		buf.append(appItem).append("/").append(action)
				.append("?token=").append(md5String);

		// 增加userCode
		buf.append("&edocresu=").append(userCode);

		buf.append("&emit=").append(time);

		return buf.toString();

	}
}
