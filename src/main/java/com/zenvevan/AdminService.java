/*
 * Handles admin login and password changes. login hashes the entered password with MD5, checks it
 * through Admin_db, records the last login time and IP, stores the admin row in the session and
 * copies key fields into browser cookies. chklogin rebuilds the same field set from the session,
 * and passwords are stored and compared as MD5 hashes.
 */
package com.zenvevan;

import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.DateUtil;
import ayou.util.ParamUtil;
import ayou.util.StringUtil;

import com.db.Admin_db;
import com.util.CookieUtil;
import com.util.MD5;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AdminService {
	/**
	 * A fixed permission list that every logged-in admin receives, both in the qx cookie and in
	 * the chklogin result.
	 */
	private static final String ADMIN_QX = "1,2,3,4,5,6,7,8,9,10,11,12,13";
	
	public boolean login (HttpServletRequest request, HttpServletResponse response ) {
		ParamUtil pu = new ParamUtil (request);
		int mode = pu.getInt ("mode", 0);
		String adminid = pu.getString ("username");
		String password = pu.getString ("password");
		
		//验证用户
		Admin_db adb = new Admin_db ();
		
		String pswMD5 = MD5.getMD5(password);
		DOC doc = adb.chklogin (mode, adminid, pswMD5);
		
		// A failed lookup returns false with no session, cookie or database changes.
		if ( !DOCUtil.isFine (doc) ) {
			doc = null;
			return false;
		}
		
		//更新登录时间和登录ip
		adb.update (mode, adminid, "last_time", new DateUtil ().getCurTime ());
		adb.update (mode, adminid, "last_ip", pu.getIpAddr ());
		
		//写入session
		HttpSession session = request.getSession ();
		session.setAttribute ("admindoc", doc);
		// 2*60*60 = 7200 seconds, so the session expires after two hours of inactivity.
		session.setMaxInactiveInterval (2*60*60);
		
		//写入cookie
		int time = -1; //单位：秒
		CookieUtil.saveCookie (request, response, "adminid", doc.get ("adminid"), time);
		CookieUtil.saveCookie (request, response, "mode", doc.get ("mode"), time);
		CookieUtil.saveCookie (request, response, "last_time", doc.get ("last_time"), time);
		CookieUtil.saveCookie (request, response, "last_ip", doc.get ("last_ip"), time);
		CookieUtil.saveCookie (request, response, "qx", ADMIN_QX, time);		
		
		return true;
	}
	
	public DOC chklogin (HttpServletRequest request ) throws Exception {
		DOC doc = new DOC ();
		
		// getSession(false) avoids creating a session. A missing session or a non-DOC admindoc
		// attribute both yield an empty DOC.
		HttpSession session = request.getSession (false);
		if ( session == null ) {
			return doc;
		}
		
		Object admin = session.getAttribute ("admindoc");
		if ( !(admin instanceof DOC) ) {
			return doc;
		}
		
		DOC admindoc = (DOC) admin;
		doc.put ("adminid", admindoc.get ("adminid"));
		doc.put ("mode", admindoc.get ("mode"));
		doc.put ("last_time", admindoc.get ("last_time"));
		doc.put ("last_ip", admindoc.get ("last_ip"));
		doc.put ("qx", ADMIN_QX);
		
		return doc;
	}
	
	public void chpassword (HttpServletRequest request, String adminid) {
		// Delegates with mode 0.
		chpassword (request, 0, adminid);
	}
	
	public void chpassword (HttpServletRequest request, int mode, String adminid) {
		ParamUtil pu = new ParamUtil (request);
		
		// The old password is hashed immediately so it can be compared with the stored hash. The
		// new password is hashed only after validation passes.
		String oldpassword = MD5.getMD5 (pu.getString ("oldpassword"));
        String newpassword1 = pu.getString ("newpassword1");
        String newpassword2 = pu.getString ("newpassword2");
        
        Admin_db adb = new Admin_db ();
        
        //验证
        if ( !StringUtil.isFine (oldpassword, newpassword1, newpassword2) ) {
        	throw new IllegalArgumentException ("密码填写不正确");
        }
        
        //检查两次输入的新密码是否一致
		if ( !newpassword1.equals (newpassword2) ) {
			throw new IllegalArgumentException ("两次输入密码不正确");
		}
		
		//取出该id的管理员信息
		DOC doc = adb.getOne (mode, adminid);
		
		if ( !DOCUtil.isFine (doc) ) {
			doc = null;
			throw new IllegalArgumentException ("用户不存在");
		}
		
		//检查旧密码是否正确
		if ( !doc.get ("password").equals (oldpassword) ) {
			doc = null;
			throw new IllegalArgumentException ("旧密码输入错误");
		}
		
		doc = null;
		
		//更改密码
		newpassword1 = MD5.getMD5 (newpassword1);
		adb.update (mode, adminid, "password", newpassword1);
	}
	
	
	/**
	 * 添加管理员
	 */
	public boolean addAdmin (int mode, String adminid, String password) {
		// The password is passed to insert exactly as given. login compares MD5 hashes, so callers
		// hash it first for the new admin to be able to log in. The remaining columns are blank or
		// zero.
		return new Admin_db ().insert (mode, adminid, password, "", "", 0, 0, "", "", "", "");
	}
}
