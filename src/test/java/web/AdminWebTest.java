/*
 * Drives the admin side through HTTP requests to the server that TestServer starts, covering
 * install, form and ajax login, the captcha, logout and the admin home page. Tests check response
 * status, redirect target, body text and cookies, and sometimes also the database or Config. Every
 * test shares one server and one database, so a test that changes a setting with TestServer.set
 * restores it in a finally block.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.config.Config;
import com.config.ConfigUtil;
import com.db.Order_list_db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;
import support.TestServer.Response;

/** W1 to W5: install, admin login, captcha, logout and the admin home, through the real web.xml. */
public class AdminWebTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	@Test
	public void installCreatesTablesAndAdminAndRunAgainReportsThemPresent() throws Exception {
		// The body is passed as the assertion message, so a failed install shows the page it
		// produced.
		assertTrue(TestServer.firstInstall.body, TestServer.firstInstall.body.contains("表14创建成功"));
		assertTrue(TestServer.firstInstall.body.contains("帐号admin创建成功"));
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + TestServer.DB, "root", "")) {
			ResultSet rs = c.createStatement().executeQuery("select count(*) from information_schema.tables where table_schema='" + TestServer.DB + "'");
			rs.next();
			// The schema is expected to hold 15 tables after install, and shop_pay_type is
			// expected to be seeded with 3 rows.
			assertEquals(15, rs.getInt(1));
			rs = c.createStatement().executeQuery("select count(*) from shop_pay_type");
			rs.next();
			assertEquals(3, rs.getInt(1));
		}
		assertEquals(TestServer.DB, Config.get("basedb"));

		// Clearing the installed flag lets install run a second time. That run finds table 1
		// already present and the admin account already installed, and reports both instead of
		// failing.
		TestServer.set("installed", "0");
		Response again = TestServer.install();
		assertTrue(again.body.contains("表1创建失败，原因：已存在！"));
		assertTrue(again.body.contains("已经安装了系统，请直接登陆即可！"));
	}

	@Test
	public void loginLandsInAdminFolderAndHomeListsOrders() throws Exception {
		// Seeds an order in state "01" whose contact text is what the home page check below looks
		// for.
		new Order_list_db().insert(0, 0, "1", "99", "1", 1, "01", "首页测试", "13500000001", 0, "地址", "", "", "127.0.0.1", "2026-01-01 00:00:00", "", "", "", "", "");
		Response login = TestServer.request("POST", "/AdminLoginServlet", null, "username", TestServer.ADMIN, "password", TestServer.PASSWORD);
		// A good login is answered with a 302 redirect into the admindir folder, which is "admin"
		// here. The cookie it returns carries the session used for the rest of this test.
		assertEquals(302, login.status);
		assertEquals(TestServer.base + "/admin/", login.location);
		assertTrue(ConfigUtil.isInstalled);
		assertEquals("admin", Config.get("admindir"));
		assertEquals(TestServer.base + "/", Config.get("domain"));

		Response home = TestServer.request("GET", "/admin/", login.cookie);
		assertEquals(200, home.status);
		assertTrue(home.body.contains("首页测试"));
		assertTrue(home.body.contains("新订单"));
		assertTrue(home.body.contains("货到付款"));
		assertTrue(home.body.contains("ExportExcelServlet"));
		assertTrue(home.body.contains("AdminLogoutServlet"));

		Response logout = TestServer.request("GET", "/AdminLogoutServlet", login.cookie);
		assertEquals(302, logout.status);
		// The same cookie is redirected to login.jsp after logout, so logout ended the session
		// rather than only redirecting.
		Response after = TestServer.request("GET", "/admin/", login.cookie);
		assertEquals(302, after.status);
		assertTrue(after.location.endsWith("/admin/login.jsp"));
	}

	@Test
	public void wrongPasswordAnswersTheErrorAlert() throws Exception {
		Response r = TestServer.request("POST", "/AdminLoginServlet", null, "username", TestServer.ADMIN, "password", "nope");
		assertEquals(200, r.status);
		assertTrue(r.body.contains("帐号或密码错误"));
		assertTrue(r.body.contains("/admin/login.jsp"));
	}

	@Test
	public void ajaxLoginAnswersOkAndNo() throws Exception {
		// With action=ajlg the servlet answers a bare "ok" or "no" body instead of a redirect or
		// an alert page.
		assertEquals("ok", TestServer.request("POST", "/AdminLoginServlet", null, "action", "ajlg", "username", TestServer.ADMIN, "password", TestServer.PASSWORD).body);
		assertEquals("no", TestServer.request("POST", "/AdminLoginServlet", null, "action", "ajlg", "username", TestServer.ADMIN, "password", "x").body);
	}

	@Test
	public void captchaIsAJpegAndAWrongCodeIsRefusedWhenVcodeIsOn() throws Exception {
		Response login = TestServer.request("GET", "/admin/login.jsp", null);
		// With vcode off, which is the default setting, the login page has no verifycode field.
		assertTrue(!login.body.contains("verifycode"));
		Response image = TestServer.request("GET", "/VerifyServlet", null);
		assertEquals("image/jpeg", image.type);
		// A JPEG starts with the bytes FF D8, so this confirms the image data is really JPEG.
		assertEquals(0xFF, image.bytes[0] & 0xFF);
		assertEquals(0xD8, image.bytes[1] & 0xFF);

		TestServer.set("vcode", "1");
		try {
			assertTrue(TestServer.request("GET", "/admin/login.jsp", null).body.contains("VerifyServlet"));
			// image.cookie sends the session that received the captcha, so the wrong code "zzzz"
			// is checked against a real stored code, not against a missing one.
			Response r = TestServer.request("POST", "/AdminLoginServlet", image.cookie, "username", TestServer.ADMIN, "password", TestServer.PASSWORD,
					"verifycode", "zzzz");
			assertTrue(r.body.contains("验证码错误"));
			assertEquals("no", TestServer.request("POST", "/AdminLoginServlet", image.cookie, "action", "ajlg", "username", TestServer.ADMIN, "password",
					TestServer.PASSWORD, "verifycode", "zzzz").body);
		} finally {
			// Turns vcode off again so later tests in the shared server can log in without a code.
			TestServer.set("vcode", "0");
		}
	}
}
