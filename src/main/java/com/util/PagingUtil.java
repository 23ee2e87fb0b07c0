/*
 * Slices DOC arrays and renders pagination bars as HTML tables. The three static builders share
 * the same arithmetic: a ceiling page count, clamping of the current page, and a sliding window of
 * up to eleven page links; they differ only in link form, a pagex query parameter, a prefix plus
 * N.html, or a javascript gotopage(N) call. simplePage lists every page without a window.
 * escapeAttr escapes the caller's link prefix before it goes inside href attributes.
 */
package com.util;

import ayou.frame.DOC;

import java.util.ArrayList;

/** 分页工具<br>功能：基于ARRAY数据，分非分页，数组数据返回方法<br> */
public class PagingUtil {
	/** 分页工具<br>功能：基于ARRAY数据，分非分页，数组数据返回方法<br>规则：start为开始的位置，count为取出的个数<br>结果：指定位置的数组 */
	public static DOC[] getSplitDoc(DOC[] docs,int start,int count){
		// start is a zero-based offset and count the number of docs, clipped at the array end.
		// For 5 docs, offset 3 and count 4 give items 3 and 4. A null array or an offset past the
		// end gives an empty array.
		DOC[] newdoc=null;
		int forendnum=0;
		if(docs==null){
			newdoc=new DOC[0]; 
		}else{
			int all=docs.length;
			if((start<all)){
				// A zero or negative count makes forendnum at most start, so the loop adds
				// nothing.
				if((start+count<=all)){
					forendnum=count+start;
				}else if((start+count>all)){
					forendnum=all;
				}
				ArrayList<DOC> al=new ArrayList<DOC>();
				for(int i=start;i<forendnum;i++){
					al.add(docs[i]);
				}
				newdoc=al.toArray(new DOC[al.size()]);
			}else{
				newdoc=new DOC[0]; 
			}
		}
		return newdoc;
	}


	/**
	 * 功能：分页<br>规则：thePage 当前页码，queryString 要添加的页面参数，count 总共的记录数，pageLength 页面的大小<br>结果：返回分页字符串<br>注释：
	 * showMaxPage表示要显示出来分页的一个最大范围，不显示省略的页码.
	 */
	public static final String splitPages(int thePage, String queryString, int count, int pageLength) {
		// count is a record total, so 0 or 1 records never need a bar; the maxPage check below
		// catches any count that fits on one page.
		if (count <= 1) {
			return "";
		}
		// Any existing pagex=N, with its leading &, is removed first so the links below do not
		// carry two page numbers; "list.jsp?a=1&pagex=3" becomes "list.jsp?a=1".
		queryString = queryString.replaceAll("\\&{0,1}pagex\\=[0-9]+", "");
		queryString = escapeAttr(queryString);
		int maxPage = 1;
		// Ceiling division: 25 records at 10 per page give maxPage 3.
		if (count % pageLength == 0) {
			maxPage = count / pageLength;
		} else {
			maxPage = count / pageLength + 1;
		}
		if (maxPage < 2) {
			return "";
		}
		if (thePage < 1) {
			thePage = 1;
		} else if (thePage > maxPage) {
			thePage = maxPage;
		}
		int prevPage = thePage - 1;
		if (prevPage < 1) {
			prevPage = 1;
		}
		int nextPage = thePage + 1;
		if (nextPage > maxPage) {
			nextPage = maxPage;
		}
		// The window runs from spacePage up to but not including showMaxPage, capped at maxPage.
		// On page 2 of 20 it shows 1 to 9; on page 8 it shows 3 to 13.
		int showMaxPage = thePage + 6;
		int spacePage = 1;
		if (thePage > 6) {
			spacePage = thePage - 5;
		}
		if (showMaxPage < 10) {
			showMaxPage = 10;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<table class=\"text_li\" cellspacing=0 cellpadding=3 border=0 align=center style=\"line-height:22px\">");
		sb.append("<tr><td>");
		// First and previous links appear only past page 1, next and last only before maxPage.
		if (thePage > 1) {
			sb.append("<a href=\"" + queryString + "&pagex=1\">首页</a>&nbsp;</td>");
			sb.append("<td align=\"right\"><a href=\""	+ queryString + "&pagex=" + prevPage	+ "\">" + "«上一页</a>&nbsp;");
		}
		String fontColor = "black";
		for (int i = spacePage; i < showMaxPage && i <= maxPage; i++) {
			// The current page stays a link, marked only by red text.
			fontColor = (i == thePage) ? "red" : "black";
			sb.append("<td align=\"center\">&nbsp;<a href=\"" + queryString + "&pagex=" + i + "\"><font color=" + fontColor + ">" + i + "</font></a>&nbsp;</td>");
		}
		if (thePage < maxPage) {
			sb.append("<td align=\"left\">&nbsp;<a href=\"" + queryString + "&pagex=" + nextPage + "\">下一页»</a>&nbsp;");
			sb.append("&nbsp;<a href=\"" + queryString + "&pagex=" + maxPage + "\">尾页</a>");
		}
		sb.append("<td align=\"left\">总共"+count+"条记录</td>");
		sb.append("</td></tr></table>");
		String tempString = sb.toString();
		// A prefix ending in "?" produces "?&pagex=", which this rewrites to "?pagex=" across the
		// whole HTML, so "list.jsp?" links to "list.jsp?pagex=2".
		tempString = tempString.replaceAll("\\?\\&", "\\?");
		return tempString;
	}
	/**
	 * 功能：分页<br>规则：thePage 当前页码，queryString 页面地址前缀，count 总共的记录数，pageLength 页面的大小<br>结果：返回分页字符串<br>注释：
	 * showMaxPage表示要显示出来分页的一个最大范围，不显示省略的页码.
	 */
	public static final String splitUrlPages(int thePage, String queryString, int count, int pageLength) {
		if (count <= 1) {
			return "";
		}
		// Unlike splitPages, the prefix is not stripped of pagex and is followed directly by the
		// page number and ".html", so "news_" links page 3 as "news_3.html".
		queryString = escapeAttr(queryString);
		int maxPage = 1;
		if (count % pageLength == 0) {
			maxPage = count / pageLength;
		} else {
			maxPage = count / pageLength + 1;
		}
		if (maxPage < 2) {
			return "";
		}
		if (thePage < 1) {
			thePage = 1;
		} else if (thePage > maxPage) {
			thePage = maxPage;
		}
		int prevPage = thePage - 1;
		if (prevPage < 1) {
			prevPage = 1;
		}
		int nextPage = thePage + 1;
		if (nextPage > maxPage) {
			nextPage = maxPage;
		}
		int showMaxPage = thePage + 6;
		int spacePage = 1;
		if (thePage > 6) {
			spacePage = thePage - 5;
		}
		if (showMaxPage < 10) {
			showMaxPage = 10;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<table class=\"text_li\" cellspacing=0 cellpadding=3 border=0 align=center style=\"line-height:22px\">");
		sb.append("<tr><td>");
		if (thePage > 1) {
			sb.append("<a href=\"" + queryString + "1.html\">首页</a>&nbsp;</td>");
			sb.append("<td align=\"right\"><a href=\"" + queryString + prevPage	+ ".html\">" + "«上一页</a>&nbsp;");
		}
		String fontColor = "blue";
		for (int i = spacePage; i < showMaxPage && i <= maxPage; i++) {
			// The current page is rendered as an unlinked span with class current.
			if (i == thePage) {
				fontColor = "black";
				sb.append("<td align=\"center\">&nbsp;<span class=\"current\">" + i + "</span>&nbsp;</td>");
			} else {
				fontColor = "blue";
				sb.append("<td align=\"center\">&nbsp;<a href=\"" + queryString + i + ".html\"><font color=" + fontColor + ">" + i + "</font></a>&nbsp;</td>");
			}
		}
		if (thePage < maxPage) {
			sb.append("<td align=\"left\">&nbsp;<a href=\"" + queryString + nextPage	+ ".html\">下一页»</a>&nbsp;");
			sb.append("&nbsp;<a href=\"" + queryString + maxPage + ".html\">尾页</a>");
		}
		sb.append("</td></tr></table>");
		return sb.toString();
	}
	/**
	 * 功能：分页<br>规则：thePage 当前页码，count 总共的记录数，pageLength 页面的大小<br>结果：返回分页字符串<br>注释：
	 * showMaxPage表示要显示出来分页的一个最大范围，不显示省略的页码.
	 */
	public static final String splitPages2(int thePage, int count, int pageLength) {
		if (count <= 1) {
			return "";
		}
		int maxPage = 1;
		if (count % pageLength == 0) {
			maxPage = count / pageLength;
		} else {
			maxPage = count / pageLength + 1;
		}
		if (maxPage < 2) {
			return "";
		}
		if (thePage < 1) {
			thePage = 1;
		} else if (thePage > maxPage) {
			thePage = maxPage;
		}
		int prevPage = thePage - 1;
		if (prevPage < 1) {
			prevPage = 1;
		}
		int nextPage = thePage + 1;
		if (nextPage > maxPage) {
			nextPage = maxPage;
		}
		int showMaxPage = thePage + 6;
		int spacePage = 1;
		if (thePage > 6) {
			spacePage = thePage - 5;
		}
		if (showMaxPage < 10) {
			showMaxPage = 10;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<table class=\"text_li\" cellspacing=0 cellpadding=3 border=0 align=center style=\"line-height:22px\">");
		sb.append("<tr><td>");
		if (thePage > 1) {
			// Links call a JavaScript function gotopage with the page number as a string, which
			// the hosting page has to define.
			sb.append("<a href=\"javascript:gotopage('1')\">首页</a>&nbsp;</td>");
			sb.append("<td align=\"right\"><a href=\"javascript:gotopage('"	+ prevPage + "')\" " + ">" + "<font face=\"Webdings\"></font>«上一页</a>&nbsp;");
		}
		String fontColor = "blue";
		for (int i = spacePage; i < showMaxPage && i <= maxPage; i++) {
			if (i == thePage) {
				fontColor = "black";
				sb.append("<td align=\"center\">&nbsp;<font color=" + fontColor + ">"+ i + "</font>&nbsp;</td>");
			} else {
				fontColor = "blue";
				sb.append("<td align=\"center\">&nbsp;<a href=\"javascript:gotopage('"	+ i + "')\" " + "><font color=" + fontColor + ">" + i + "</font></a>&nbsp;</td>");
			}
		}
		if (thePage < maxPage) {
			sb.append("<td align=\"left\">&nbsp;<a href=\"javascript:gotopage('"+ nextPage + "')\">下一页»<font face=\"Webdings\"></font></a>&nbsp;");
			sb.append("&nbsp;<a href=\"javascript:gotopage('" + maxPage + "')\" "	+ ">尾页</a>");
		}
		sb.append("</td></tr></table>");
		return sb.toString();
	}
	/**
	 * 简单的组装分页，适合每页的大小所取的记录数
	 */
	public String simplePage(String queryString,int current,int count){
		// Here count is a number of pages, not records: every page from 1 to count is listed with
		// no window, and the current one is not linked. queryString gets "&pagex=N" appended
		// without the cleanup splitPages does.
		queryString = escapeAttr(queryString);
		StringBuffer sb = new StringBuffer();
		sb.append("<table class=\"text_li\" cellspacing=0 cellpadding=3 border=0 align=center style=\"line-height:22px\">");
		sb.append("<tr><td>");
		for(int i=1;i<=count;i++){
			if(i!=current){
				sb.append("&nbsp;<a href=\"" + queryString	+ "&pagex=" + i + "\" >【 "+i+" 】</a>");
			}else{
				sb.append("&nbsp;【 "+i+" 】");
			}
		}
		sb.append("</td></tr></table>");
		return sb.toString();
	}

	/** 转义属性值中的引号和尖括号 */
	private static String escapeAttr(String str) {
		// Null passes through. & is not escaped, so the separators of a query string keep working
		// inside the href.
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
