/*
 * Null-tolerant string helpers for blank checks, zero padding, literal and regex replacement, and
 * turning objects into text.
 */
package ayou.util;

public class StringUtil {

	/**
	 * 字符串不为null且去掉空白后不为空
	 */
	public static boolean isFine(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 数组不为空，且每个字符串都不为null或空白
	 */
	public static boolean isFine(String... strs) {
		// A null or empty array is not fine, so a call with no arguments returns false.
		if (strs == null || strs.length == 0)
			return false;
		for (int i = 0; i < strs.length; i++) {
			if (!isFine(strs[i]))
				return false;
		}
		return true;
	}

	/**
	 * 数字前补0到指定长度，如addzero(5, 2)为"05"
	 */
	public static String addzero(int num, int length) {
		StringBuilder sb = new StringBuilder(String.valueOf(num));
		// Numbers already at least length digits long stay as they are: addzero(123, 2) is "123".
		while (sb.length() < length)
			sb.insert(0, '0');
		return sb.toString();
	}

	/**
	 * 按字面替换全部from
	 */
	public static String replace(String str, String from, String to) {
		// An empty from would match between every pair of characters, so the string is returned
		// unchanged instead.
		if (str == null || from == null || from.length() == 0)
			return str;
		return str.replace(from, to == null ? "" : to);
	}

	/**
	 * 按正则表达式替换
	 */
	public static String replaceAll(String str, String regex, String to) {
		if (str == null)
			return str;
		// Both regex and to keep their special meaning, so $ and \ in to refer to groups.
		return str.replaceAll(regex, to);
	}

	public static String o2str(Object obj) {
		if (obj == null)
			return "";
		return obj.toString();
	}
}
