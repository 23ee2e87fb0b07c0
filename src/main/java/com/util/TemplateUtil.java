/*
 * Loads text templates read as GBK, expands include directives recursively and caches the expanded
 * text per file name in a shared static map. getTemplateUtil wraps the cached text in a new
 * instance. That instance's tag methods read elements by tag name. replaceTag rewrites only that
 * instance's copy, so later reads on it see the edits while the cache keeps the original. The
 * static helpers read, write and delete plain text files.
 */
package com.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateUtil {

	private static Map templates = new ConcurrentHashMap(50);
	private String template;

	public TemplateUtil(String template) {
		this.template = template;
	}

	/**
	 * Every line, the last one included, gets CRLF appended, so a file without a trailing newline
	 * gains one; the reader is left open.
	 */
	public static String readFromReader(Reader r) throws IOException {
		BufferedReader br = new BufferedReader(r);
		StringBuffer bs = new StringBuffer();
		String temp;

		while ((temp = br.readLine()) != null) {
			bs.append(temp);
			bs.append("\r\n");
		}
		return bs.toString();
	}

	public static String readFromFile(String fileName) throws IOException {
		Reader fr = new InputStreamReader(new FileInputStream(fileName), "GBK");
		String res = readFromReader(fr);
		fr.close();

		//解析包含<!--#include file="*filename*" -->的文件，并递归读取到返回的字符串里
		Pattern pt = Pattern.compile("<!--#include file=\"(.*)\" -->");
		Matcher mc = pt.matcher(res);

		// The matcher keeps scanning the text as first read while res is rewritten. Each directive
		// is replaced by the included file's contents, which are expanded in turn, and
		// quoteReplacement keeps $ and backslash literal. A file that cannot be read prints its
		// error and leaves its directive in place.
		while (mc.find()) {
			Pattern pt2 = Pattern.compile(mc.group(0));
			try {
				res = pt2.matcher(res).replaceAll(Matcher.quoteReplacement(readFromFile(mc.group(1))));
			} catch (IOException e) {
				e.printStackTrace(System.err);
			}
		}
		return res;
	}

	public static TemplateUtil getTemplateUtil(String templateName)
			throws IOException {
		String template;
		// Each file is read only once, and later calls reuse the cached text, so changes made to
		// the file on disk afterwards are not seen.
		if (templates.containsKey(templateName)) {
			template = (String) templates.get(templateName);
		} else {
			template = readFromFile(templateName);
			synchronized(templates) {
				templates.put(templateName, template);
			}
		}

		return new TemplateUtil(template);
	}

	public String getTemplate() {
		return template;
	}

	public String getTagContext(String tag) {
		String result = "";
		// \Q and \E quote the tag name, \b keeps <Item from matching <Items, and the lazy groups
		// stop at the first closing tag. Example: on <Item id='1'>A</Item>, the tag item (case
		// ignored) gives A, and getTagAttribute gives id='1'.
		Pattern pt = Pattern.compile("<\\Q" + tag + "\\E\\b.*?>(.*?)</\\Q" + tag
				+ "\\E>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher matcher1 = pt.matcher(template);
		if (matcher1.find()) {
			result = matcher1.group(1);
		}

		return result;
	}

	public String getTagAttribute(String tag) {
		String result = "";
		Pattern pt = Pattern.compile("<\\Q" + tag + "\\E\\b(.*?)>", Pattern.DOTALL
				| Pattern.CASE_INSENSITIVE);
		Matcher matcher1 = pt.matcher(template);
		if (matcher1.find()) {
			result = matcher1.group(1);
		}

		return result.trim();
	}

/**
 * 替换模板标签
 * @param tag：需要替换的标签名
 * @param value：替换为
 * @return 被替换之后的模板字符串
 */

	public String replaceTag(String tag, String value) {
		Pattern pt = Pattern.compile("<\\Q" + tag + "\\E\\b.*?>(.*?)</\\Q" + tag
				+ "\\E>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher matcher1 = pt.matcher(template);
		// Every matching element, tags included, is replaced and the result is kept in this
		// object. The value is inserted as plain text.
		template = matcher1.replaceAll(Matcher.quoteReplacement(value));
		return template;
	}

	public static String ifNull(String value) {
		return ifNull(value, "");
	}

	public static String ifNull(String value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return value;
	}
	
	//删除文件
	public static boolean deleteFile(String name)
	{
		// Returns false when the file is missing or cannot be deleted; any exception is printed
		// and also gives false.
		File ft = null;
		boolean ret=false;
		try {
			ft = new File(name);
			ret=ft.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	//读取文本文件
	public static String readTxtFile(String name)
	{
		// Unlike readFromFile, this ends lines with \n and does not expand includes; on a read
		// error it returns the text gathered so far.
		File ft = new File(name);
		StringBuffer sb = new StringBuffer();
		FileInputStream is = null;

		try {
			is = new FileInputStream(ft.toString());
			BufferedReader in = new BufferedReader(new InputStreamReader(is,"GBK"));
			String aline = "";
			while ((aline = in.readLine()) != null) {

				sb.append(aline + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception ex) {
			}
		}
		return sb.toString();
	}
	//写入文本文件
	public static void writeTxtFile(String filename,String content,boolean append) {
		FileOutputStream os;
		try {
			os = new FileOutputStream(filename, append);
			// PrintWriter encodes with the platform default charset; only opening the file can
			// throw an IOException here.
			PrintWriter pw = new PrintWriter(os, true);
			pw.print(content);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public static void main(String[] args) throws Exception {
		String template = readFromFile("C:\\Documents and Settings\\someuser\\\ufffd\ufffd\ufffd\ufffd\\myhard\\mysellinglist.template");
		TemplateUtil tu = new TemplateUtil(template);
		System.out.print(tu.getTagAttribute("PageNavigation"));
		System.out.print(tu.getTagContext("PageNavigation"));

	}
}
