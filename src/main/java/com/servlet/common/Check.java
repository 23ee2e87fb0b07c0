/*
 * Provides isLogin, the login test other servlets call before serving admin actions; its request
 * handlers only read the action parameter.
 */
package com.servlet.common;

import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.ParamUtil;

import com.zenvevan.AdminService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//验证用户是否已登录的servlet
public class Check extends HttpServlet {

	/**
	 * 检查登录状态
	 * @param request
	 * @return 已登录返回true
	 */
	public static boolean isLogin(HttpServletRequest request) {
		// The session's admindoc is checked first, and only when it is absent or rejected by
		// DOCUtil.isFine does AdminService.chklogin read the login from the database.
		DOC admindoc = (DOC) request.getSession().getAttribute("admindoc");
		if (!DOCUtil.isFine(admindoc)) {
			AdminService as = new AdminService();
			// 直接读取数据库数据登录
			try {
				admindoc = as.chklogin(request);
			} catch (Exception e) {
				// A failed lookup is printed and leaves admindoc unusable, so the method returns
				// false.
				e.printStackTrace();
			}
			if (!DOCUtil.isFine(admindoc)) {
				admindoc = null;
				return false;
			} else {
				// A record with an empty adminid also counts as not logged in.
				if ("".equals(admindoc.get("adminid"))) {
					admindoc = null;
					return false;
				}
			}
		}
		admindoc = null;
		return true;
	}
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ParamUtil pu = new ParamUtil(request);
		pu.getString("action");
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}
}
