/*
 * Tests products, product classes and their recycle bins, pay types, comments and slides on the
 * shared test database. A new class is found as the last entry of getListAll, so the tests rely on
 * that list ending with the newest row. Moving a row to a recycle bin is done by the test itself:
 * it inserts the copy into the bin, then deletes the original.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ayou.frame.DOC;

import com.db.Comment_db;
import com.db.Pay_type_db;
import com.db.Product_class_db;
import com.db.Product_class_reback_db;
import com.db.Product_db;
import com.db.Product_reback;
import com.db.Slide_db;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;

/** D4, D5, D6, D9: products and classes with their recycle bins, pay types, comments, slides. */
public class CatalogDataTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	@Test
	public void productsAndClassesMoveToTheirRecycleBinsAndBack() {
		Product_class_db pcdb = new Product_class_db();
		assertTrue(pcdb.insert("目录类", "2025-05-01 00:00:00", "目录茶庄", "", "", "", "", "", "", "", "", "", "", ""));
		// getListAll is called twice, once for the array and once for its length, and the last
		// entry is taken as the class just inserted.
		DOC cls = pcdb.getListAll()[pcdb.getListAll().length - 1];
		int classid = cls.geti("classid");
		assertTrue(pcdb.update(classid, "showname", "新茶庄"));
		assertEquals("新茶庄", pcdb.getOne(classid).get("showname"));

		Product_db pdb = new Product_db();
		// The long form fills retain1 to retain15. The short form below leaves them out.
		assertTrue(pdb.insert("目录礼盒", classid, 1, 2, "30", "20", 8, "说明", "2025-05-01 00:00:00", "r1", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"r15"));
		assertTrue(pdb.insert("目录单品", classid, 1, 1, "10", "8", 3, "", "2025-05-02 00:00:00"));
		DOC[] products = pdb.getListByClassidAll(classid);
		// The product added later, by insert order and by create_time alike, is listed first.
		assertEquals("目录单品", products[0].get("name"));
		DOC box = products[1];
		assertEquals("r15", box.get("retain15"));
		assertEquals(2, pdb.getListByClassid(classid, 0, 10).length);
		// search matches part of a name, so 目录礼 finds only the gift box.
		assertEquals(1, pdb.search("目录礼", 0, 10).length);
		// The check uses >= because other tests add products to the same database.
		assertTrue(pdb.getCount().geti("num") >= 2);

		Product_reback prb = new Product_reback();
		// The bin keeps the product's own id, so the same productid works for update and delete
		// there after the original is gone.
		assertTrue(prb.insert(box.geti("productid"), box.get("name"), classid, 1, 2, "30", "20", 8, "说明", box.get("create_time")));
		assertTrue(pdb.delete(box.geti("productid")));
		assertEquals(0, pdb.getOne(box.geti("productid")).size());
		assertEquals(1, prb.search("目录礼", 0, 10).length);
		assertTrue(prb.update(box.geti("productid"), "price2", "18"));
		assertTrue(prb.delete(box.geti("productid")));
		assertEquals(0, prb.search("目录礼", 0, 10).length);

		Product_class_reback_db pcrb = new Product_class_reback_db();
		assertTrue(pcrb.insert(classid, "目录类", cls.get("create_time")));
		assertTrue(pcdb.delete(classid));
		assertEquals(0, pcdb.getOne(classid).size());
		assertTrue(pcrb.update(classid, "旧目录类"));
		assertEquals("旧目录类", pcrb.getOne(classid).get("name"));
		assertTrue(pcrb.delete(classid));
		assertEquals(0, pcrb.getOne(classid).size());
	}

	@Test
	public void payTypesAreTheInstalledThreeAndCanBeTurnedOff() {
		Pay_type_db ptdb = new Pay_type_db();
		// The installed pay types are the three checked here and in BaseTest, with payid 1 named
		// 货到付款.
		assertEquals("货到付款", ptdb.getOne(1).get("name"));
		assertTrue(ptdb.insert(5, "测试付款", "2", "0", "", "", "", "", "", "", ""));
		DOC[] all = ptdb.getListAll();
		int payid = all[all.length - 1].geti("payid");
		// The new pay type is left out of getListByState until its state is set to 1.
		assertEquals(all.length - 1, ptdb.getListByState().length);
		assertTrue(ptdb.update(payid, "state", "1"));
		assertEquals(all.length, ptdb.getListByState().length);
		assertTrue(ptdb.delete(payid));
		// After the test type is deleted, only the installed three remain.
		assertEquals(3, ptdb.getList(0, 10).length);
	}

	@Test
	public void commentsAreListedByClassStateAndType() {
		Comment_db cdb = new Comment_db();
		// Comments go under class 8801, which no other test in this suite uses, so the per-class
		// counts are exact.
		assertTrue(cdb.insert("路人", "好茶", 8801, 0, 0, new ayou.util.DateUtil().getCurTime(), "10.0.0.8", "", "", "", ""));
		assertTrue(cdb.insert("店家", "谢谢", 8801, 1, 1, "2025-01-01 00:00:00", "10.0.0.9", "", "", "", ""));
		DOC[] byClass = cdb.getListByClassid(8801, 0, 10);
		assertEquals(2, byClass.length);
		// The second insert is listed first, although its create_time is older than the first
		// comment's current time.
		assertEquals("谢谢", byClass[0].get("content"));
		assertEquals("谢谢", cdb.getListByClassAndState(8801, 1, 0, 10)[0].get("content"));
		// byClass[1] is the first comment, inserted with state 0. Setting it to 1 brings the
		// state-1 listing to two.
		assertTrue(cdb.update(byClass[1].geti("commentid"), "state", "1"));
		assertEquals(2, cdb.getListByClassAndState(8801, 1, 0, 10).length);
		assertTrue(cdb.getListByType(1, 0, 100).length >= 1);
		assertTrue(cdb.getCount().geti("num") >= 1);
		assertTrue(cdb.delete(byClass[0].geti("commentid")));
		assertEquals(1, cdb.getListByClassid(8801, 0, 10).length);
	}

	@Test
	public void slideInsertReplacesTheRowOfTheSameId() {
		Slide_db sdb = new Slide_db();
		assertTrue(sdb.insert(1, "600", "300", "2", "5", "a.jpg", "/a", "b.jpg", "/b", "", "", "", "", "", ""));
		// Inserting id 1 again replaces the whole row, so pic2 from the first insert is empty
		// afterwards.
		assertTrue(sdb.insert(1, "800", "300", "1", "5", "c.jpg", "/c", "", "", "", "", "", "", "", ""));
		DOC slide = sdb.getOne(1);
		assertEquals("800", slide.get("width"));
		assertEquals("c.jpg", slide.get("pic1"));
		assertEquals("", slide.get("pic2"));
	}
}
