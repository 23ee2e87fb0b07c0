/*
 * Null-safe substring helpers that clamp indexes instead of throwing, plus a fixed first order
 * number.
 */
package com.util;

/**
 * 字符串截取等常用方法
 */
public class Util {

	/**
	 * 截取前len个字符，不足len时原样返回
	 */
	public static String sub_String(String str, int len) {
		if (str == null)
			return "";
		if (len < 0)
			len = 0;
		return str.length() > len ? str.substring(0, len) : str;
	}

	/**
	 * 截取start到end之间的字符，越界时取到边界为止
	 */
	public static String sub_String(String str, int start, int end) {
		if (str == null)
			return "";
		// Clamping makes sub_String("abc", -2, 10) return "abc", and any start at or past end
		// returns "".
		start = Math.max(start, 0);
		end = Math.min(end, str.length());
		return start < end ? str.substring(start, end) : "";
	}

	/**
	 * 截取前len个字符，被截断时在末尾加上suffix
	 */
	public static String sub_String(String str, int len, String suffix) {
		if (str == null)
			return "";
		// The suffix is added only when text was cut: sub_String("abcdef", 3, "...") is "abc...".
		return str.length() > len ? sub_String(str, len) + suffix : str;
	}

	/**
	 * 从start截取到key(含key)为止，没有key时取到末尾
	 */
	public static String sub_StringByKey(String str, int start, String key) {
		if (str == null)
			return "";
		int index = str.indexOf(key, start);
		// The key is kept in the result. For "a=1;b=2" from 0 with key ";", indexOf gives 3, end
		// is 4, and the result is "a=1;".
		return sub_String(str, start, index < 0 ? str.length() : index + key.length());
	}

	/**
	 * 第一个订单号，即订单表的AUTO_INCREMENT起始值
	 */
	public static int getDBInitID() {
		return 100001;
	}
}
