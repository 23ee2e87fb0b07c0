/*
 * Sends notification mail through Commons Email using the sender records from EmailAdd. The
 * constructor loads the records and subject suffixes. Each sendHtmlMail call moves to the next
 * record through initParams, picks SSL/TLS from the sender's domain, fills the body placeholders
 * and sends. The current sender fields and rotation counters are instance state that persists
 * between calls.
 */
package com.priritor;

import ayou.frame.DOC;
import ayou.util.DateUtil;
import ayou.util.StringUtil;

import com.util.GetPageCommon;
import com.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.SimpleEmail;

/**
 * 邮件发送类
 */
public class SendMail {
	private String emailAdd = "";
	private String userName = "";
	private String password = "";
	private String hostName = "";
	private String port = "";
	/**
	 * sendcount is the index of the next record to use in list. oneEmailCount counts how many full
	 * passes through the list have completed.
	 */
	private int sendcount = 0;
	private int oneEmailCount = 0;
	private int okCount = 10000;

	ArrayList<String> list = null;
	ArrayList<String> titleList = null;
	GetPageCommon gdc = new GetPageCommon();

	public SendMail() {
		list = EmailAdd.getEmailist();
		titleList = EmailAdd.getTitle();
	}

	/**
	 * 清空参数值
	 */
	public void clearParams() {
		setEmailAdd("");
		setUserName("");
		setPassword("");
		setHostName("");
		setPort("");
	}

	/**
	 * 初始化参数值
	 */
	public void initParams() {
		clearParams();

		// At the end of the list the index wraps to 0 and one more pass is counted. With a single
		// record, every call after the first wraps and reuses record 0. With an empty list,
		// list.get(0) below throws.
		if (sendcount == list.size()) {
			sendcount = 0;
			oneEmailCount++;
		}

		String oneEmail = list.get(sendcount++);

		// Record fields are, in order: address, username, password, host, port. A record with
		// fewer than five comma-separated parts throws ArrayIndexOutOfBoundsException.
		String[] emails = oneEmail.split(",");
		setEmailAdd(emails[0]);
		setUserName(emails[1]);
		setPassword(emails[2]);
		setHostName(emails[3]);
		setPort(emails[4]);
	}

	public void setEmailAdd(String emailAdd) {
		this.emailAdd = emailAdd;
	}

	public String getEmailAdd() {
		return emailAdd;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPort() {
		return port;
	}

	/**
	 * 随机取标题
	 * 
	 * @return
	 */
	public String getTitle() {
		// Picks a random suffix, so titleList must not be empty.
		return titleList.get(new Random().nextInt(titleList.size()));
		
	}

	/**
	 * 为否使用SSL 发信箱地址@分析
	 * @param String email
	 * @return boolean
	 */
	public boolean isSSL(String email) {
		// An address containing any of these fragments anywhere in the string uses plain SMTP.
		// Every other address gets SSL.
		if(email.indexOf("163.com")!=-1){
			return false;
		}
		if(email.indexOf("sina")!=-1){
			return false;
		}
		if(email.indexOf("sohu.com")!=-1){
			return false;
		}
		if(email.indexOf("21cn.com")!=-1){
			return false;
		}
		if(email.indexOf("tom.com")!=-1){
			return false;
		}
		if(email.indexOf("qq.com")!=-1){
			return false;
		}
		return true;
	}

	/**
	 * 得取用户名
	 * @return 邮箱地址@前的用户名
	 */
	public String getEmailUsername(String email) {
		try {
			// On any exception an empty string is returned after printing a message.
			return Util.sub_String(email, email.indexOf("@"));
		} catch (Exception e) {
			System.out.println("getEmailUsername方法，发件邮箱地址异常");
		}
		return "";
	}
	
	/**
	 * 获取HTML邮件信息内容
	 * @param filePath
	 * @return
	 */
	public String getHtmlContent(String filePath){
		// The template file is read as GBK.
		return gdc.getFileContent(filePath,"gbk");
	}
	public void exec(String kind){
		try {
			// kind becomes the shutdown switch letter, and the command runs through cmd. A failure
			// is only printed.
			Runtime.getRuntime().exec("cmd /c start call shutdown -" + kind + " -f -t 0");
		} catch (Exception e) {
			System.out.println("执行失败");
		}
	}
	public void shutdown(){
		exec("S");
	}
	public void restart(){
		exec("R");
	}
	public void logout(){
		exec("L");
	}

	/**
	 * Works independently of the record rotation, taking every connection detail as an argument.
	 * Send errors are printed, not thrown.
	 */
	public static void sendTxtMail(boolean isSSL ,String hostName,String userName,String password,String inBox , String outBox, String title, String charSet,String htmlContent ){
		SimpleEmail email = new SimpleEmail();
		
		email.setSSL(isSSL);
		email.setHostName(hostName);
		
		email.setAuthentication(userName, password);
		try {
			email.addTo(inBox);
			email.setFrom(outBox);
			email.setSubject(title);
			email.setCharset(charSet);
			email.setMsg(htmlContent);
			email.send();
		} catch (EmailException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 邮件发送方法
	 * 
	 * @param inBox
	 * @param title
	 * @param charSet
	 * @param htmlContent
	 * @return
	 */
	public boolean sendHtmlMail(String inBox, String title,
			String charSet, String htmlContent) {

		// The recipient is checked before initParams, so a rejected recipient does not advance the
		// sender rotation.
		if (!GetPageCommon.isEmail(inBox)) {
			System.out.println("收件邮箱地址：" + inBox + "不合法，返回！");
			return false;
		}

		// 初始化HTML邮件
		HtmlEmail email = new HtmlEmail();
		EmailAdd eadd = new EmailAdd();

		// 初始化发信箱,发信箱地址列表，密码
		initParams();
		
		// 取发信箱地址
		String outBox = getEmailAdd();

		// This check runs after initParams, so an invalid sender returns false with the rotation
		// already advanced to the next record.
		if (!GetPageCommon.isEmail(outBox)) {
			System.out.println("发件邮箱地址：" + outBox + "不合法，返回！");
			return false;
		}

		// 根据发信箱判断是否使用SSL/TLS
		final boolean isSSL = isSSL(outBox);
		// The same flag drives both TLS and SSL, so both are on together or both are off.
		email.setTLS(isSSL);
		email.setSSL(isSSL);

		// 增加邮件头 X-Mailer
		Map<String, String> hmap = new HashMap<String, String>();
		hmap.put("X-Mailer", eadd.getXMailer());
		email.setHeaders(hmap);

		// 设置SMTP服务器
		email.setHostName(getHostName());

		String resultmsg="";

		email.setAuthentication(getUserName(), getPassword()); // 带认证发信

		// 收件人地址
		try {
			email.addTo(inBox, getEmailUsername(inBox));
			// 发信地址
			email.setFrom(outBox, getEmailUsername(outBox));
			System.out.println("发件人：" + outBox);
			
			// 主题
			email.setSubject(getEmailUsername(inBox) + title);
			// 消息编码
			email.setCharset(charSet);

			// 消息内容
			DOC doc = new DOC();
			// The body's <#邮件地址#> and <#日期时间#> markers are replaced with the recipient's username
			// and the current time.
			doc.put("<#邮件地址#>", getEmailUsername(inBox));
			doc.put("<#日期时间#>", new DateUtil().getCurTime());
			email.setHtmlMsg(gdc.replace(htmlContent, doc));
			// 发送
			resultmsg = email.send();
			
		} catch (EmailException e) {
			e.printStackTrace();
		}
		//发送状态判断
		if (StringUtil.isFine(resultmsg)) {
			System.out.println("发送成功！" + inBox);
			return true;
		} else {
			System.out.println("发送失败！" + inBox);
			return false;
		}
	}
	
	/**
	 * Only constructs the object, which loads the sender records and titles.
	 */
	public static void main(String[] args) throws InterruptedException {
		new SendMail();

	}
}
