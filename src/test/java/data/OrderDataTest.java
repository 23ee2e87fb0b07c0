/*
 * Tests orders, the order recycle bin, SMS content and send records, visit sources and IP counters
 * on the shared test database. The order helper inserts a minimal order and returns its id. Each
 * test uses its own class id derived from CLASS, so list counts by class stay exact. Some asserts
 * pass a column string that is not a plain column name and check that it is refused or leaves the
 * row unchanged.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ayou.frame.DOC;

import com.db.Count_ip_db;
import com.db.Order_SMS_db;
import com.db.Order_from_db;
import com.db.Order_list_db;
import com.db.Order_list_reback;
import com.db.Product_class_db;
import com.db.Product_db;
import com.db.SMS_content_db;
import com.sms.SmsUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;

/** D2, D3, D7, D8: orders, their recycle bin, SMS and visit counters. */
public class OrderDataTest {
	/**
	 * Base class id. Tests add 1, 2 or 3 to keep their orders apart.
	 */
	static final int CLASS = 9001;

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * getLastid is read on the same Order_list_db that did the insert, so it gives this order's
	 * id.
	 */
	static int order(int classid, String state, String contact, String phone, String time) {
		Order_list_db oldb = new Order_list_db();
		assertTrue(oldb.insert(0, classid, "10", "9", "1", 1, state, contact, phone, 0, "地址", "备注", "", "127.0.0.1", time, "", "", "", "", "甲先生"));
		return oldb.getLastid();
	}

	@Test
	public void ordersAreStoredUpdatedAndDeleted() {
		Order_list_db oldb = new Order_list_db();
		int id = order(CLASS, "01", "存取", "13600000001", new ayou.util.DateUtil().getCurTime());
		assertEquals("存取", oldb.getOne(id).get("contact"));
		assertTrue(oldb.getCount().geti("num") >= 1);

		assertTrue(oldb.update(id, "state", "04"));
		// A column argument that is not a plain column name returns false. The next two checks
		// confirm that neither state nor contact changed.
		assertFalse(oldb.update(id, "state=state,contact", "x"));
		assertEquals("04", oldb.getOne(id).get("state"));
		assertEquals("存取", oldb.getOne(id).get("contact"));

		assertTrue(oldb.update(id, "kd_number", "KD9001"));
		assertTrue(oldb.updateByKdNumber("KD9001", "kd_type", "ems"));
		assertEquals(String.valueOf(id), oldb.getOneByKDNumber("KD9001").get("orderid"));
		assertEquals("ems", oldb.getOne(id).get("kd_type"));
		// An empty kd_number must not reach this order, so kd_type stays ems.
		oldb.updateByKdNumber("", "kd_type", "yunda");
		assertEquals("ems", oldb.getOne(id).get("kd_type"));

		assertTrue(oldb.delete(id));
		assertEquals(0, oldb.getOne(id).size());
	}

	@Test
	public void listsFilterByEveryLogicWithTheRealCount() {
		int a = order(CLASS + 1, "01", "查询甲", "13600000011", "2025-03-01 08:00:00");
		int b = order(CLASS + 1, "99", "查询乙", "13600000012", "2025-03-02 08:00:00");
		order(CLASS + 1, "04", "查询丙", "13600000011", "2025-03-03 08:00:00");
		Order_list_db oldb = new Order_list_db();

		// A page of 2 returns two rows, while getRealCount gives all three orders in the class.
		DOC[] docs = oldb.getListByClassid(CLASS + 1, 0, 2);
		assertEquals(2, docs.length);
		assertEquals(3, oldb.getRealCount());
		assertEquals(2, oldb.getListByPhone("13600000011").length);
		assertEquals(1, oldb.getListByPhoneAndDate("13600000011", "2025-03-01 08:00:00").length);
		// Only order b has state 99.
		assertEquals(String.valueOf(b), oldb.getListByClassAndState(CLASS + 1, "99", 0, 5)[0].get("orderid"));
		// The keyword matches part of the column: 3600000011 finds both orders with phone
		// 13600000011.
		assertEquals(2, oldb.getListByColumnAndKeyword("phone", "3600000011", 0, 5).length);

		// Arguments are comma-separated states, class, date range, columns to search, keyword,
		// offset and size. States 01 and 99 select a and b, and getRealCount follows this latest
		// query.
		assertEquals(2, oldb.getListByMuchLogic("01,99", CLASS + 1, "", "", "contact", "", 0, 10).length);
		assertEquals(2, oldb.getRealCount());
		// Between 03-02 and 03-04, only b remains of those two states.
		assertEquals(1, oldb.getListByMuchLogic("01,99", CLASS + 1, "2025-03-02 00:00:00", "2025-03-04 00:00:00", "contact", "", 0, 10).length);
		// State -1 takes every state, and the keyword is searched in each listed column. 查询 is in
		// all three contacts.
		assertEquals(3, oldb.getListByMuchLogic("-1", CLASS + 1, "", "", "contact,phone", "查询", 0, 10).length);
		// Class 0 with empty states still finds a by its orderid.
		assertEquals(String.valueOf(a), oldb.getListByMuchLogic("", 0, "", "", "orderid", String.valueOf(a), 0, 10)[0].get("orderid"));
		assertEquals(1, oldb.getListByMuchLogic("01", 0, "", "", "contact,address", "查询甲", 0, 10).length);
		// A start date of 2021-01-01 with no end and an empty keyword includes at least the three
		// orders made here. Other tests add more, hence >=.
		assertTrue(oldb.getListByMuchLogic("-1", 0, "2021-01-01", "", "orderid", "", 0, 10).length >= 3);
		assertTrue(oldb.getListByMuchLogic("-1", 0, "", "", "", "查询", 0, 10).length >= 3);
		try {
			// A column string carrying SQL must throw IllegalArgumentException. If the call
			// returns, assertTrue(false) fails the test.
			oldb.getListByColumnAndKeyword("1=1 or phone", "x", 0, 5);
			assertTrue(false);
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void recycleBinKeepsTheDeletedOrderAndGivesItBack() {
		Order_list_db oldb = new Order_list_db();
		int id = order(CLASS + 2, "01", "回收", "13600000021", "2025-04-01 08:00:00");
		DOC d = oldb.getOne(id);
		Order_list_reback rb = new Order_list_reback();
		// The bin row is a full copy of the order under the same id, written before the original
		// is deleted.
		assertTrue(rb.insert(id, 0, CLASS + 2, d.get("price"), d.get("price2"), d.get("number"), 1, d.get("state"), d.get("contact"), d.get("phone"), 0,
				d.get("address"), d.get("remark"), "", d.get("ip"), d.get("create_time"), "", "", "", "", "", "", "甲先生", "", "", "", "", "", "", "", "", "",
				""));
		assertTrue(oldb.delete(id));
		assertEquals("回收", rb.getOne(id).get("contact"));
		assertEquals(1, rb.getListByMuchLogic("01", CLASS + 2, "", "", "phone", "13600000021", 0, 5).length);
		assertTrue(rb.getListByMuchLogic("-1", 0, "2021-01-01", "", "orderid", "", 0, 5).length >= 1);
		assertTrue(rb.getListByMuchLogic("-1", 0, "", "", "1=1", "回收", 0, 5).length >= 1);
		assertTrue(rb.update(id, "state", "00"));
		assertEquals("00", rb.getOne(id).get("state"));

		// reback writes the order back under its old id with state 01. Once the bin copy is
		// deleted, the order reads as before.
		assertTrue(oldb.reback(id, 0, CLASS + 2, d.get("price"), d.get("price2"), d.get("number"), 1, "01", d.get("contact"), d.get("phone"), 0,
				d.get("address"), d.get("remark"), "", d.get("ip"), d.get("create_time"), "", "", "", "", "", "", "甲先生", "", "", "", "", "", "", "", "", "",
				""));
		assertTrue(rb.delete(id));
		assertEquals("回收", oldb.getOne(id).get("contact"));
		assertEquals(0, rb.getOne(id).size());
	}

	@Test
	public void smsContentFillsEveryMarkAndEachSendIsRecordedWithThePaidAnswer() {
		Product_class_db pcdb = new Product_class_db();
		// These class values reappear in the expected SMS as company name, product URL, service
		// phone and QQ.
		pcdb.insert("短信茶", "2025-01-01 00:00:00", "短信茶庄", "http://tea.test/", "400-2", "20002", "", "", "", "", "", "", "", "");
		int classid = pcdb.getListAll()[pcdb.getListAll().length - 1].geti("classid");
		new Product_db().insert("短信礼盒装B", classid, 1, 1, "200", "150", 5, "", "2025-01-01 00:00:00");
		// searchAndClass finds the product within this class by part of its name.
		int productid = new Product_db().searchAndClass(classid, "短信", 0, 1)[0].geti("productid");
		SMS_content_db scdb = new SMS_content_db();
		// The template uses every # mark plus an HTML link, which the expected text reduces to its
		// link text.
		scdb.insert(0, classid, "#companyname#|#orderid#|#productname#|#price#|#paytype#|#phone#|#address#|#producturl#|#kfphone#|#QQ#|#surname#|#truename#|#setname#|#number#|#kdh#|#kdjindu#|<a href=\"x\">链接</a>",
				"3", "", "", "", "", "", "");
		Order_list_db oldb = new Order_list_db();
		oldb.insert(productid, classid, "200", "150", "2", 2, "01", "赵敏", "13600000031", 0, "杭州", "", "", "127.0.0.1", "2025-01-02 00:00:00", "", "", "", "",
				"");
		int id = oldb.getLastid();
		oldb.update(id, "kd_type", "ems");
		oldb.update(id, "kd_number", "E123");
		oldb.update(id, "retain6", "已到杭州");

		// Each mark is filled from the order or its class. #price# takes 150 rather than 200,
		// #surname# gives 赵小姐 for contact 赵敏, and #kdh# joins the courier name for ems with
		// kd_number E123.
		assertEquals("短信茶庄|" + id + "|短信茶|150|支付宝|13600000031|杭州|http://tea.test/|400-2|20002|赵小姐|赵敏|短信茶 短信礼盒装|2|邮政EMS：E123|已到杭州|链接",
				SmsUtil.getSmsContent(id, "3"));

		// successCounts 0 means nothing was delivered, yet the send is still recorded below.
		DOC answer = SmsUtil.sendSms(id, "3");
		assertEquals("0", answer.get("successCounts"));
		SmsUtil.sendAfterpay(id);
		Order_SMS_db osdb = new Order_SMS_db();
		DOC[] sent = osdb.getListByOrderId(id, 0, 5);
		// There are two records, one of type 1 and one of type 3. A record with state 0 keeps the
		// 付费 reply text in retain1.
		assertEquals(2, sent.length);
		assertEquals("1", sent[0].get("type"));
		assertEquals("0", sent[1].get("state"));
		assertTrue(sent[1].get("retain1").contains("付费"));
		assertEquals("3", osdb.getOneByType(id, "3").get("type"));
		assertEquals(2, osdb.getCount(id).geti("num"));
		assertTrue(osdb.deleteByOrderid(id));
		assertEquals(0, osdb.getListByOrderId(id, 0, 5).length);
		// send itself returns the fixed paid-feature message instead of reaching any gateway.
		assertEquals("需要定制此功能，请联系作者调整添加(付费)，QQ：12345678", SmsUtil.send("13600000031", "x").get("message"));
	}

	@Test
	public void visitSourcesAndIpCountersAreKept() {
		Order_from_db ofdb = new Order_from_db();
		// 77 is the order id, which deleteByOrderid uses later to remove this row.
		assertTrue(ofdb.insert(CLASS + 3, 77, "来源", "1", "2025-01-01 00:00:00", "http://from.test/", "10.3.3.3", "", "", "", ""));
		DOC from = ofdb.getOneByIP("10.3.3.3");
		assertEquals("http://from.test/", from.get("url"));
		assertTrue(ofdb.update(from.geti("fromid"), "name", "改名"));
		assertEquals("改名", ofdb.getListByClassid(CLASS + 3, 0, 5)[0].get("name"));
		assertTrue(ofdb.deleteByOrderid(77));
		assertEquals(0, ofdb.getOne(from.geti("fromid")).size());

		Count_ip_db cidb = new Count_ip_db();
		assertTrue(cidb.insert("10.3.3.4", "2025-01-01 10:00:00"));
		// update counts one more visit from the same IP, so times goes from 1 to 2.
		assertTrue(cidb.update("10.3.3.4"));
		assertEquals(2, cidb.getOne("10.3.3.4").geti("times"));
		// getOne("1") reads a separate row whose create_time must survive the purge below.
		String flag = cidb.getOne("1").get("create_time");
		// Deleting with date 2025-01-02 removes the visit stamped the day before.
		assertTrue(cidb.delete("2025-01-02"));
		assertEquals(0, cidb.getOne("10.3.3.4").size());
		assertEquals(flag, cidb.getOne("1").get("create_time"));
	}
}
