// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.commons;

import java.io.InputStream;

public class FileUtils {
	public static String readClassPathFile(String path, String charset) throws Exception {
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
		try {
			return new String(in.readAllBytes(), charset);
		} finally {
			ResourceMgr.closeQuietly(in);
		}
	}
}
