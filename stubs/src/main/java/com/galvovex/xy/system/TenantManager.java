// Stand-in for the XY/E5 host (stubs/): tenants are the <tenant> elements of the seed data.
package com.galvovex.xy.system;

import com.galvovex.e5.context.Context;

public class TenantManager {
	public Tenant get(String code) {
		String name = Context.value("tenant[@code='" + code + "']/@name");
		return name == null ? null : new Tenant(name);
	}
}
