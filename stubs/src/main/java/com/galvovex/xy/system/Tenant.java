// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.xy.system;

public class Tenant {
	private String code;
	private String name;

	public Tenant(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
