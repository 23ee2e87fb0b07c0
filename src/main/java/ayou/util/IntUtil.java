/*
 * Parses a string to an int or a long after trimming it. Null, blank, non-numeric and out-of-range
 * input all give 0.
 */
package ayou.util;

public class IntUtil {

	/**
	 * 不是数字时返回0
	 */
	public static int s2i(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long s2l(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
