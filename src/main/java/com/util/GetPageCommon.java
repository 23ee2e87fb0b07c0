/*
 * Fetches web pages or local files as text and extracts strings from them with regular
 * expressions. Most getContent overloads funnel into a HttpURLConnection request that reads the
 * response line by line and then sleeps, while the map overloads send a form POST through
 * commons-httpclient. Extracted fragments pass through format, which feeds an ordered map of regex
 * rules to replace. pauseTime is the only field, read by one getContent overload. Request failures
 * inside the fetch methods are printed and answered with an empty string.
 */
package com.util;

import ayou.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

import java.util.Base64;

/**
 * 功能：抽取页面、抽取页面段落、抽取标记内字符串功能抽取模块<br>
 */
public class GetPageCommon {
	/**
	 * Milliseconds to sleep after a read in the getContent overload that takes a boolean flag.
	 */
	int pauseTime=0;//延时
	/** 利用 HttpUrlConnection 抓取页面 ：p1是访问地址，p2是传递参数 */
	public String getContent(String strurl,String postStr) {
		return getContent(strurl, postStr,"GBK");
	}
	public String getContent(String strurl,String postStr, String charset) {
		return getContent(strurl,postStr,charset,false);
	}
	
	public String getContent(String strurl,String postStr,int sleepTime, String charset) {
		return getContent(strurl,postStr,charset,-1,false,sleepTime);
	}
	/** 利用 HttpUrlConnection 抓取页面 ：p1是访问地址，p2是传递参数,p3编码,p4未使用，始终以GET方式读取全部行 */
	public String getContent(String strurl,String postStr, String charset,boolean isPost) {
		return getContent(strurl,postStr,charset,-1,false,pauseTime);
	}
	
	/** 利用 HttpUrlConnection 抓取页面 ：p1是访问地址，p2是传递参数,p3编码,p4读取多少行，-1是全部，p5是否POST，p6读取后休眠的毫秒数 */
	public String getContent(String strurl,String postStr, String charset,int number,boolean isPost,int sleepTime) {
		StringBuffer returnstr = null ;
		try {
				 returnstr = new StringBuffer ( );
				URL url = null;
				if(isPost||!StringUtil.isFine(postStr)){
					url = new URL ( strurl );
				}else if (StringUtil.isFine(postStr)){
					url = new URL ( strurl +"?"+postStr);
				}
	 			HttpURLConnection connection = (HttpURLConnection) url.openConnection ( );
				connection.setRequestMethod (isPost?"POST":"GET");
				connection.setRequestProperty ( "User-Agent" , "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.1.4) Gecko/20091016 Firefox/3.5.4 GTB5" );
				connection.setRequestProperty ("Content-type", "application/octet-stream");
				connection.setRequestProperty ("Connection", "Keep-Alive");
				connection.setDoOutput ( true );
				connection.setDoInput ( true );
				try{
					connection.setConnectTimeout(10*1000);
					connection.setReadTimeout(10*1000);
				}catch (Exception e) {
					System.out.println("connect or read timeout"+e.toString());
					return "";
				}
				PrintWriter out = null;
				// Closing the writer flushes the body before the response is requested; on POST a
				// null postStr throws here and ends in the catch below.
				if(isPost&&postStr.length()>0){
					out = new PrintWriter(connection.getOutputStream());
					out.write(postStr);
					out.close();
				}
				BufferedReader in=new BufferedReader(new InputStreamReader(connection.getInputStream(),charset));
				String line = null ;
				// Stops at end of stream or after number lines; -1 never equals the counter, so
				// all lines are read. Line endings come back as "\n".
				for(int i=0;(line = (in.readLine())) != null &&( i != number); i++){
					returnstr.append ( line ).append ( "\n" );
				}
				Thread.sleep(sleepTime);
				line = null;
				in.close ( );
			} catch ( Exception ex ) {
				System.out.println("地址：" + strurl+"?"+postStr + " in getContent" + ex.toString());
				return "";
			}
		return returnstr.toString ( );
	}
	
	public String getContent(String url, HashMap<String, String> parms) {
		return getContent(url,parms,"gb2312");
	}
	/**
	 * If the file cannot be opened, buffer stays null, the close in finally fails and is only
	 * logged, and "" is returned; a failure mid-read returns the lines read so far.
	 */
	public String getFileContent(String filePath,String charSet) {
		StringBuffer strbuf = new StringBuffer();
		BufferedReader buffer=null;
		try{
		buffer = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), charSet));
		String str = "";
		while ((str = buffer.readLine()) != null) {
			strbuf.append(str+"\n");
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
			buffer.close();
			}catch (Exception e) {
				System.out.println("关闭流失败");
			}
		}
		return strbuf.toString();
	}
	public String getContent(String url, HashMap<String, String> parms, String charset) {
		byte[] body = null;
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(url);
		List<Header> headers = new ArrayList<Header>();
		headers.add(new Header("Content-Type", "application/x-www-form-urlencoded;charset=" + charset));
		headers.add(new Header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:3.5) Gecko/20100101 Firefox/3.5.5"));
		httpClient.getHostConfiguration().getParams().setParameter("http.default-headers", headers);
		// Pairs follow map iteration order; a null key or value throws NullPointerException here,
		// outside the try.
		NameValuePair data[] = new NameValuePair[parms.keySet().size()];
		int i = 0;
		Iterator it = parms.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			data[i] = new NameValuePair(key.toString(), value.toString());
			i++;
		}
		postMethod.setRequestBody(data);
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(5000);
		try {
			int statusCode = httpClient.executeMethod(postMethod);
			// 301 and 302 responses are only logged; the body of the redirect response itself is
			// read, not the target page.
			if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				Header locationHeader = postMethod.getResponseHeader("location");
				String location = null;
				if (locationHeader != null) {
					location = locationHeader.getValue();
					System.out.println("The page was redirected to:" + location);
				} else {
					System.err.println("Location field value is null.");
				}
			}
			body = postMethod.getResponseBody();
			// Each successful call then waits a fixed 5 seconds, separate from pauseTime.
			Thread.sleep(5000);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			postMethod.releaseConnection();
		}
		return new String(body, Charset.forName(charset));
	}
	/** 取出匹配到的第s个group */
	public String getPatternStr(String str, String bds, int s) {
		return getPatternStr(str, bds, s,Pattern.DOTALL);
	}
	
	/** 取出匹配到的第s个group，flags为0时不使用任何匹配标志 */
	public String getPatternStr(String str, String bds,int s,int flags){
		Pattern pa=null;
		if(flags!=0){
			pa= Pattern.compile(bds,flags);
		}else{
		/** 功能：执行匹配，取出pp所对应类型的字符串<br>规则：Pattern参数说明 DOTALL:点号代表一切包括斜杠n Pattern.MULTILINE:treat ^ and $ as beginning/end of each line<br>
		 * bds参数说明,"(?i)<h1>(.*?)</h1>",小括号包围里面的东西，代表可以被获取，(?i)为忽略大小写<br> */
			pa=Pattern.compile(bds);
		}
		Matcher matcher=null;
		// Only matcher creation is guarded: a null str returns "", but an invalid bds throws from
		// compile above.
		try{
			matcher=pa.matcher(str);
		}catch(Exception e){
			System.out.println("匹配异常");
			return "";
		}
		String tempStr="";
		// Only the first match counts. For "<h1>Hi</h1>" with "<h1>(.*?)</h1>" and s 1 the result
		// is "Hi"; s above groupCount, or a group that did not take part, gives "".
		if(matcher.find()&&(matcher.groupCount()>=s)){
			tempStr=matcher.group(s);			
		}
		return (tempStr!=null)?tempStr:"";
	}
	
	public  ArrayList<String> getPatternStrs(String str ,String bds){
		return getPatternStrs(str , bds , 0);
	}

	/** 读取是正则的区域<br>注释：该方法以DOTALL模式，读取正则表达式所有匹配中的同一分组，并格式化数据*/
	public  ArrayList<String> getPatternStrs(String str ,String bds, int iGroup) {
		Pattern pa= Pattern.compile(bds,Pattern.DOTALL);
		Matcher matcher=null;
		ArrayList<String> list=new ArrayList<String>();
		try{
			matcher=pa.matcher(str);
		}catch(Exception e){
			System.out.println("匹配异常");
			return list;
		}
		// Every match contributes the same group after format. Group 0, the default, is the whole
		// match.
		while (matcher.find()){
			list.add(format(matcher.group(iGroup)));
		}
		return list;
	}
	/** 验证输入的邮箱格式是否符合 */
	public static boolean isEmail(String str) {
		String RULE_EMAIL = "^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(RULE_EMAIL);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}
	/** 格式化字符串<br>功能：系统转行、将<a*>过滤<br>结果：格式化之后的字符串<br>注释：过滤指定的转行符，再进行过滤指定的标签 */
	public  String format(String str){
		// Insertion order matters: "</p>" first gains "<br />", then every tag opening with a or
		// /a is removed, ignoring case, so "<p><a href=x>Hi</a></p>" becomes "<p>Hi</p><br />".
		HashMap<String,String> map= new LinkedHashMap<String, String>();
		map.put("(?i)</p>","</p><br />");
		map.put("(?i)</?a.*?>","");
		return replace(str,map).trim();
	}



	public int s2i(String str){
		return s2i(str,0);
	}
	/** 将字符串转换为整型数字 */
	public int s2i(String str,int defaultValue){
		// parseInt does not trim, so null, " 5" and out-of-range text all give defaultValue.
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public int getPageCount(int count,int PageSize){
		// Ceiling division: 25 at 10 per page gives 2 remainder 5, so 3; a PageSize of 0 throws
		// ArithmeticException.
		int temp=(count/PageSize);
		if(count%PageSize>0){
			temp++;
		}
		return temp;
	}
	/** 替换字符串<br>规则：p1为String，字符串要求，p2要求替换的HashMap类型 结果：替换之后的字符串， */
	public String replace(String strs,HashMap<String,String> map){
		// Keys are regexes and values replacement strings, where $ and \ are special; each rule
		// runs on the previous output in the map's iteration order.
		Iterator it=map.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry mape =(Map.Entry) it.next();
			strs=strs.replaceAll(mape.getKey()+"",mape.getValue()+"");
		}
		return strs.trim();
	}
	/** BASE64字符串编码 ：p1需要编码的字符串,得到编码之后的字符串 */
	public String BASE64encode(String str){
		// Bytes use the platform default charset; the MIME encoder wraps output at 76 characters
		// with \r\n.
		return Base64.getMimeEncoder().encodeToString(str.getBytes());
	}
	/** BASE64字符串解码，p1先经URL解码再BASE64解码的字符，p2URL解码所用编码，返回解码之后的字符串 */
	public String BASE64decode(String str,String charset){
		byte[] tempbt=new byte[0];
		String tempStr="";
		try{
			// URL decoding comes first; the MIME decoder then skips characters outside the Base64
			// alphabet such as line breaks. Text is rebuilt with the platform default charset, and
			// any failure leaves the empty array, giving "".
			tempStr=URLDecoder.decode(str,charset);
			Base64.Decoder decoder = Base64.getMimeDecoder();
			tempbt=decoder.decode(tempStr);
		}catch (Exception e) {
				e.printStackTrace();
		}
		return new String (tempbt);
	}

	/** URLDECODE解码，p1解密URL，p2解密规则，返回解密之后的字符串 */
	public String URLDecodeStr(String str,String charset){
		try{
			// A malformed % escape throws, and the input is returned unchanged.
			str=URLDecoder.decode(str,charset);
		}catch (Exception e) {
				e.printStackTrace();
		}
		return str;
	}

	public static void main(String[] args) {
		 GetPageCommon gc =new GetPageCommon();
		 String content=gc.getContent("http://www.kuaidi100.com/query?type=ems&postid=1007779267706&id=1&valicode=&temp=0.8930898666182885","","utf-8");
		 ArrayList<String> list=new ArrayList<String>();
		 ArrayList<String> list2=new ArrayList<String>();
		 // The two lists are paired by index to print each time beside its context.
		 list=gc.getPatternStrs(content, "\"time\":\"(.*?)\",\"context",1);
		 list2=gc.getPatternStrs(content, "context\":\"(.*?)\",\"ftime",1);
		
		 for(int i=0;i<list.size();i++){
			 System.out.println(list.get(i)+"     "+list2.get(i));
		 }
	}

}
