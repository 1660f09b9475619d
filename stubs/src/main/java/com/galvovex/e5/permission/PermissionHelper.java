// Stand-in for the XY/E5 host (stubs/): merging roles adds a role whose tabs are the union of theirs.
package com.galvovex.e5.permission;

import com.galvovex.e5.context.Context;
import com.galvovex.e5.context.EUID;
import com.galvovex.e5.sys.org.Role;
import com.galvovex.xy.config.TabHelper;

import java.util.LinkedHashSet;
import java.util.Set;

public class PermissionHelper {
	public static int mergeRoles(Role[] roles) {
		Set<String> tabs = new LinkedHashSet<String>();
		for (Role role : roles) {
			for (String tab : TabHelper.readRoleTabs(role.getRoleID(), "MainPermission")) {
				tabs.add(tab);
			}
		}
		int roleID = (int) EUID.getID("RoleID");
		synchronized (Context.class) {
			Context.data().addElement("role").addAttribute("id", String.valueOf(roleID)).addAttribute("tabs", String.join(",", tabs));
		}
		return roleID;
	}
}
