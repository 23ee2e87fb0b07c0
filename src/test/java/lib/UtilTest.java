/*
 * Checks the small helpers one area per test: dates and the lunar calendar, IDs, the HTML filter,
 * files, paging and option lists, templates, encryption and hashes, request parameters and
 * domains, the IP-to-order list, session messages, and string and number helpers. Request-based
 * checks use the proxy requests from TestServer.fakeRequest. Static state persists across tests in
 * the JVM: ParamUtil.chchars is restored in finally, while GetFrom.iplist keeps its entries.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ayou.frame.DOC;
import ayou.util.DateUtil;
import ayou.util.FileUtil;
import ayou.util.IDFactory;
import ayou.util.IntUtil;
import ayou.util.NetUtil;
import ayou.util.ParamUtil;
import ayou.util.SafeHtml;
import ayou.util.StringUtil;
import ayou.util.nongli;

import com.servlet.common.MessageService;
import com.util.EncryptData;
import com.util.GetFrom;
import com.util.HashUtil;
import com.util.MD5;
import com.util.PagingUtil;
import com.util.Select;
import com.util.TemplateUtil;
import com.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import support.TestServer;

/** U4, U5, U6, U9, U10, U11, U13, U14, U15 and W9. */
public class UtilTest {

	@Test
	public void lunarDatesFollowTheTableOfLunarYears() {
		nongli nl = new nongli();
		// Each result reads as lunar year, month, day and a leap flag. 1900-01-31 is the first day
		// of lunar 1900, and 2023-03-22 is day 1 of the leap second month, hence the final 1.
		assertArrayEquals(new long[] { 1900, 1, 1, 0 }, nl.calElement(1900, 1, 31));
		assertArrayEquals(new long[] { 2024, 1, 1, 0 }, nl.calElement(2024, 2, 10));
		assertArrayEquals(new long[] { 2023, 2, 1, 1 }, nl.calElement(2023, 3, 22));
		assertArrayEquals(new long[] { 2023, 3, 1, 0 }, nl.calElement(2023, 4, 20));
		// These two dates straddle the lunar new year: 2025-01-29 is day 1 of lunar 2025, and the
		// day before is day 29 of month 12 of lunar 2024.
		assertArrayEquals(new long[] { 2025, 1, 1, 0 }, nl.calElement(2025, 1, 29));
		assertArrayEquals(new long[] { 2024, 12, 29, 0 }, nl.calElement(2025, 1, 28));
		// The days 1, 10, 15, 20, 21 and 30 cover each naming form.
		assertEquals("初一 初十 十五 二十 廿一 三十", String.join(" ", nl.getchina(1), nl.getchina(10), nl.getchina(15), nl.getchina(20), nl.getchina(21),
				nl.getchina(30)));
		Calendar today = Calendar.getInstance();
		// Today's lunar day is computed the same way, so the no-argument DateUtil, which uses the
		// current date, can be checked on any day.
		long[] l = nl.calElement(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
		assertTrue(new DateUtil().getNongli().endsWith("月" + nl.getchina((int) l[2])));
		assertEquals("一月初一", new DateUtil("2024-02-10").getNongli());
		assertEquals("八月十五", new DateUtil("2024-09-17").getNongli());
	}

	@Test
	public void datesParseFormatAndDiffer() {
		// Single-digit parts are expected to be zero-padded in the formatted output.
		DateUtil du = new DateUtil("2025-3-4 5:06:07");
		assertEquals("2025-03-04 05:06:07", du.getCurTime());
		assertEquals("2025-03-04", du.getDate());
		// datediff gives whole days from the argument to this date: 4 March minus 1 March is 3,
		// and 10 February minus 1 February is 9.
		assertEquals(3, du.datediff("2025-03-01"));
		assertEquals(9, new DateUtil("2024-02-10").datediff("2024-02-01"));
		// In the pattern, Y, M, D, h and m stand for the date and time parts, and other characters
		// are copied.
		assertEquals("2025年03月04日 05:06", du.ParseTime("2025-03-04 05:06:07", "Y年M月D日 h:m"));
	}

	@Test
	public void idsAreHexAndDistinct() {
		IDFactory f = IDFactory.getInstance();
		String a = f.getID();
		assertNotEquals(a, f.getID());
		assertTrue(a.matches("[0-9a-f]+"));
		assertTrue(f.getCompanyID().startsWith("cm"));
		assertEquals(15, f.getUserID().length());
	}

	@Test
	public void unsafeTagsAreStrippedAndTheRestKept() {
		// script and iframe tags are removed while the text inside them stays, and other tags pass
		// through.
		assertEquals("<b>hi</b>alert(1)<i>x</i>", SafeHtml.convertHtml("<b>hi</b><script type=\"x\">alert(1)</script><iframe src=a><i>x</i></iframe>"));
		// Tag names match regardless of case.
		assertEquals("alert(1)", SafeHtml.convertHtml("<SCRIPT>alert(1)</Script>"));
	}

	@Test
	public void filesAreWrittenReadAndListedWithSubfolders() throws Exception {
		File dir = Files.createTempDirectory("list").toFile();
		// A missing file reads as "" rather than throwing.
		assertEquals("", FileUtil.read(dir + "/none.txt"));
		assertTrue(FileUtil.mkdir(dir + "/sub/deep"));
		FileUtil.write(dir + "/sub/a.txt", "一");
		// appendWrite adds to the end, so the file holds both texts.
		FileUtil.appendWrite(dir + "/sub/a.txt", "二");
		assertEquals("一二", FileUtil.read(dir + "/sub/a.txt"));
		DOC[] docs = FileUtil.listTheFolder(dir.getPath());
		// The listing descends into subfolders and includes folders, so sub, sub/deep and
		// sub/a.txt make three entries.
		assertEquals(3, docs.length);
		int files = 0;
		// Only the file entry should have a dir flag of 0 and a filesize equal to its length on
		// disk.
		for (DOC d : docs)
			if (d.get("filename").endsWith("/sub/a.txt") && d.geti("dir") == 0 && d.geti("filesize") == new File(dir + "/sub/a.txt").length())
				files++;
		assertEquals(1, files);
		// A missing folder gives null, unlike the missing file above.
		assertNull(FileUtil.listTheFolder(dir + "/none"));
		assertEquals("c:/a/b", FileUtil.unixPath("c:\\a\\b"));
	}

	@Test
	public void pagesMarkTheCurrentOneAndLinkEachToItsPage() {
		// On page 2 of 3, the current page is plain text and the other pages link with pagex
		// appended to the URL.
		String simple = new PagingUtil().simplePage("list.jsp?a=1", 2, 3);
		assertTrue(simple.contains("href=\"list.jsp?a=1&pagex=1\" >【 1 】</a>"));
		assertTrue(simple.contains("&nbsp;【 2 】&nbsp;"));
		assertTrue(simple.contains("href=\"list.jsp?a=1&pagex=3\" >【 3 】</a>"));
		// 25 rows at 10 per page make 3 pages, so there is no link to page 4. The old pagex=9 and
		// the stray & are dropped from the links.
		String split = PagingUtil.splitPages(2, "list.jsp?&pagex=9", 25, 10);
		assertTrue(split.contains("href=\"list.jsp?pagex=1\">首页"));
		assertTrue(split.contains("<font color=red>2</font>"));
		assertFalse(split.contains("pagex=4"));
		// A single page, 10 rows at 10 per page, gives no navigation.
		assertEquals("", PagingUtil.splitPages(1, "x?", 10, 10));
		// 30 rows at 10 per page give pages up to list_3.html.
		assertTrue(PagingUtil.splitUrlPages(1, "list_", 30, 10).contains("list_3.html"));
		assertEquals(2, PagingUtil.getSplitDoc(new DOC[] { new DOC(), new DOC(), new DOC() }, 1, 5).length);

		// Option lists are looked up by list name and key, and an unknown list gives "".
		assertEquals("支付宝", Select.getText("pay", "2"));
		assertEquals("", Select.getText("nothing", "2"));
		assertTrue(Select.getSelect("pay").startsWith("<option value='1' id='pay_1'>货到付款</option>"));
		// The key given is marked selected.
		assertTrue(Select.getSelectByKey("state", "99").contains("<option value='99' id='state_99' selected>"));
		assertEquals(3, Select.getKeys("pay").size());
	}

	@Test
	public void templatesExpandIncludesAndReplaceTags() throws Exception {
		File dir = Files.createTempDirectory("tpl").toFile();
		// Written in GBK, so the expected Chinese text comes back only if the template is read
		// with that encoding.
		Files.write(new File(dir, "head.html").toPath(), "<title>标题$1</title>".getBytes("GBK"));
		// The include directive uses an absolute path. The "$1" in the head file checks that
		// inserted text is kept literally and not read as a regex group reference.
		Files.write(new File(dir, "page.html").toPath(),
				("<!--#include file=\"" + dir + "/head.html\" -->\n<Page size=\"10\">正文</Page><PageNavigation>导航</PageNavigation>").getBytes("GBK"));
		TemplateUtil tu = TemplateUtil.getTemplateUtil(dir + "/page.html");
		assertTrue(tu.getTemplate().startsWith("<title>标题$1</title>"));
		assertEquals("正文", tu.getTagContext("Page"));
		assertEquals("size=\"10\"", tu.getTagAttribute("Page"));
		// replaceTag swaps the whole Page element, tags included, for the new text and keeps "$1"
		// as it is.
		assertTrue(tu.replaceTag("Page", "新$1").contains("新$1<PageNavigation>导航"));
	}

	@Test
	public void secretsRoundTripAndHashesAreStable() {
		EncryptData ed = new EncryptData();
		// getSecret must change the text, and getTransparent must restore it.
		String secret = ed.getSecret("订单-123");
		assertNotEquals("订单-123", secret);
		assertEquals("订单-123", ed.getTransparent(secret));
		String long1 = ed.getSecret("x".repeat(100));
		// A 100-character input is expected to come out split by CRLF line breaks and still decode
		// back.
		assertTrue(long1.contains("\r\n"));
		assertEquals("x".repeat(100), ed.getTransparent(long1));
		// The standard MD5 digest of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		int[] h = HashUtil.hashname("user@mail.example");
		assertArrayEquals(h, HashUtil.hashname("user@mail.example"));
		// hashname is deterministic and gives two numbers from 0 to 99.
		assertTrue(h[0] >= 0 && h[0] < 100 && h[1] >= 0 && h[1] < 100);
	}

	@Test
	public void requestParametersAreEscapedUnlessAskedRaw() {
		boolean old = ParamUtil.chchars;
		// chchars is static; it is turned on for the escaping checks and restored in finally.
		ParamUtil.chchars = true;
		try {
			// Keys prefixed with "header:" become request headers in the fake request.
			HttpServletRequest request = TestServer.fakeRequest("s", "<a href='x'>\"", "n", " 7 ", "bad", "x", "header:X-Forwarded-For", "10.0.0.1, 10.0.0.2");
			ParamUtil pu = new ParamUtil(request);
			// Markup and quote characters become entities, while getStringByNoChars returns the
			// raw value.
			assertEquals("&lt;a href=&#39;x&#39;&gt;&quot;", pu.getString("s"));
			assertEquals("<a href='x'>\"", pu.getStringByNoChars("s"));
			assertEquals("", pu.getString("missing"));
			assertEquals("d", pu.getString("missing", "d"));
			// " 7 " is trimmed to 7, and the non-number "x" falls back to the default 3.
			assertEquals(7, pu.getInt("n"));
			assertEquals(3, pu.getInt("bad", 3));
			assertEquals("10.0.0.1", pu.getIpAddr());
			assertEquals("127.0.0.1", new ParamUtil(TestServer.fakeRequest()).getIpAddr());
			assertEquals("", pu.referer());
		} finally {
			ParamUtil.chchars = old;
		}
		assertEquals("example.com", NetUtil.getDomain("www.example.com"));
		// Three labels are kept for a name ending in com.cn, and a single label or an IP address
		// comes back unchanged.
		assertEquals("example.com.cn", NetUtil.getDomain("a.b.example.com.cn"));
		assertEquals("localhost", NetUtil.getDomain("localhost"));
		assertEquals("10.0.0.1", NetUtil.getDomain("10.0.0.1"));

		// Twelve "ip#orderid" entries go in, and the list is expected to keep only 10 of them.
		for (int i = 0; i < 12; i++)
			GetFrom.setIP("10.0.0." + i + "#" + (100 + i));
		assertEquals(10, GetFrom.iplist.size());
		assertEquals("111", GetFrom.getorderid(GetFrom.getIP(), "10.0.0.11"));
		assertEquals("", GetFrom.getorderid(GetFrom.getIP(), "10.0.0.1"));
	}

	@Test
	public void sessionMessagesAreFoundOnlyWhenSet() throws Exception {
		HttpServletRequest request = TestServer.fakeRequest();
		// A fresh session has no message, and setting the "msg" attribute makes one.
		assertFalse(MessageService.hasMsg(request.getSession()));
		assertEquals("", MessageService.getMsg(request.getSession()));
		request.getSession().setAttribute("msg", "已保存");
		assertTrue(MessageService.hasMsg(request.getSession()));
		assertEquals("已保存", MessageService.getMsg(request.getSession()));
	}

	@Test
	public void stringsAndNumbersFollowTheirRules() {
		assertTrue(StringUtil.isFine("a"));
		// A blank string is not fine. The varargs and array forms need every element to be fine,
		// and an empty array is not fine.
		assertFalse(StringUtil.isFine(" "));
		assertFalse(StringUtil.isFine((String) null));
		assertTrue(StringUtil.isFine("a", "b", "c"));
		assertFalse(StringUtil.isFine(new String[] { "a", "" }));
		assertFalse(StringUtil.isFine(new String[0]));
		assertEquals("007", StringUtil.addzero(7, 3));
		// addzero pads to the width but never cuts a longer number.
		assertEquals("2025", StringUtil.addzero(2025, 2));
		// replace treats its pattern literally, while replaceAll treats it as a regex.
		assertEquals("a.b-c", StringUtil.replace("a.b.c", ".c", "-c"));
		assertEquals("a-b-c", StringUtil.replaceAll("a.b.c", "\\.", "-"));
		assertEquals("", StringUtil.o2str(null));
		assertEquals(12, IntUtil.s2i(" 12"));
		// A trailing non-digit makes the whole value 0, and null gives 0.
		assertEquals(0, IntUtil.s2i("1x"));
		assertEquals(0L, IntUtil.s2l(null));

		assertEquals("ab", Util.sub_String("abc", 2));
		assertEquals("ab", Util.sub_String("ab", 5));
		// The two-index form takes from index 1 up to but not including 3, and a start past the
		// end gives "".
		assertEquals("bc", Util.sub_String("abcd", 1, 3));
		assertEquals("", Util.sub_String("ab", 3, 9));
		// The suffix is added only when text was cut.
		assertEquals("ab...", Util.sub_String("abc", 2, "..."));
		assertEquals("ab", Util.sub_String("ab", 2, "..."));
		// Cuts just after the key, keeping it; without the key, the whole text comes back.
		assertEquals("经典礼盒装", Util.sub_StringByKey("经典礼盒装A款", 0, "装"));
		assertEquals("A款", Util.sub_StringByKey("A款", 0, "装"));
		assertTrue(Util.getDBInitID() > 0);
	}
}
