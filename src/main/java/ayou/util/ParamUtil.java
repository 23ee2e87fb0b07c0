/*
 * Wraps one servlet request to read parameters as strings or ints with defaults, plus the client
 * IP and the Referer header. The two static flags are shared by every instance.
 */
package ayou.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 读取请求参数
 */
public class ParamUtil {
	/** 为true时getString转义 < > " ' */
	public static boolean chchars = false;
	public static boolean strk = true;

	private HttpServletRequest request;

	public ParamUtil(HttpServletRequest request) {
		this.request = request;
	}

	public String getString(String name) {
		String value = getStringByNoChars(name);
		if (chchars) {
			// chchars is static, so turning it on changes getString for all requests at once.
			value = value.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
		}
		return value;
	}

	public String getString(String name, String defaultValue) {
		String value = getString(name);
		// A blank value counts as missing, so "  " also yields defaultValue. When chchars is on,
		// the check runs on the escaped value.
		return StringUtil.isFine(value) ? value : defaultValue;
	}

	/**
	 * 不转义的原值，参数不存在时为""
	 */
	public String getStringByNoChars(String name) {
		String value = request.getParameter(name);
		return value == null ? "" : value;
	}

	public int getInt(String name) {
		return getInt(name, 0);
	}

	public int getInt(String name, int defaultValue) {
		try {
			// A missing parameter makes trim throw, and that gives defaultValue in the same way a
			// non-number does.
			return Integer.parseInt(request.getParameter(name).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 客户端IP，经代理时取X-Forwarded-For的第一个地址
	 */
	public String getIpAddr() {
		String ip = request.getHeader("X-Forwarded-For");
		if (StringUtil.isFine(ip))
			return ip.split(",")[0].trim();
		return request.getRemoteAddr();
	}

	public String referer() {
		String referer = request.getHeader("Referer");
		return referer == null ? "" : referer;
	}
}
