/*
 * Integration tests for accounts and admins, run after TestServer.start has prepared the server
 * once for the class. Registration and password-change refusals are checked through refused, by
 * their exact IllegalArgumentException messages. Cookie handling is checked with proxy request and
 * response objects that share one cookie list. Admin login, the session check and the password
 * change run on fake requests from TestServer. Each test uses its own user names so rows left
 * behind in the shared database do not collide.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ayou.frame.DOC;

import com.db.Account_db;
import com.db.Admin_db;
import com.util.MD5;
import com.zenvevan.Account_bs;
import com.zenvevan.AdminService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;

/** D10, D11: accounts and admins. */
public class AccountTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Passes only when the call throws IllegalArgumentException with exactly this message.
	 * Returning normally fails the test, and any other exception propagates.
	 */
	static void refused(String message, Runnable call) {
		try {
			call.run();
			fail("expected " + message);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void registrationRefusesBadInputAndTakenIds() {
		Account_bs bs = new Account_bs();
		// The row read back must hold the password as given and the IP passed as the last
		// argument.
		bs.reg(0, "user1", "pw", "pw", "问", "答", 0, 1, "10.0.0.1");
		DOC doc = new Account_db().getOne(0, "user1");
		assertEquals("pw", doc.get("password"));
		assertEquals("10.0.0.1", doc.get("last_ip"));
		// The refusals are checked in order: a taken id, a blank name, then mismatched passwords,
		// the last one on a new id so that only that rule applies.
		refused("该帐号已经注册", () -> bs.reg(0, "user1", "x", "x", "", "", 0, 1, ""));
		refused("用户名不正确", () -> bs.reg(0, " ", "x", "x", "", "", 0, 1, ""));
		refused("密码输入错误", () -> bs.reg(0, "user2", "x", "y", "", "", 0, 1, ""));
		// The refused registration must not leave a row for user2.
		assertFalse(new Account_bs().checkHasId("user2"));
	}

	@Test
	public void passwordChangeChecksEachRule() {
		Account_bs bs = new Account_bs();
		bs.reg(0, "user3", "old", "old", "", "", 0, 1, "");
		// Each call breaks exactly one rule and keeps the others valid, so the message shows which
		// check fired.
		refused("没有登录", () -> bs.chpassword(0, "", "old", "n", "n"));
		refused("密码填写不正确", () -> bs.chpassword(0, "user3", "", "n", "n"));
		refused("两次输入密码不正确", () -> bs.chpassword(0, "user3", "old", "n", "m"));
		refused("用户不存在", () -> bs.chpassword(0, "nobody", "old", "n", "n"));
		refused("旧密码输入错误", () -> bs.chpassword(0, "user3", "bad", "n", "n"));
		bs.chpassword(0, "user3", "old", "new", "new");
		Account_db adb = new Account_db();
		assertEquals("user3", adb.chklogin(0, "user3", "new").get("id"));
		// Setting state to -1 makes chklogin return an empty DOC even with the right password.
		adb.update(0, "user3", "state", "-1");
		assertEquals(0, adb.chklogin(0, "user3", "new").size());
		assertTrue(adb.delete("user3", 0));
		assertEquals(0, adb.isExists(0, "user3").size());
	}

	@Test
	public void cookiesAreSetForTheParentDomain() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		// Dynamic proxies stand in for the servlet objects. The response adds each cookie to the
		// shared list and returns null for every other method. The request reports the server name
		// and hands back that same list as its cookies, so getCookie sees what was added.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("addCookie") ? cookies.add((Cookie) a[0]) : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getServerName") ? "www.shop.example.com.cn" : m.getName().equals("getCookies") ? cookies.toArray(new Cookie[0]) : null);
		Account_bs bs = new Account_bs();
		bs.saveCookie(request, response, "name", "茶");
		bs.saveSearchCookie(request, response, "q", "a b");
		bs.deleteCookie(request, response, "old");
		assertEquals(".example.com.cn", cookies.get(0).getDomain());
		assertEquals(-1, cookies.get(0).getMaxAge());
		// 1512000 seconds is 17.5 days. The plain cookie has -1, so it lasts only for the browser
		// session, and the deleted cookie has 0.
		assertEquals(1512000, cookies.get(1).getMaxAge());
		assertEquals(0, cookies.get(2).getMaxAge());
		// Values come back URL-encoded as UTF-8, so 茶 reads as three percent-escaped bytes and the
		// space in "a b" becomes +.
		assertEquals("%E8%8C%B6", bs.getCookie(request).get("name"));
		assertEquals("a+b", bs.getCookie(request).get("q"));
	}

	@Test
	public void adminLoginPutsTheAdminInTheSessionAndPasswordChangeChecksEachRule() throws Exception {
		AdminService as = new AdminService();
		// The admin is stored with the MD5 of its password, while login receives the plain text
		// from the request.
		assertTrue(as.addAdmin(1, "boss", MD5.getMD5("pw1")));
		HttpServletRequest request = TestServer.fakeRequest("mode", "1", "username", "boss", "password", "pw1");
		// A successful login must leave the admin in the session so that chklogin on the same
		// request finds it. A fresh fake request has no admin there and gives "".
		assertTrue(as.login(request, TestServer.fakeResponse()));
		assertEquals("boss", as.chklogin(request).get("adminid"));
		// Login records the client address as last_ip.
		assertEquals("127.0.0.1", new Admin_db().getOne(1, "boss").get("last_ip"));
		assertFalse(as.login(TestServer.fakeRequest("mode", "1", "username", "boss", "password", "bad"), TestServer.fakeResponse()));
		assertEquals("", as.chklogin(TestServer.fakeRequest()).get("adminid"));

		// This request lacks newpassword2, so it fails the filled-in check before the old password
		// is compared.
		refused("密码填写不正确", () -> as.chpassword(TestServer.fakeRequest("oldpassword", "pw1", "newpassword1", "n"), 1, "boss"));
		refused("两次输入密码不正确", () -> as.chpassword(TestServer.fakeRequest("oldpassword", "pw1", "newpassword1", "n", "newpassword2", "m"), 1, "boss"));
		refused("用户不存在", () -> as.chpassword(TestServer.fakeRequest("oldpassword", "pw1", "newpassword1", "n", "newpassword2", "n"), 1, "nobody"));
		refused("旧密码输入错误", () -> as.chpassword(TestServer.fakeRequest("oldpassword", "bad", "newpassword1", "n", "newpassword2", "n"), 1, "boss"));
		as.chpassword(TestServer.fakeRequest("oldpassword", "pw1", "newpassword1", "pw2", "newpassword2", "pw2"), 1, "boss");
		assertTrue(as.login(TestServer.fakeRequest("mode", "1", "username", "boss", "password", "pw2"), TestServer.fakeResponse()));

		Admin_db adb = new Admin_db();
		// Exactly one admin row is listed for first argument 1: the one added above.
		assertEquals(1, adb.getListByMode(1, 0, 10).length);
		assertTrue(adb.delete(1, "boss"));
		assertEquals(0, adb.getOne("boss").size());
	}
}
