// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.commons;

public class ResourceMgr {
	public static void closeQuietly(AutoCloseable resource) {
		if (resource == null)
			return;
		try {
			resource.close();
		} catch (Exception ex) {
		}
	}
}
