// Stand-in for the XY/E5 host (stubs/): hands on to commons-codec.
package com.galvovex.xy.commons;

import org.apache.commons.codec.digest.DigestUtils;

public class EncodeUtils {
	public static String getMD5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
