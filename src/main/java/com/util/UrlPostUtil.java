/*
 * Builds a form-encoded request body one parameter at a time and posts it to one URL over
 * HttpURLConnection, returning the response text. The charset comes from file.encoding, with UTF-8
 * as fallback. It is used both to encode parameter values and to turn the body into bytes.
 */
package com.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//提交用的类
public class UrlPostUtil {
	private String m_strUrl;
	/**
	 * Holds the accumulated body; it is not cleared after a send, so parameters carry over to
	 * later requests.
	 */
	private String m_strRequest;
	private String m_charSet;

	public UrlPostUtil(String strUrl) {
		m_strUrl = strUrl;
		m_strRequest = "";
		m_charSet = System.getProperty("file.encoding");
		if (m_charSet == null || m_charSet.equals(""))
			m_charSet = "UTF-8";
	}

	public void setCharSet(String strCharSet) {
		m_charSet = strCharSet;
		if (m_charSet == null || m_charSet.equals("")) {
			m_charSet = System.getProperty("file.encoding");
			if (m_charSet == null || m_charSet.equals(""))
				m_charSet = "UTF-8";
		}
	}

	public void setParameter(String strName, String strValue)
			throws UnsupportedEncodingException {
		// Only the first parameter has no leading &. Example: a="x y" then b="1" gives a=x+y&b=1;
		// names are trimmed but not encoded.
		if (m_strRequest.equals(""))
			m_strRequest = strName.trim() + "="
					+ URLEncoder.encode(strValue, m_charSet);
		else
			m_strRequest += ("&" + strName.trim() + "=" + URLEncoder.encode(
					strValue, m_charSet));
	}

	public String sendXmlRequest(String strXml) throws IOException {
		// The parameter body is saved and put back after the post, so the XML is sent on its own
		// and the parameters survive.
		String strTemp = m_strRequest;
		m_strRequest = strXml;
		String strResult = sendPostRequest();
		m_strRequest = strTemp;
		return strResult;
	}

	public String sendPostRequest() throws IOException {
		String strResponse = "";

		URL url = new URL(m_strUrl);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		urlConnection.setRequestMethod("POST");
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		urlConnection.setUseCaches(false);
		urlConnection.setAllowUserInteraction(false);

		urlConnection.setRequestProperty("Content-type",
				"application/x-www-form-urlencoded");
		// The body is sent as m_charSet bytes; URL-encoded text is ASCII and stays the same.
		byte[] body = m_strRequest.getBytes(m_charSet);
		urlConnection.setRequestProperty("Content-length",
				body.length + "");

		DataOutputStream dataOutputStream = new DataOutputStream(urlConnection
				.getOutputStream());
		dataOutputStream.write(body);
		dataOutputStream.close();

		DataInputStream dataInputStream = new DataInputStream(urlConnection
				.getInputStream());

		int ch;
		// Each byte from 0 to 255 becomes one char, and the cast back below recovers it: 0xE4
		// reads as 228 and returns as the byte 0xE4.
		while ((ch = dataInputStream.read()) >= 0)
			strResponse += (char) ch;
		dataInputStream.close();

		// 将逐字节读取的响应按平台默认编码重新解码
		byte[] byteBuffer = new byte[strResponse.length()];
		for (int i = 0; i < strResponse.length(); i++) {
			byteBuffer[i] = (byte) strResponse.charAt(i);
		}
		// Decoding uses the platform default charset, not m_charSet.
		strResponse = new String(byteBuffer);
		return strResponse;
	}

}
