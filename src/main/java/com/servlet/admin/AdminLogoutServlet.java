/*
 * Logs an administrator out by invalidating the session, deleting the adminid and mode cookies,
 * and redirecting to the configured admindir path; POST is handled the same way.
 */
package com.servlet.admin;

import com.config.Config;
import com.util.CookieUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 后台登出
 */
public class AdminLogoutServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 获取session对象
		HttpSession session = request.getSession();
		session.invalidate();
		
		CookieUtil cookie = new CookieUtil();
		cookie.deleteCookie(request, response, "adminid");
		cookie.deleteCookie(request, response, "mode");
		response.sendRedirect("/"+Config.get("admindir"));
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}
}
