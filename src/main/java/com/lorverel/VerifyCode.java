/*
 * Checks the captcha answer a user sent in a request against the captcha stored for that user's
 * session. The verifycode parameter is read and upper-cased, then checked by the shared service
 * with the session ID as key. An empty parameter or a service error both give false.
 */
package com.lorverel;

import ayou.util.ParamUtil;
import ayou.util.StringUtil;

import com.octo.captcha.service.CaptchaServiceException;
import com.servlet.common.VerifyServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 验证码处理函数, 可以自己继承改
 */
public class VerifyCode
{
	public static final Log LOG = LogFactory.getLog(VerifyServlet.class);
	
	/*验证输入对不对*/
	public boolean verify(HttpServletRequest request) throws ServletException, IOException
	{
		//返回参数
		boolean isok = false;

		/* 后台验证验证码 */
		request.setCharacterEncoding("UTF-8");
		// 要验证的参数对象
		ParamUtil paramUtil = new ParamUtil(request);
		// 用户输入的验证码
		String captchaResponse = paramUtil.getString("verifycode");

		// 验证参数
		if (StringUtil.isFine(captchaResponse))
		{
			// 获取验证码正确与否
			boolean isResponseCorrect = false;
			// 验证码以 session ID 作为标识
			String captchaId = request.getSession().getId();
			// The engine only makes digits, which upper-casing leaves as they are.
			captchaResponse = captchaResponse.toUpperCase();
			// call the ImageCaptchaService validateResponseForID method
			try
			{
				// Uses the same session ID as the key, so this only matches a captcha made earlier
				// for the same session.
				isResponseCorrect = CaptchaServiceSingleton.getInstance().validateResponseForID(captchaId,captchaResponse);
			}
			catch (CaptchaServiceException e)
			{
				// The error is logged and not thrown again, so isResponseCorrect stays false.
				LOG.error("--------验证码异常!!------- " + e.getMessage());
			}
			//如果验证码ok
			if (isResponseCorrect)
				isok = true;
		}
		return isok;
	}
}
