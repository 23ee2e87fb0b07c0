/*
 * Fetches a URL's text over a plain stream. Each line read gets "\n" added, so a trailing newline
 * always ends non-empty text. GBK is the default both for reading and for conversion.
 */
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
		// Only the read charset varies here; conversion stays GBK.
		return get(UrlPath, charsetname,"GBK");
	}

	public  String get(String UrlPath,String readCharset,String convertCharset)
	{
		StringBuffer strbuf = new StringBuffer();
        BufferedReader buff = null;
        try
        {
            URL url = new URL(UrlPath);
            buff = new BufferedReader(new InputStreamReader(url.openStream(),readCharset));
            strbuf = new StringBuffer();
            String line=null;
            while ((line=buff.readLine())!=null)
            {
                strbuf.append(line).append("\n");
            }
        }
        catch (Exception e)
        {
            // A failure returns whatever lines were read before it, which may be empty text.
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
	        if(convertCharset!=null && !convertCharset.equals(""))
			{
				// Encoding to convertCharset and decoding with the same charset turns characters
				// it cannot represent into replacement characters; other text is unchanged.
				text=new String( strbuf.toString().getBytes(convertCharset), convertCharset );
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
