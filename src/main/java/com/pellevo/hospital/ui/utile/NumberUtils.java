/*
 * Parses numbers from text without throwing. Unparsable input, null included, yields 0, the given
 * default, or null for Long; for example getInt("12a") returns 0.
 */
package com.pellevo.hospital.ui.utile;

public class NumberUtils {

	public static int getInt(String str) {
		return getIntDefault(str, 0);
	}

	public static int getIntDefault(String str, int def) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** null 当作 0 */
	public static long getLong(Long value) {
		return value == null ? 0 : value;
	}

	/** 不是数字时返回 null */
	public static Long getStringToLong(String str) {
		try {
			return Long.valueOf(str);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
