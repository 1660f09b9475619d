// Stand-in for the XY/E5 host (stubs/): a role's main tabs are the tabs attribute of its <role> element.
package com.galvovex.xy.config;

import com.galvovex.e5.commons.StringUtils;
import com.galvovex.e5.context.Context;

public class TabHelper {
	public static String[] readRoleTabs(int roleID, String permissionType) {
		String[] tabs = StringUtils.split(Context.value("role[@id='" + roleID + "']/@tabs"), ",");
		return tabs == null ? new String[0] : tabs;
	}
}
