// Stand-in for the XY/E5 host (stubs/): the session's user.
package com.galvovex.e5.web;

public class SysUser {
	private int userID;
	private String userName;
	private String userCode;
	private int roleID;
	private int loginID;
	private String ip;
	private boolean admin;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public int getLoginID() {
		return loginID;
	}

	public void setLoginID(int loginID) {
		this.loginID = loginID;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
}
