// Stand-in for the XY/E5 host (stubs/): hands on to commons-lang.
package com.galvovex.e5.commons;

public class StringUtils {
	public static boolean isBlank(String text) {
		return org.apache.commons.lang.StringUtils.isBlank(text);
	}

	public static String[] split(String text, String separators) {
		return org.apache.commons.lang.StringUtils.split(text, separators);
	}
}
