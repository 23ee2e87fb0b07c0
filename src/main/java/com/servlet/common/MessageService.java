/*
 * Reads the session's msg attribute: hasMsg tests it for null and getMsg converts it to text
 * through StringUtil.o2str; neither method removes it.
 */
package com.servlet.common;

import ayou.util.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;

/**
 * 会话中的提示消息
 */
public class MessageService extends HttpServlet {
	
	/**
	 * 判断是否存在消息
	 */
	public static boolean hasMsg(HttpSession session) throws ServletException, IOException {
		return session.getAttribute("msg") != null;
	}
	
	/**
	 * 获取消息内容
	 */
	public static String getMsg(HttpSession session) throws ServletException, IOException {
		return StringUtil.o2str(session.getAttribute("msg"));
	}
}
