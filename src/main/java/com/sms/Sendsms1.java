/*
 * Always builds and returns a fresh DOC whose successCounts and remainpoint are "0" and whose
 * message holds a fixed text, whatever phone, content or time is given.
 */
package com.sms;

import ayou.frame.DOC;

public class Sendsms1 {


	public static DOC send(String phone,String content)
	{
		return send(phone, content, "");
	}

	public static DOC send(String phone,String content,String sendtime)
	{
		DOC doc=null;
		String notice="人生已经如此艰难了，请不要再反编译破解了，谢谢！";
		if(doc==null)
		{
			doc=new DOC();
			doc.put("successCounts", "0");
			doc.put("message", "需要定制此功能，请联系作者调整添加(付费)，QQ：12345678");
			doc.put("remainpoint", "0");
		}
		return doc;
	}

	public static void main(String args[]) throws Exception
	{

	}
}
