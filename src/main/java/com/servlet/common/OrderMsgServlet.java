/*
 * Sends order notifications for a logged-in administrator. The onekey action builds text from
 * SmsUtil.getSmsContent and texts the order's phone. Other actions go to common, which mails the
 * configured inemail address, sends a test mail, or with add texts the phone with the submitted
 * content. Each SMS attempt on an existing order is logged through Order_SMS_db, and every outcome
 * is reported as a plain text line.
 */
package com.servlet.common;

import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.DateUtil;
import ayou.util.ParamUtil;

import com.config.Config;
import com.config.ConfigUtil;
import com.db.Order_SMS_db;
import com.db.Order_list_db;
import com.priritor.SendMail;
import com.sms.SmsUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrderMsgServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		// The login check comes before any parameter is read, so nothing is sent without it.
		if (!Check.isLogin(request)) {
			response.getWriter().print("请登陆！");
			return;
		}
		// These three headers stop caching, so a repeated request reaches the servlet again rather
		// than getting a stored reply.
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		ParamUtil pu = new ParamUtil(request);
		String action = pu.getString("action");
		if (action.equals("onekey")) {
			oneKeySend(request, response);
		} else {
			common(request, response);
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}
	
	// 发送邮件或短信
	protected void common(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 接受参数
		ParamUtil pu = new ParamUtil(request);
		Order_list_db oldb = new Order_list_db();
		String action = pu.getString("action");
		int orderid = pu.getInt("orderid");
		// The order is loaded for every action, though only the email and add paths use it.
		DOC doc = oldb.getOne(orderid);
		String content = pu.getStringByNoChars("content");
		String sendtime = pu.getString("sendtime");
		String type = pu.getString("type");
		String createtime = new DateUtil().getCurTime();
		// 邮件
		if (action.equals("email")) {
			SendMail sm = new SendMail();
			// The mail goes to the configured inemail address, not to the customer, and the order
			// phone is appended as an sms: link.
			boolean isOK = sm.sendHtmlMail(Config.get("inemail"), "从后台里面发过来的邮件", "UTF-8", content+"<br /><br /><br /> &nbsp;&nbsp;<br /><br /><br /><a href=\"sms:"+doc.get("phone")+"\">"+doc.get("phone")+"</a>");
			if (isOK) {
				response.getWriter().println("邮件发送成功！");
			} else {
				response.getWriter().println("邮件发送失败，请检查原因帐号密码是否正确！");
			}
			doc = null;
			return;
		}
		else if (action.equals("testemail")) { // 测试邮件接收
			// 接收参数
			String email = pu.getString("email");
			SendMail sm = new SendMail();
			boolean isOK = sm.sendHtmlMail(email, "测试邮件", "UTF-8", "测试接收成功");
			if (isOK) {
				response.getWriter().println("邮件发送成功！");
			} else {
				response.getWriter().println("邮件发送失败，请检查原因帐号密码是否正确！");
			}
			return;
		}
		
		// 短信发送
		if (ConfigUtil.usesms == false) {
			response.getWriter().println("短信发送失败，原因：已停用短信功能，请在网站配置里启用！");
			return;
		}
		// -99 means no send was attempted: a missing order, or in common any action other than
		// add, ends with the no-such-order reply.
		int SMSstate =-99;
		String remark = "";
		String count = "";
		if (DOCUtil.isFine(doc) && action.equals("add")) {
			String phone = doc.get("phone");
			DOC doc2 = SmsUtil.send(phone, content, sendtime);
			SMSstate = doc2.geti("successCounts");
			remark = doc2.get("message");
			count = doc2.get("remainpoint");
			
			// Failed sends are logged too, with the provider's successCounts and message stored as
			// given.
			new Order_SMS_db().insert(orderid, content, type, doc2.get("successCounts"), createtime, remark, sendtime, "", "");
			doc2 = null;
		}
		doc = null;
		// A successCounts of 1 reports success with remainpoint, while 0 or a negative count
		// reports failure with the provider message.
		if (SMSstate != -99 && SMSstate > 0) {
			response.getWriter().println("短信发送成功！短信剩余："+count+"条");
		} else if (SMSstate == -99) {
			response.getWriter().println("短信发送失败，没有该订单！");
		} else {
			response.getWriter().println("短信发送失败，原因："+remark);
		}
	}
	
	// 一键发送
	protected void oneKeySend(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// 接收参数
		ParamUtil pu = new ParamUtil(request);
		String type = pu.getString("type");
		int orderid = pu.getInt("orderid");
		Order_list_db oldb = new Order_list_db();
		DOC doc = oldb.getOne(orderid);
		// 获取要发送内容
		String content = SmsUtil.getSmsContent(orderid, type);
		String sendtime = pu.getString("sendtime");
		String createtime = new DateUtil().getCurTime();
		// 短信发送
		if (ConfigUtil.usesms == false) {
			response.getWriter().println("短信发送失败，原因：已停用短信功能，请在网站配置里启用！");
			return;
		}
		int SMSstate =-99;
		String remark = "";
		String count = "";
		if (DOCUtil.isFine(doc)) {
			String phone = doc.get("phone");
			DOC doc2 = SmsUtil.send(phone, content, sendtime);
			SMSstate = doc2.geti("successCounts");
			remark = doc2.get("message");
			count = doc2.get("remainpoint");
			
			new Order_SMS_db().insert(orderid, content, type, doc2.get("successCounts"), createtime, remark, sendtime, "", "");
			doc2 = null;
		}
		doc = null;
		if (SMSstate != -99 && SMSstate > 0) {
			response.getWriter().println("短信发送成功！短信剩余："+count+"条");
		} else if (SMSstate == -99) {
			response.getWriter().println("短信发送失败，没有该订单！");
		} else {
			response.getWriter().println("短信发送失败，原因："+remark);
		}
	}
}
