/*
 * Caches, in two static maps kept for the life of the class, whether a login has a matching
 * account on the proxy system and the menu-tab JSON fetched for a login. isHaveXyUser passes
 * XYTYPE to isHaveProxyUser. That method first looks in the account map, then resolves the server
 * for the pubcode and asks it over HTTP through getUser. A NOUSER reply is cached as a negative
 * answer so the server is not asked again, while a null reply is left uncached. clearUserCodeCache
 * empties both maps, so the next lookups go back to the remote side.
 */
package com.galvovex.xy.plugin.utils;

import com.galvovex.e5.config.InfoServer;
import com.galvovex.xy.plugin.service.CallbackManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 代理系统用户账号及菜单权限的内存缓存
 */
public class ProxyUserRealCache {
	//代理系统返回的无对应账号标记
	public static final String NOUSER = "NO-USER";
	public static final int XYTYPE = 1;
	
	//翔宇账号缓存
	private static Map<String,String> XyUserCodeMap = new HashMap<String,String>();
	//总社权限缓存
	private static Map<String,String> UserTabsMap = new HashMap<String,String>();
	
	/**  获取用户权限  */
	public static String getUserTabsJson(String loginCode) {
		// Keyed by login code alone, unlike the account map, so one menu JSON is shared across all
		// pubcodes for that login.
		String jsonroot = UserTabsMap.get(loginCode);
		if(jsonroot==null) {
			CallbackManager cbkManager = new CallbackManager();
			jsonroot = cbkManager.getMyTabJson(loginCode);
			UserTabsMap.put(loginCode, jsonroot);
		}
		return jsonroot;
	}
	
	/**  判断是否存在翔宇账号  */
	public static boolean isHaveXyUser(String loginCode,String pubcode) {
		return isHaveProxyUser(loginCode,pubcode,XYTYPE);
	}
	
	/**  清除缓存  */
	public static void clearUserCodeCache() {
		if( XyUserCodeMap.size() > 0 ) {
			XyUserCodeMap.clear();
			System.out.println("翔宇账号进行了缓存清理...");
		}
		if( UserTabsMap.size() > 0 ) {
			UserTabsMap.clear();
			System.out.println("总社菜单进行了缓存清理...");
		}
	}
	
	private static Map<String,String> getUserCodeMap(int type) {
		if( type == XYTYPE ) return XyUserCodeMap;
		return null;
	}
	
	private static InfoServer getInfoServer(int type,String pubcode) {
		if( type == XYTYPE ) return NetworkConfigHelper.getXYServer(pubcode);
		return null;
	}
	
	private static boolean isHaveProxyUser(String loginCode,String pubcode,int type) {
		Map<String,String> CodeMap = getUserCodeMap(type);
		// Only XYTYPE has a map, so any other type answers false without making a request.
		if( CodeMap == null ) return false;
		
		// Example: pubcode "a" and login "b" give the key "a.b", so the same login under two
		// pubcodes is cached separately.
		String key = pubcode + "." + loginCode;
		String proxyCode = CodeMap.get(key);
		if(proxyCode!=null) {
			//没有账号就不要再请求了
			if( proxyCode.equals(NOUSER) ) return false;
			else return true;
		}
		
		InfoServer svr = getInfoServer(type,pubcode);
		if(svr==null) {
			System.out.println(type + "：代理系统没有第三方对应用户");
			return false;
		}
		
		proxyCode = getUser(svr,loginCode);
		//请求结果为null时不缓存
		if(proxyCode==null) {
			System.out.println(loginCode + "：获取代理账号为空：" + pubcode);
			return false;
		} else {
			CodeMap.put(key, proxyCode);
			return !proxyCode.equals(NOUSER);
		}
	}
	
	private static String getUser(InfoServer infoSvr,String loginCode) {
		// One millisecond value feeds both the token and the last query parameter, so the two
		// carry the same timestamp.
		String time = String.valueOf(new Date().getTime());
		String token = SafeHttpHelper.getToken(loginCode,time);
		String strUrl = infoSvr.getUrl();
		if(!strUrl.endsWith("/")) strUrl += "/";
		strUrl += "FzNewseditCheckUser.do?token=" + token;
		strUrl += "&edocresu=" + loginCode;
		strUrl += "&emit=" + time;
		
		try {
			return ServletHelper.httpGet(strUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
