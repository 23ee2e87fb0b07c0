/*
 * Writes, expires and reads cookies for a servlet request and response, scoped to path "/" and the
 * server's domain.
 */
package com.util;

import ayou.frame.DOC;
import ayou.util.NetUtil;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieUtil
{
	public static void saveCookie(HttpServletRequest request, HttpServletResponse response,
										  String name, String value, int time)
	{
		String temp = "";
		try
		{
			// If encoding fails, temp stays "" and an empty-valued cookie is still written.
			temp = URLEncoder.encode(value, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Cookie c = new Cookie(name, temp);
		c.setMaxAge(time); //时间, 秒.
		c.setPath("/");
		// The leading dot lets the cookie cover subdomains of the domain that NetUtil.getDomain
		// returns.
		c.setDomain("." + NetUtil.getDomain(request.getServerName()));
		response.addCookie(c);
	}

	public void deleteCookie(HttpServletRequest request, HttpServletResponse response, String name)
	{
		Cookie c = new Cookie(name, null);
		// Max age 0 makes the browser drop the cookie. Path and domain must match saveCookie's for
		// it to hit the same cookie.
		c.setMaxAge(0);
		c.setPath("/");
		c.setDomain("." + NetUtil.getDomain(request.getServerName()));
		response.addCookie(c);

	}

	public static DOC cookieToDOC(HttpServletRequest request)
	{
		Cookie[] cookies = request.getCookies();
		DOC doc = new DOC();
		for (int i = 0; cookies != null && i < cookies.length; i++)
		{
			// Values are stored as received, not URL-decoded, so a value saved through saveCookie
			// comes back encoded.
			doc.put(cookies[i].getName(), cookies[i].getValue());
		}
		return doc;
	}
}
