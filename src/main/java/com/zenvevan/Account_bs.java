/*
 * Account logic over Account_db. It handles registration with input checks, password changes that
 * verify the old password, and helpers that write, read and delete cookies scoped to path / and
 * the request's domain.
 */
package com.zenvevan;

import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.DateUtil;
import ayou.util.NetUtil;
import ayou.util.StringUtil;

import com.db.Account_db;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Account_bs {
	/**
	 * The checks run in order: id present, passwords equal, id not yet registered. Any failure
	 * throws IllegalArgumentException before insert. The registration time and IP are also stored
	 * as the last login time and IP.
	 */
	public void reg(int mode, String id, String password1, String password2,
			String password_question, String password_answer, int state, int county,
			String reg_ip) {
		
		//参数检查
		if (!StringUtil.isFine (id) ) {
			throw new IllegalArgumentException ("用户名不正确");
		}
		
		// A null password1 throws NullPointerException here rather than IllegalArgumentException.
		if ( !password1.equals (password2) ) {
			throw new IllegalArgumentException ("密码输入错误");
		}
		
		Account_db accdb = new Account_db ();
		String reg_time = new DateUtil ().getCurTime ();
		String last_time = reg_time;
		String last_ip = reg_ip;
		
		//检查是否注册
		if ( checkHasId(id) ) {
			throw new IllegalArgumentException ("该帐号已经注册");
		}
		
		//保存
		accdb.insert (mode, id, password1, password_question, password_answer, state, county, reg_time, reg_ip, last_time, last_ip);
	}
	
	//保存cookie信息，浏览器关闭即失效
	public void saveCookie(HttpServletRequest request, HttpServletResponse response, String name,String value){
		String temp = "";
		try {
			// The value is URL-encoded as UTF-8. Any exception, for example from a null value, is
			// swallowed and leaves the cookie value empty.
			temp = URLEncoder.encode(value,"UTF-8");
		} catch (Exception e) {
		}
		Cookie c = new Cookie (name,temp);
		// A max age of -1 makes this a browser-session cookie.
		c.setMaxAge (-1);
		c.setPath ("/");
		// The domain is a dot plus whatever NetUtil.getDomain returns for the server name. The
		// delete method below must use the same path and domain to remove the cookie.
		c.setDomain ("."+NetUtil.getDomain (request.getServerName ()));
		response.addCookie (c);
		
		
	}
	
	//保存查询cookie信息,有效期1512000秒
	public void saveSearchCookie(HttpServletRequest request, HttpServletResponse response, String name,String value){
		String temp = "";
		try {
			temp = URLEncoder.encode(value,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cookie c = new Cookie (name,temp);
		// 1512000 seconds is 17.5 days (1512000 / 86400).
		c.setMaxAge (1512000);
		c.setPath ("/");
		c.setDomain ("."+NetUtil.getDomain (request.getServerName ()));
		response.addCookie (c);
		
		
	}
	
	
	//保存cookie信息，有效期为time秒
	public void saveCookie(HttpServletRequest request, HttpServletResponse response, String name,String value,int time){
		String temp = "";
		try {
			temp = URLEncoder.encode(value,"UTF-8");
		} catch (Exception e) {
		}
		Cookie c = new Cookie (name,temp);
		c.setMaxAge (time);
		c.setPath ("/");
		c.setDomain ("."+NetUtil.getDomain (request.getServerName ()));
		response.addCookie (c);
		
		
	}
	
	/**
	* 删除cookie
	* @param  request
	* @param  response
	* @param  name
	*/
	public void deleteCookie(HttpServletRequest request, HttpServletResponse response,String name){
		// A max age of 0 tells the browser to drop the cookie. It only matches the saved cookie
		// because the path and domain are the same as in the save methods.
		Cookie c = new Cookie(name,null);
		c.setMaxAge(0);
		c.setPath("/");
		c.setDomain ("."+NetUtil.getDomain (request.getServerName ()));
		response.addCookie(c);
	} 
	
	public void chpassword (int mode ,
			String id,
			String oldpassword,
			String newpassword1,
			String newpassword2) {
		
		Account_db accountdb = new Account_db ();
		//参数检查
		
		if ( !StringUtil.isFine (id) ) {
			throw new IllegalArgumentException ("没有登录");
		}
		
		if ( !StringUtil.isFine (oldpassword, newpassword1, newpassword2) ) {
			throw new IllegalArgumentException ("密码填写不正确");
		}
		
		if ( !newpassword1.equals (newpassword2) ) {
			throw new IllegalArgumentException ("两次输入密码不正确");
		}
		
		//取出该id的用户信息
		DOC doc = accountdb.getOne (mode, id);
		
		// Fails with "user does not exist" when getOne returns nothing usable for this mode and
		// id.
		if ( !DOCUtil.isFine (doc) ) {
			throw new IllegalArgumentException ("用户不存在");
		}
		
		//检查旧密码是否正确
		if ( !doc.get ("password").equals (oldpassword) ) {
			throw new IllegalArgumentException ("旧密码输入错误");
		}
		
		//更改密码
		accountdb.update (mode, id, "password", newpassword1);
	}
	
	public DOC getCookie ( HttpServletRequest request ) {
		Cookie[] cookies = request.getCookies ();
		
		DOC doc = new DOC ();
		
		// A request without cookies returns an empty DOC. When two cookies share a name, the later
		// one overwrites the earlier.
		for (int i=0; cookies!=null && i<cookies.length; i++) {
			doc.put (cookies[i].getName (), cookies[i].getValue ());
		}
		
		return doc;
	}
	
	
	public boolean checkHasId ( String id ) {
		Account_db adb = new Account_db ();
		
		boolean isExist = false;
		
		// Looks the id up without a mode, unlike chpassword, which uses mode as well.
		if (DOCUtil.isFine (adb.getOne (id))) {
			isExist = true;
		}
		return isExist;
		
	}
	
	
}
