package com.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class GetPage {

	public GetPage()
	{
	}

	public String get(String path)
	{
		return get(path,"GBK");
	}

	/**
	 * get请求
	 */
	public  String get(String UrlPath,String charsetname)
	{
		return get(UrlPath, charsetname,"GBK");
	}

	public  String get(String UrlPath,String readcharcter,String convertcharcter)
	{
		StringBuffer strbuf = new StringBuffer();
        BufferedReader buff = null;
        try
        {
            URL url = new URL(UrlPath);
            buff = new BufferedReader(new InputStreamReader(url.openStream(),readcharcter));
            strbuf = new StringBuffer();
            String line=null;
            while ((line=buff.readLine())!=null)
            {
                strbuf.append(line).append("\n");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(buff!=null)
                {
                    buff.close();
                    buff=null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        String text=null;
        try
        {
	        if(convertcharcter!=null && !convertcharcter.equals(""))
			{
				text=new String( strbuf.toString().getBytes(convertcharcter), convertcharcter );
			}
			else
			{
				text= strbuf.toString();
			}
        }
        catch (Exception e) {
			e.printStackTrace();
			text=strbuf.toString();
		}
        return text;
	}

    public static void main(String[] args)
    {
       new GetPage();
    }
}
