// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.commons;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static final String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 按常用的日期格式解析，都不符合时为null */
	public static Date parse(String text) {
		for (String pattern : patterns) {
			Date date = parse(text, pattern);
			if (date != null)
				return date;
		}
		return null;
	}

	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception ex) {
			return null;
		}
	}

	public static Timestamp getTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
