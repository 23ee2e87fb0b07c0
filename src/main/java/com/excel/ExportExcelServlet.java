package com.excel;

import com.config.Config;
import com.servlet.common.Check;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class ExportExcelServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		if(!Check.isLogin(request)){
			response.getWriter().print("not login!");
			response.sendRedirect("/"+Config.get("admindir"));
			return;
		}
		
		String message = "人生已经如此艰难了，请不要再反编译破解了，谢谢！"; 
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

}
