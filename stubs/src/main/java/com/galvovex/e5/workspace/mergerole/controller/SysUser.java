// Stand-in for the XY/E5 host (stubs/): the session user with merged roles; roleID is the merged role, realRoleID the first one.
package com.galvovex.e5.workspace.mergerole.controller;

public class SysUser extends com.galvovex.e5.web.SysUser {
	private int realRoleID;

	public int getRealRoleID() {
		return realRoleID;
	}

	public void setRealRoleID(int realRoleID) {
		this.realRoleID = realRoleID;
	}
}
