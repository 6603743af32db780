/*
 * Checks phone number text and pads a number's binary form to at least four digits.
 */
package com.pellevo.hospital.ui.utile;

public class StringUtil {

	/** 11位手机号，以1开头 */
	public static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** 十进制数字转成4位二进制串（首位补0，后三位为上午、下午、晚上） */
	public static String decimal2BinaryStr_Inte(String digit) {
		// For example "3" gives "11", which is padded to "0011"; values of 16 or more keep all
		// their digits.
		String bin = Integer.toBinaryString(Integer.parseInt(digit));
		while (bin.length() < 4) {
			bin = "0" + bin;
		}
		return bin;
	}
}
