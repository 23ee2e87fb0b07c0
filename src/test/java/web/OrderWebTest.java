/*
 * Places orders through OrderServlet as a buyer, then drives the admin's OrderMsgServlet and
 * ExportExcelServlet, and checks both the HTTP answers and the rows the servlets store. The setup
 * creates one product class, one product and an SMS template for that class, and keeps their ids
 * in static fields. The order helper adds those ids to every buyer request. The tests run against
 * the shared TestServer database and settings, so any test that changes ipcount puts it back when
 * it finishes.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ayou.frame.DOC;

import com.db.Count_ip_db;
import com.db.Order_SMS_db;
import com.db.Order_list_db;
import com.db.Product_class_db;
import com.db.Product_db;
import com.db.SMS_content_db;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.Collections;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;
import support.TestServer.Response;

/** W6 to W8: the buyer's order, the admin's order messages and the Excel export. */
public class OrderWebTest {
	/**
	 * Set once in start() and read by order() and by the tests. They hold the ids of the product
	 * and class created there.
	 */
	static int productid;
	static int classid;

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		TestServer.mail();
		new Product_class_db().insert("网页茶", "2026-01-01 00:00:00", "网页茶庄", "http://shop.test/", "400-1", "10001", "", "", "", "", "", "", "", "");
		// The class id is found by scanning every class for the name just inserted, because insert
		// does not return it here.
		for (DOC d : new Product_class_db().getListAll())
			if (d.get("name").equals("网页茶"))
				classid = d.geti("classid");
		new Product_db().insert("网页礼盒装A", classid, 1, 1, "168", "128", 10, "", "2026-01-01 00:00:00");
		productid = new Product_db().search("网页礼盒装A", 0, 1)[0].geti("productid");
		// Template for the class. The expected text further down shows #surname# becoming the
		// contact's surname plus a title from gender, #setname# becoming class and product names,
		// and #price# becoming price2.
		new SMS_content_db().insert(0, classid, "#surname#您好，#setname#共#price#元，订单号#orderid#", "1", "", "", "", "", "", "");
	}

	/**
	 * Puts the fixed productid, price2=128 and url pairs in front of the caller's name/value
	 * pairs. For example, order(ip, "contact", "x") sends 8 strings. The buyer IP goes in an
	 * X-Forwarded-For header, and the stored order later shows that IP in its ip column.
	 */
	static Response order(String ip, String... params) throws Exception {
		String[] all = new String[params.length + 6];
		System.arraycopy(new String[] { "productid", String.valueOf(productid), "price2", "128", "url", TestServer.base + "/order.jsp" }, 0, all, 0, 6);
		System.arraycopy(params, 0, all, 6, params.length);
		return TestServer.request("POST", "/OrderServlet", null, Collections.singletonMap("X-Forwarded-For", ip), all);
	}

	@Test
	public void orderIsStoredAndTheNoticeMailAndSmsAttemptFollow() throws Exception {
		String from = "http://search.test/q=tea";
		Response page = TestServer.request("GET", "/order.jsp?productid=" + productid, null, Collections.singletonMap("Referer", from));
		assertTrue(page.body.contains("网页礼盒装A"));
		assertTrue(page.body.contains("name=\"price2\" value=\"128\""));
		String buyurl = TestServer.base + "/order.jsp?productid=" + productid;
		assertTrue(page.body.contains("name=\"buyurl\" value=\"" + buyurl + "\""));
		assertTrue(page.body.contains("name=\"referrer\" value=\"" + from + "\""));

		Response r = order("10.1.0.1", "buyurl", buyurl, "referrer", from, "contact", "王芳", "phone", "13811110001", "gender", "0", "Province", "广东", "City", "深圳", "County", "南山",
				"address", "科技园1号", "pay_type", "1", "number", "2", "remark", "尽快", "qq", "777");
		assertTrue(r.body.contains("订单提交成功"));
		assertTrue(r.body.contains(TestServer.base + "/order.jsp"));
		DOC doc = new Order_list_db().getListByPhone("13811110001")[0];
		assertEquals("王芳", doc.get("contact"));
		// Province, City, County and address are joined with tabs into a single column.
		assertEquals("广东\t深圳\t南山\t科技园1号", doc.get("address"));
		assertEquals(String.valueOf(classid), doc.get("classid"));
		assertEquals("2", doc.get("number"));
		assertEquals("尽快", doc.get("remark"));
		// The qq parameter is stored in admin_remark behind a fixed label, not in a column of its
		// own.
		assertEquals("客户QQ：777", doc.get("admin_remark"));
		assertEquals("10.1.0.1", doc.get("ip"));
		assertEquals("01", doc.get("state"));
		// buyurl is kept in retain1 and the referrer in retain2.
		assertEquals(buyurl, doc.get("retain1"));
		assertEquals(from, doc.get("retain2"));

		String orderid = doc.get("orderid");
		assertNotNull(TestServer.mailWith(orderid, "王芳", "13811110001", "网页茶 网页礼盒装A", "货到付款", buyurl, from));
		DOC sms = null;
		// The SMS record may not exist yet when the response arrives, so this polls up to 50 times
		// at 100 ms, about five seconds, before comparing.
		for (int i = 0; i < 50 && sms == null; i++) {
			DOC[] list = new Order_SMS_db().getListByOrderId(doc.geti("orderid"), 0, 1);
			sms = list.length > 0 ? list[0] : null;
			Thread.sleep(100);
		}
		// Contact 王芳 with gender 0 gives 王小姐, the product name appears without its trailing A, and
		// the price is the 128 sent as price2.
		assertEquals("王小姐您好，网页茶 网页礼盒装共128元，订单号" + orderid, sms.get("content"));
		assertEquals("0", sms.get("state"));
		assertTrue(sms.get("retain1").contains("付费"));
	}

	@Test
	public void eachPayTypeGetsItsAnswer() throws Exception {
		Response alipay = order("10.1.0.2", "contact", "李雷", "phone", "13811110002", "pay_type", "2", "address", "路1号&2%");
		String orderid = new Order_list_db().getListByPhone("13811110002")[0].get("orderid");
		assertTrue(alipay.body, alipay.body.contains("alipay/direct/alipayapi.jsp?orderid=" + orderid + "\\u0026"));
		// Province, City and County were not sent, so the joined address starts with three tabs,
		// encoded as %09%09%09, followed by the URL-encoded address. Its & and % characters are
		// encoded as well.
		assertTrue(alipay.body.contains("addess=%09%09%09" + URLEncoder.encode("路1号&2%", "UTF-8") + "\\u0026"));
		assertTrue(alipay.body.contains("跳转到支付宝页面"));
		Response bank = order("10.1.0.3", "contact", "韩梅", "phone", "13811110003", "pay_type", "3");
		assertTrue(bank.body.contains("订单提交成功，感谢您的订购"));
		assertEquals("3", new Order_list_db().getListByPhone("13811110003")[0].get("pay_type"));
	}

	@Test
	public void contactAndPhoneAreRequired() throws Exception {
		// An order missing either contact or phone is refused, and nothing is stored for that
		// phone.
		assertTrue(order("10.1.0.4", "phone", "13811110004").body.contains("请完整填写资料"));
		assertTrue(order("10.1.0.4", "contact", "某人").body.contains("请完整填写资料"));
		assertEquals(0, new Order_list_db().getListByPhone("13811110004").length);
	}

	@Test
	public void ordersPastIpcountFromOneAddressAreRefusedAndOldCountsResetDaily() throws Exception {
		Count_ip_db counter = new Count_ip_db();
		// Seeds one counter row with an old date, then backdates row "1". The first order of the
		// day must clear old rows, setting ip to "", and stamp row "1" with today's date.
		counter.insert("10.1.9.9", "2000-01-01 00:00:00");
		counter.updateCreateTime("1", "2000-01-01");
		TestServer.set("ipcount", "1");
		try {
			assertTrue(order("10.1.0.5", "contact", "甲", "phone", "13811110005").body.contains("订单提交成功"));
			assertEquals("", counter.getOne("10.1.9.9").get("ip"));
			assertEquals(new ayou.util.DateUtil().getDate(), counter.getOne("1").get("create_time"));
			assertTrue(order("10.1.0.5", "contact", "甲", "phone", "13811110005").body.contains("订单提交成功"));
			assertTrue(order("10.1.0.5", "contact", "甲", "phone", "13811110005").body.contains("请勿重复下单"));
			assertEquals(2, new Order_list_db().getListByPhone("13811110005").length);
		} finally {
			TestServer.set("ipcount", "5");
		}
	}

	@Test
	public void orderMessagesSendMailAndRecordSmsAttemptsForTheAdminOnly() throws Exception {
		// Without a login cookie every action is answered with a login prompt.
		assertTrue(TestServer.request("GET", "/OrderMsgServlet", null, "action", "email").body.contains("请登陆！"));
		Order_list_db oldb = new Order_list_db();
		oldb.insert(productid, classid, "1", "128", "1", 1, "01", "张伟", "13811110006", 0, "北京", "", "", "127.0.0.1", "2026-01-01 00:00:00", "", "", "",
				"", "");
		int orderid = oldb.getLastid();
		String cookie = TestServer.login();

		assertTrue(TestServer.request("POST", "/OrderMsgServlet", cookie, "action", "email", "orderid", "" + orderid, "content", "<b>后台邮件</b>").body
				.contains("邮件发送成功！"));
		// The admin mail carries the given HTML content along with an "sms:" line holding the
		// order's phone.
		assertNotNull(TestServer.mailWith("<b>后台邮件</b>", "sms:13811110006"));
		assertTrue(TestServer.request("POST", "/OrderMsgServlet", cookie, "action", "testemail", "email", "boss@sina.test").body.contains("邮件发送成功！"));
		assertNotNull(TestServer.mailWith("测试接收成功"));

		Response add = TestServer.request("POST", "/OrderMsgServlet", cookie, "action", "add", "orderid", "" + orderid, "content", "请查收", "type", "8");
		// Both SMS actions answer with a failure reason, yet each attempt is still recorded, so
		// two rows exist afterwards.
		assertTrue(add.body.contains("短信发送失败，原因：需要定制此功能"));
		Response onekey = TestServer.request("POST", "/OrderMsgServlet", cookie, "action", "onekey", "orderid", "" + orderid, "type", "1");
		assertTrue(onekey.body.contains("短信发送失败，原因：需要定制此功能"));
		DOC[] sms = new Order_SMS_db().getListByOrderId(orderid, 0, 5);
		assertEquals(2, sms.length);
		// The later onekey record, built from the class template for 张伟, comes first in the list.
		// The manual add record comes second, with type 8 and state 0.
		assertEquals("张小姐您好，网页茶 网页礼盒装共128元，订单号" + orderid, sms[0].get("content"));
		assertEquals("请查收", sms[1].get("content"));
		assertEquals("8", sms[1].get("type"));
		assertEquals("0", sms[1].get("state"));
		// Orderid 1 is expected to match no order, so add refuses it.
		assertTrue(TestServer.request("POST", "/OrderMsgServlet", cookie, "action", "add", "orderid", "1", "content", "x").body.contains("没有该订单"));
	}

	@Test
	public void exportHoldsTheOrdersMatchingTheFilterAndNeedsLogin() throws Exception {
		Order_list_db oldb = new Order_list_db();
		oldb.insert(productid, classid, "1", "128", "1", 2, "01", "导出甲", "13811110007", 0, "上海", "", "", "127.0.0.1", "2026-02-01 10:00:00", "", "", "", "", "");
		oldb.insert(productid, classid, "1", "128", "1", 1, "99", "导出乙", "13811110008", 0, "上海", "", "", "127.0.0.1", "2026-02-02 10:00:00", "", "", "", "", "");
		oldb.insert(productid, classid, "1", "128", "1", 1, "01", "别的", "13811110009", 0, "上海", "", "", "127.0.0.1", "2026-02-03 10:00:00", "", "", "", "", "");
		// Without a session the export redirects instead of producing a file.
		assertEquals(302, TestServer.request("GET", "/ExportExcelServlet", null).status);

		String cookie = TestServer.login();
		Response r = TestServer.request("GET", "/ExportExcelServlet", cookie, "column", "contact", "keyword", "导出");
		assertEquals("application/vnd.ms-excel", r.type);
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(r.bytes)).getSheet(0);
		// Keyword 导出 on contact matches two of the three new orders, giving a header row plus two
		// data rows. The later order, 导出乙, is listed first.
		assertEquals(3, sheet.getRows());
		assertEquals("订单号", sheet.getCell(0, 0).getContents());
		assertEquals("导出乙", sheet.getCell(6, 1).getContents());
		assertEquals("√后付交易完成", sheet.getCell(5, 1).getContents());
		assertEquals("导出甲", sheet.getCell(6, 2).getContents());
		assertEquals("支付宝", sheet.getCell(4, 2).getContents());

		// Adding state 01, the class and a date range up to the end of 2026-02-02 removes 导出乙,
		// which is in state 99. Only 导出甲 is left, with its phone in column 7.
		r = TestServer.request("GET", "/ExportExcelServlet", cookie, "state", "01", "classid", "" + classid, "starttime", "2026-02-01 00:00:00", "endtime",
				"2026-02-02 23:59:59", "column", "contact", "keyword", "导出");
		sheet = Workbook.getWorkbook(new ByteArrayInputStream(r.bytes)).getSheet(0);
		assertEquals(2, sheet.getRows());
		assertEquals("13811110007", sheet.getCell(7, 1).getContents());
	}
}
