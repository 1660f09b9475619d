/*
 * Builds and checks the token shared with the editing system: the hex MD5 of the user code joined
 * to a time string. The request carries these in the parameters token, edocresu and emit, and
 * putSession then logs the user in.
 */
package com.galvovex.xy.plugin.utils;

import com.galvovex.e5.sys.org.User;
import com.galvovex.xy.plugin.SSoLoginProxy;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 与采编系统之间的令牌校验：token=MD5(用户编码+时间)，参数edocresu为用户编码，emit为时间
 */
public class SafeHttpHelper {

	public static String getToken(String userCode, String time) {
		return DigestUtils.md5Hex(userCode + time);
	}

	public static boolean checkToken(HttpServletRequest request) {
		String token = request.getParameter("token");
		String userCode = getUserCode(request);
		String time = request.getParameter("emit");
		// A missing parameter fails before any hashing.
		if (token == null || userCode == null || time == null)
			return false;
		return token.equals(getToken(userCode, time));
	}

	public static String getUserCode(HttpServletRequest request) {
		return request.getParameter("edocresu");
	}

	public static boolean putSession(User user, HttpServletRequest request) throws Exception {
		SSoLoginProxy.putSession(user, request);
		// Success is judged only by whether a sysUser attribute is in the session after the login
		// call.
		return request.getSession().getAttribute("sysUser") != null;
	}
}
