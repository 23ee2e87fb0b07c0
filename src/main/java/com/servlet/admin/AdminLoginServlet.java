/*
 * Signs administrators in, either as a page login that replies with an alert script or a redirect,
 * or as an AJAX login that replies ok or no. Both check the verification code first when vcode is
 * 1, then delegate to AdminService.login. A successful page login also updates admindir, domain
 * and installed in the site configuration.
 */
package com.servlet.admin;

import ayou.util.ParamUtil;
import ayou.util.StringUtil;

import com.config.Config;
import com.config.ConfigUtil;
import com.zenvevan.AdminService;
import com.util.Util;
import com.lorverel.VerifyCode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 后台管理员登录的Servlet
 */
public class AdminLoginServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		
		// 1.获取参数
		String action = request.getParameter("action");
		// A missing action goes to the page login and ajlg goes to the AJAX login; any other
		// action writes nothing.
		if (!StringUtil.isFine(action)) {
			login(request, response);
		} else if ("ajlg".equals(action)) {
			loginAjax(request, response);
		}
	}
	
	/**
	 * 普通登录
	 */
	public void login(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 接收参数
		ParamUtil pu = new ParamUtil(request);
		String url = pu.referer(); // 获取登录前页面地址
		
		VerifyCode vc = new VerifyCode();
		boolean vcode = Config.geti("vcode") == 1; // 获取验证码配置
		// 如果开启验证码的情况下，验证码输入错误
		if (vcode && !vc.verify(request)) {
			// The referer is escaped so it can sit inside the single-quoted location string that
			// sends the browser back to the page it came from.
			response.getWriter().print("<script>alert('验证码错误，请重新输入！');window.location.href='"+escapeJs(url)+"';</script>");
			return;
		}
		
		AdminService as = new AdminService();
		// 判断是否登录成功
		boolean isOk = as.login(request, response);
		if (isOk) {
			Config siteconfig = new Config();
			// 在正常访问路径使用登录时
			if (url.indexOf("login.jsp") != -1) {
				// 截取后台路径（请保证配置中所有文件目录不会重名）
				String str = url.replaceAll("/login.jsp.*", "");
				str = Util.sub_String(str, str.lastIndexOf("/"), str.length()).replaceAll("/", "");
				if (!Config.get("admindir").equals(str)) {
					siteconfig.set("admindir", str);
					// Each set is followed by Config.init and ConfigUtil.init before the next
					// check reads Config.
					Config.init();
					ConfigUtil.init();
				}
			}
			
			// 判断请求域名和数据库配置域名不一致时，以请求域名进行更新
			String host = request.getHeader("Host");
			if (StringUtil.isFine(host) && Config.get("domain").indexOf(host) == -1) {
				siteconfig.set("domain", "http://"+host+"/");
				Config.init();
				ConfigUtil.init();
			}
			
			// 当没有安装标识时，才更新安装标识
			if (!ConfigUtil.isInstalled) {
				siteconfig.set("installed", "1");
				Config.init();
				ConfigUtil.init();
			}
			
			// The dot in the pattern matches any character, and .../manage/login.jsp?x=1 becomes
			// .../manage/?x=1.
			response.sendRedirect(url.replaceAll("login.jsp", ""));
			return;
		} else {
			// 登录失败
			response.getWriter().print("<script>alert('帐号或密码错误，请重新输入！(检查数据库能否连接？服务器是否配置正确连接？)');window.location.href='"+escapeJs(url)+"';</script>");
		}
	}
	
	/**
	 * 转义后放入脚本中的单引号字符串
	 */
	private static String escapeJs(String s) {
		// Backslashes are doubled first so the escapes added for quotes are not doubled again. So
		// a'b becomes a\'b, < becomes \x3c so the value cannot close the script element, and null
		// becomes the text null.
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
	}
	
	/**
	 * JS验证登录
	 */
	public void loginAjax(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String returnrs = "";
		// 开启验证码时，验证码错误不检查帐号密码
		if (Config.geti("vcode") == 1 && !new VerifyCode().verify(request)) {
			// A wrong code answers no before the credentials are checked, which is the same reply
			// as bad credentials.
			response.getWriter().write("no");
			return;
		}
		AdminService as = new AdminService();
		boolean isOk = as.login(request, response);
		if (isOk) {
			returnrs = "ok";
		} else {
			returnrs = "no";
		}
		response.getWriter().write(returnrs);
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}
}
