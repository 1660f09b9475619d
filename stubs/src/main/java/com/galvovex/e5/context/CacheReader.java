// Stand-in for the XY/E5 host (stubs/): caches are the context's beans.
package com.galvovex.e5.context;

public class CacheReader {
	public static Object find(Class<?> cacheClass) {
		return Context.getBean(cacheClass);
	}
}
