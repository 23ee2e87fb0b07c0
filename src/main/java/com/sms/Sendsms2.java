/*
 * Returns a new, empty DOC for any phone number and content passed in.
 */
package com.sms;

import ayou.frame.DOC;

public class Sendsms2 {

	public static DOC send(String phone,String content)
	{
		DOC doc=new DOC();
		return doc;
	}

	public static void main(String[] args) throws Exception
	{
		 Sendsms2 s=new Sendsms2();
	}

}
