/*
 * Serves a captcha image for the current session. The session ID is the challenge key, the image
 * is encoded as JPEG into memory, and the bytes are written with headers that stop caching so the
 * browser fetches it again on each request.
 */
package com.servlet.common;

import com.lorverel.CaptchaServiceSingleton;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 验证码图片，以session ID为标识，VerifyCode用同一标识验证
 */
public class VerifyServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// getSession() creates a session when none exists, so the same ID is available for the
		// later check on that session.
		String captchaId = request.getSession().getId();
		BufferedImage challenge = CaptchaServiceSingleton.getInstance().getImageChallengeForID(captchaId, request.getLocale());
		// Encoding into a buffer first means an encoding failure throws before any header or byte
		// reaches the client.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(challenge, "jpg", jpeg);

		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		response.setContentType("image/jpeg");
		ServletOutputStream out = response.getOutputStream();
		out.write(jpeg.toByteArray());
		out.flush();
	}
}
