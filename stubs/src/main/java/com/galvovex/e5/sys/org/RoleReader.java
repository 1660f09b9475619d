// Stand-in for the XY/E5 host (stubs/): a user's own roles are the roles attribute of its <user> element.
package com.galvovex.e5.sys.org;

import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.Context;

public class RoleReader {
	public Role[] getRolesByUser(int userID) {
		String[] ids = StringUtils.split(Context.value("user[@id='" + userID + "']/@roles"), ",");
		if (ids == null)
			return new Role[0];
		Role[] roles = new Role[ids.length];
		for (int i = 0; i < ids.length; i++) {
			roles[i] = new Role();
			roles[i].setRoleID(Integer.parseInt(ids[i]));
		}
		return roles;
	}
}
