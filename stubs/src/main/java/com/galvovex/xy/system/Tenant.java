// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.xy.system;

public class Tenant {
	private String name;

	public Tenant(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
