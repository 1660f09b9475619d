// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.sys.org;

public class Role {
	private int roleID;

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
}
