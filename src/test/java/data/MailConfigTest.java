/*
 * Sends mail to the GreenMail server started by TestServer.mail, checks the order-notice template
 * filled from a stored order, and round-trips settings through Config. Sent mail is found by
 * subject and body through TestServer.mailWith.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.config.Config;
import com.config.ConfigUtil;
import com.db.Order_list_db;
import com.db.Product_class_db;
import com.db.Product_db;
import com.priritor.EmailAdd;
import com.priritor.EmailContentGet;
import com.priritor.SendMail;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;

/** D12, D13: mail through GreenMail, and the settings file. */
public class MailConfigTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
		TestServer.mail();
	}

	@Test
	public void htmlAndTextMailReachTheServerNamedByOutemail() throws Exception {
		// Each sender entry is one comma-separated string: address, user, password, SMTP host and
		// port.
		assertEquals("shop@sina.test,shop,secret,smtp.sina.test,25", EmailAdd.getEmailist().get(0));
		SendMail sm = new SendMail();
		assertTrue(sm.sendHtmlMail("buyer@sina.test", "，通知", "UTF-8", "致<#邮件地址#>：HTML正文"));
		MimeMessage m = TestServer.mailWith("buyer，通知", "致buyer：HTML正文");
		assertNotNull(m);
		assertEquals("shop@sina.test", ((javax.mail.internet.InternetAddress) m.getFrom()[0]).getAddress());
		// An invalid recipient makes sendHtmlMail return false rather than throw.
		assertFalse(sm.sendHtmlMail("not-an-address", "t", "UTF-8", "x"));

		SendMail.sendTxtMail(false, "smtp.sina.test", "shop", "secret", "reader@sina.test", "shop@sina.test", "纯文本", "UTF-8", "纯文本正文");
		assertNotNull(TestServer.mailWith("纯文本", "纯文本正文"));
	}

	@Test
	public void noticeTemplateIsFilledFromTheOrder() {
		new Product_class_db().insert("模板类", "2025-01-01 00:00:00", "", "", "", "", "", "", "", "", "", "", "", "");
		int classid = new Product_class_db().getListAll()[new Product_class_db().getListAll().length - 1].geti("classid");
		new Product_db().insert("模板品", classid, 1, 1, "9", "8", 1, "", "2025-01-01 00:00:00");
		int productid = new Product_db().search("模板品", 0, 1)[0].geti("productid");
		Order_list_db oldb = new Order_list_db();
		// The remark 留言$1 is expected verbatim in the mail, so the template fill must not treat $1
		// as a group reference.
		oldb.insert(productid, classid, "9", "8", "1", 3, "01", "钱七", "13700000001", 0, "南京", "留言$1", "", "10.7.7.7", "2025-01-01 09:00:00", "http://buy.test/",
				"http://ref.test/", "", "", "");
		String mail = new EmailContentGet().getClient(oldb.getLastid());
		// The fragments include the order id between tags, the class and product names joined by a
		// space, the price 8, pay type 3 shown as 银行汇款, the order's IP and URLs, and the admin
		// link built from the domain setting.
		for (String part : new String[] { ">" + oldb.getLastid() + "<", "2025-01-01 09:00:00", "模板类 模板品", "留言$1", ">8<", "钱七", "13700000001", "南京", "新订单",
				"银行汇款", "10.7.7.7", "http://buy.test/", "http://ref.test/", Config.get("domain") + "/admin" })
			assertTrue(part, mail.contains(part));
		// No # left in the mail means every template mark was replaced.
		assertFalse(mail.contains("#"));
	}

	@Test
	public void setWritesTheFileAndInitReadsItBack() {
		String version = Config.get("version");
		// Config.main is expected to change version. set then puts the old value back and is
		// checked through get.
		Config.main(new String[0]);
		assertNotEquals(version, Config.get("version"));
		TestServer.set("version", version);
		assertEquals(version, Config.get("version"));

		TestServer.set("usedel", "1");
		// Setting usedel also updates the static ConfigUtil.usedel flag.
		assertTrue(ConfigUtil.usedel);
		assertEquals(1, Config.geti("usedel"));
		TestServer.set("usedel", "0");
		assertFalse(ConfigUtil.usedel);
		new Config().set("no_such_key", "x");
		// After init rereads the file, the unknown key set above reads as "", so it does not
		// survive a reload.
		Config.init();
		assertEquals("", Config.get("no_such_key"));
	}
}
