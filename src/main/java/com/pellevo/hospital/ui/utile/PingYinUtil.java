/*
 * Turns Chinese text into index letters for the contact list with pinyin4j. getHeadByString gives
 * one letter per character, stringArrayToString joins them, and getAlpha reduces the first letter
 * to an A-Z bucket or "#".
 */
package com.pellevo.hospital.ui.utile;

import net.sourceforge.pinyin4j.PinyinHelper;

/** 汉字拼音首字母 */
public class PingYinUtil {

	/** 每个字的拼音首字母（小写），非汉字原样保留；null 当作空串 */
	public static String[] getHeadByString(String str) {
		if (str == null) {
			str = "";
		}
		String[] heads = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			// pinyin4j returns null for characters that are not Chinese. A character with several
			// readings takes its first one, and a reading such as "zhang1" gives "z".
			heads[i] = py != null && py.length > 0 ? py[0].substring(0, 1) : String.valueOf(c);
		}
		return heads;
	}

	public static String stringArrayToString(String[] array) {
		StringBuilder sb = new StringBuilder();
		for (String s : array) {
			sb.append(s);
		}
		return sb.toString();
	}

	/** 首字母大写 A-Z，其他为 "#" */
	public static String getAlpha(String str) {
		if (str == null || str.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(str.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}
}
