/*
 * Runs the web application in embedded Jetty against a real MySQL server and GreenMail, for tests
 * that drive it over HTTP. start runs once per JVM: it resets the settings file, drops the test
 * database, starts Jetty and installs through install.jsp, leaving the base URL in a static field.
 * request builds every call on that URL, so start must run before it. The mail helpers and the
 * proxy-based fake request, session and response serve the unit tests, which need no server.
 */
package support;

import com.config.Config;
import com.config.ConfigUtil;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The program as a user runs it: the real web.xml and pages in Jetty, installed once per test
 * run into the database shop_test through install.jsp, and GreenMail as the SMTP server.
 */
public class TestServer {
	public static final String DB = "shop_test";
	public static final String ADMIN = "admin";
	public static final String PASSWORD = "secret123";
	/**
	 * The settings file on the classpath. start and a shutdown hook both overwrite it with the
	 * source copy, so settings changed through set do not carry into the next run.
	 */
	private static final Path CONFIG = Paths.get("target/classes/com/config/config.xml");

	/**
	 * Set once by start; request builds every URL from it.
	 */
	public static String base;
	/**
	 * The response of the install done by start.
	 */
	public static Response firstInstall;
	public static GreenMail mail;

	/** Starts Jetty and installs the program once, on a fresh settings file and database. */
	public static synchronized void start() throws Exception {
		// A repeat call returns at once, and synchronized keeps two callers from both starting a
		// server.
		if (base != null)
			return;
		// Restored before ConfigUtil.init, so the settings read at start are the source ones.
		Files.copy(Paths.get("src/main/resources/com/config/config.xml"), CONFIG, StandardCopyOption.REPLACE_EXISTING);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				Files.copy(Paths.get("src/main/resources/com/config/config.xml"), CONFIG, StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		ConfigUtil.init();
		// Drops the test database so that install.jsp always runs on an empty one.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/mysql", "root", "")) {
			c.createStatement().execute("drop database if exists " + DB);
		}
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		Server server = new Server(0);
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		// Parent loader priority makes the web app load classes from the test classpath first, so
		// the app and the tests share the same static Config state.
		context.setParentLoaderPriority(true);
		context.setConfigurations(new Configuration[] { new AnnotationConfiguration(), new WebInfConfiguration(), new WebXmlConfiguration() });
		// Lets the annotation scan include the apache-jsp jar on the container classpath, so its
		// servlet container initializer, which sets up JSP, is found.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
		server.setHandler(context);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		firstInstall = install();
	}

	public static Response install() throws Exception {
		// Posts the install form with the database and admin account from the constants; login
		// uses the same admin name and password.
		return request("POST", "/install.jsp", null, "dbhost", "127.0.0.1", "dbuser", "root", "dbpwd", "", "basedb", DB, "adminname", ADMIN,
				"adminpwd", PASSWORD);
	}

	/** GreenMail on 127.0.0.1:25, where SendMail reaches smtp.sina.test through the test hosts file. */
	public static synchronized GreenMail mail() {
		if (mail == null) {
			// Created on first use and kept for the life of the JVM. Authentication is disabled,
			// so any SMTP login is accepted.
			mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
			mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
			mail.start();
		}
		return mail;
	}

	/** Waits for a received mail whose subject and text hold every text given. */
	public static MimeMessage mailWith(String... texts) throws Exception {
		// Polls up to 100 times, 100 ms apart (about 10 seconds), and gives null if nothing
		// matches. With no texts, the first received message matches.
		for (int i = 0; i < 100; i++) {
			for (MimeMessage m : mail().getReceivedMessages()) {
				// Subject and body text are searched together, so a text can be found in either.
				String text = m.getSubject() + text(m.getContent());
				boolean all = true;
				for (String t : texts)
					all &= text.contains(t);
				if (all)
					return m;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Walks nested multiparts depth first and joins every part's content; a content that is not a
	 * multipart is turned into a string.
	 */
	private static String text(Object content) throws Exception {
		if (!(content instanceof Multipart))
			return String.valueOf(content);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ((Multipart) content).getCount(); i++)
			sb.append(text(((Multipart) content).getBodyPart(i).getContent()));
		return sb.toString();
	}

	/** Changes a setting the way the program does: written to the file, then read again. */
	public static void set(String key, String value) {
		new Config().set(key, value);
		// Reloads the settings so the new value takes effect in this JVM.
		ConfigUtil.init();
	}

	/** Logs the admin in and gives the session cookie. */
	public static String login() throws Exception {
		Response r = request("POST", "/AdminLoginServlet", null, "username", ADMIN, "password", PASSWORD);
		// The JSESSIONID cookie from the response, or null if none was set.
		return r.cookie;
	}

	public static Response request(String method, String path, String cookie, String... params) throws Exception {
		return request(method, path, cookie, new HashMap<String, String>(), params);
	}

	public static Response request(String method, String path, String cookie, Map<String, String> headers, String... params) throws Exception {
		StringBuilder query = new StringBuilder();
		// Only values are URL-encoded, and names are used as given. A GET carries the query in the
		// URL, a POST in the body.
		for (int i = 0; i < params.length; i += 2)
			query.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		boolean post = method.equals("POST");
		HttpURLConnection c = (HttpURLConnection) new URL(base + path + (post || query.length() == 0 ? "" : "?" + query)).openConnection();
		// Redirects are not followed, so a test can check the status and the Location header.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(method);
		// A Referer pointing at the login page is added unless the caller gives one. The caller's
		// headers are applied after it.
		if (!headers.containsKey("Referer"))
			c.setRequestProperty("Referer", base + "/admin/login.jsp");
		for (Map.Entry<String, String> h : headers.entrySet())
			c.setRequestProperty(h.getKey(), h.getValue());
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		if (post) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(query.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		Response r = new Response();
		r.status = c.getResponseCode();
		r.location = c.getHeaderField("Location");
		r.type = c.getContentType();
		// The cookie passed in is kept unless the response sets a new JSESSIONID; its name=value
		// part before the first ';' then replaces it.
		r.cookie = cookie;
		for (String setCookie : c.getHeaderFields().getOrDefault("Set-Cookie", new java.util.ArrayList<String>()))
			if (setCookie.startsWith("JSESSIONID"))
				r.cookie = setCookie.split(";")[0];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A status of 400 or more has its body on the error stream, which can be null; the body
		// then stays empty.
		try (InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream()) {
			if (in != null)
				in.transferTo(bytes);
		}
		r.bytes = bytes.toByteArray();
		// The raw bytes are kept for content that is not text, and body decodes them as UTF-8.
		r.body = new String(r.bytes, StandardCharsets.UTF_8);
		return r;
	}

	public static class Response {
		public int status;
		public String location;
		public String type;
		public String cookie;
		public String body;
		public byte[] bytes;
	}

	/** A response that takes whatever is written to it. */
	public static HttpServletResponse fakeResponse() {
		// Every call returns null, so methods returning void or objects work. A method returning a
		// primitive throws NullPointerException when the proxy's null is unboxed.
		return (HttpServletResponse) Proxy.newProxyInstance(TestServer.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				(p, m, a) -> null);
	}

	/** A request holding the parameters given ("header:Name" for a header), and a session of its own, for the classes that take one. */
	public static HttpServletRequest fakeRequest(String... params) {
		// Parameters come as name, value pairs, and a later pair with the same name replaces the
		// earlier one.
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2)
			values.put(params[i], params[i + 1]);
		Map<String, Object> attributes = new HashMap<String, Object>();
		// Each fake request gets its own session, backed by a map that holds only attributes. All
		// other session methods return null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(TestServer.class.getClassLoader(), new Class[] { HttpSession.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getAttribute":
						return attributes.get(a[0]);
					case "setAttribute":
						return attributes.put((String) a[0], a[1]);
					default:
						return null;
					}
				});
		// Parameters and "header:"-prefixed entries share one map, so getHeader("X") reads the
		// entry "header:X". The remote address and server name are fixed. Other calls return null,
		// with the same primitive-return limit as fakeResponse.
		return (HttpServletRequest) Proxy.newProxyInstance(TestServer.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getParameter":
						return values.get(a[0]);
					case "getHeader":
						return values.get("header:" + a[0]);
					case "getSession":
						return session;
					case "getRemoteAddr":
						return "127.0.0.1";
					case "getServerName":
						return "localhost";
					default:
						return null;
					}
				});
	}
}
