/*
 * Derives a cookie domain from a server name by keeping its last two labels, or its last three
 * under a two-letter country code.
 */
package ayou.util;

public class NetUtil {

	/**
	 * 取cookie所用的域名：www.example.com为example.com，www.example.com.cn为example.com.cn，IP与单段主机名不变
	 */
	public static String getDomain(String serverName) {
		// Names made only of digits and dots, such as IPv4 addresses, and any name containing ':',
		// are returned unchanged.
		if (serverName == null || serverName.matches("[0-9.]+") || serverName.indexOf(':') > -1)
			return serverName;
		String[] parts = serverName.split("\\.");
		int keep = 2;
		if (parts.length > 2 && parts[parts.length - 1].length() == 2
				&& parts[parts.length - 2].matches("com|net|org|gov|edu"))
			keep = 3;
		if (parts.length <= keep)
			return serverName;
		StringBuilder sb = new StringBuilder();
		for (int i = parts.length - keep; i < parts.length; i++)
			sb.append(i == parts.length - keep ? "" : ".").append(parts[i]);
		return sb.toString();
	}
}
