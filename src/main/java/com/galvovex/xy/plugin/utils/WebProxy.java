/*
 * Holds the web-proxy settings read by ServletHelper.httpProxyGet: whether the proxy is on, its
 * host and port, and a user code and password used only when userAuthentication is true. Unset
 * fields stay false, null or 0, so a fresh instance means no proxy.
 */
package com.galvovex.xy.plugin.utils;

/**
 * web-proxy 代理服务器配置
 */
public class WebProxy {
	private boolean start;
	private String serverAddress;
	private int port;
	private boolean userAuthentication;
	private String userCode;
	private String userPwd;

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isUserAuthentication() {
		return userAuthentication;
	}

	public void setUserAuthentication(boolean userAuthentication) {
		this.userAuthentication = userAuthentication;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
