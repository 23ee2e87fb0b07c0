/*
 * Keeps a shared, bounded history of "IP#orderid" strings and finds an order id by IP. Access to
 * the list goes through synchronized methods.
 */
package com.util;

import java.util.ArrayList;

public class GetFrom {
		public static ArrayList<String> iplist=new ArrayList<String>();

	public static synchronized String getIP()
	{

		StringBuffer ips=new StringBuffer();
		for(int i=0;i<iplist.size();i++)
		{
		ips.append(iplist.get(i)+",");
		}
		return ips.toString();
	}

	public static synchronized void setIP(String IPAndOrderid)
	{
		// Ten entries at most: once full, the oldest is removed before adding, so a window of the
		// latest ten remains.
		if(iplist.size()>=10)
		{
			iplist.remove(0);
			iplist.add(IPAndOrderid);
		}
		else
		{
			iplist.add(IPAndOrderid);
		}
	}
	/**
	 * 拆分字符串
	 * @return
	 */
	public static String getorderid(String allip,String keyIP)
	{
		String[] parts = allip.split(",");
		String temp="";
		for (int i = 0; i < parts.length; i++) {
			 if(parts[i].startsWith(keyIP+"#"))
			 {
				 temp=parts[i];
				 break;
			 }
		}
		temp=Util.sub_String(temp, temp.indexOf(keyIP)+keyIP.length()+1, temp.length()); //orderid
		return temp;
	}

	public static void main(String args[])
	{
		// After fifteen adds only entries 5 to 14 remain.
		for(int i=0;i<15;i++)
		{
			setIP("0.0.0.0#"+i);
		}
		for(int i=0;i<iplist.size();i++)
		{
			System.out.println(Util.sub_String(iplist.get(i), (iplist.get(i).indexOf("#")+1), iplist.get(i).length()));
		}

	}
}
