/*
 * Tests the IP range lookup against a hand-built database file, ImageMagick and ffmpeg run through
 * Command, and three HTTP clients against a local echo server. qqwry assembles the file from the
 * ip and int3 helpers, and two tests write it to disk before reading it. The media tests shell out
 * to /usr/bin tools, and the HTTP test starts the JDK HttpServer and stops it in finally.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ayou.ip.IPSeeker;
import ayou.system.Command;
import ayou.system.Ffmpeg;
import ayou.system.Imagick;

import com.sun.net.httpserver.HttpServer;
import com.util.GetPage;
import com.util.GetPageCommon;
import com.util.UrlPostUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

/** U7, U8, U12: IP lookup, ImageMagick and ffmpeg, HTTP clients. */
public class IpMediaHttpTest {

	/** A small QQWry file: a plain record, a country redirect (mode 2) and a whole redirect (mode 1). */
	static byte[] qqwry() throws Exception {
		// The header, records and index share one little-endian buffer; 200 bytes is more than the
		// 66 bytes written. The first 8 bytes are skipped here and filled with the header at the
		// end.
		ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
		b.position(8);
		int rec1 = b.position();
		// Record layout: a 4-byte end address of the range, then country and area as
		// zero-terminated GBK strings. rec1 starts at 8, "北京市" is 6 bytes and "联通" is 4, so the
		// record is 16 bytes and rec2 starts at 24.
		b.putInt(ip(1, 0, 0, 255)).put("北京市\0联通\0".getBytes("GBK"));
		int rec2 = b.position();
		// Mode 2 takes only the country from the 3-byte offset rec1 + 4 = 12 and keeps its own
		// area, 电信. This record is 13 bytes, so rec3 starts at 37.
		b.putInt(ip(203, 0, 113, 255)).put((byte) 2).put(int3(rec1 + 4)).put("电信\0".getBytes("GBK"));
		int rec3 = b.position();
		// Mode 1 sends the whole location to offset 12, so this range reads as rec1's country and
		// area. The record ends at 37 + 8 = 45, where the index begins.
		b.putInt(ip(203, 0, 114, 10)).put((byte) 1).put(int3(rec1 + 4));
		int first = b.position();
		// Each index entry is 7 bytes: the start address and a 3-byte record offset, sorted by
		// address. The entries sit at 45, 52 and 59.
		b.putInt(ip(1, 0, 0, 0)).put(int3(rec1));
		b.putInt(ip(203, 0, 113, 0)).put(int3(rec2));
		int last = b.position();
		b.putInt(ip(203, 0, 114, 0)).put(int3(rec3));
		// Absolute puts write the offsets of the first and last index entries into the header
		// without moving the position. The position still marks the 66-byte end used for the copy.
		b.putInt(0, first).putInt(4, last);
		byte[] out = new byte[b.position()];
		b.rewind();
		b.get(out);
		return out;
	}

	static int ip(int a, int b, int c, int d) {
		return (a << 24) | (b << 16) | (c << 8) | d;
	}

	/**
	 * Returns the low three bytes, least significant first; for example, 12 gives {12, 0, 0}.
	 */
	static byte[] int3(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16) };
	}

	@Test
	public void ipTestLooksUpTheDatabaseFileItNames() throws Exception {
		// The demo main is expected to read this fixed path. The file is deleted in finally, even
		// when main fails.
		File file = new File("d:\\qqwry.dat");
		Files.write(file.toPath(), qqwry());
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(out, true, "UTF-8"));
			ayou.ip.Test.main(new String[0]);
		} finally {
			System.setOut(old);
			file.delete();
		}
		// The expected country and area come from the mode 2 range.
		assertEquals("地址是:北京市 电信", out.toString("UTF-8").trim());
	}

	@Test
	public void ipSeekerFollowsRedirectsAndMissesOutsideTheRanges() throws Exception {
		File file = File.createTempFile("qqwry", ".dat");
		Files.write(file.toPath(), qqwry());
		IPSeeker seeker = new IPSeeker(file.getPath());
		assertEquals("北京市 联通", seeker.getAddress("1.0.0.7"));
		assertEquals("北京市 联通", seeker.getAddress("203.0.114.10"));
		assertEquals("", seeker.getAddress("203.0.114.11"));
		assertEquals("", seeker.getAddress("0.255.0.0"));
		assertEquals("", seeker.getAddress("not.an.ip"));
		assertEquals("", new IPSeeker("/no/such/file").getAddress("1.0.0.7"));
		Files.write(file.toPath(), new byte[] { 1, 2 });
		assertEquals("", new IPSeeker(file.getPath()).getAddress("1.0.0.7"));
	}

	@Test
	public void imagesAreScaledCroppedAndMeasured() throws Exception {
		File dir = Files.createTempDirectory("img").toFile();
		Command cmd = new Command();
		// process runs a command line and returns true for exit status 0, false otherwise; given a
		// writer, it collects the output. The backticks and quotes below are expected to be
		// handled as a shell would handle them.
		assertTrue(cmd.process("/usr/bin/convert -size 40x20 xc:red " + dir + "/in.png", null));
		assertFalse(cmd.process("exit 3", null));
		StringWriter echo = new StringWriter();
		assertTrue(cmd.process("echo `echo hi` 'a b'", echo));
		assertEquals("hi a b\n", echo.toString());

		Imagick im = new Imagick();
		assertArrayEquals(new int[] { 40, 20 }, im.getSize(dir + "/in.png"));
		// The folder out does not exist yet and the name has no extension, yet the file is
		// expected to be written as JPEG.
		assertTrue(im.scale(dir + "/in.png", dir + "/out/small", 20, 10));
		assertArrayEquals(new int[] { 20, 10 }, im.getSize(dir + "/out/small"));
		assertEquals("jpeg", im.getFormat(dir + "/out/small"));
		// Crops 10x5 at offset 2,2. A border of 2 left and right and 3 top and bottom then gives
		// 10 + 4 = 14 by 5 + 6 = 11.
		assertTrue(im.crop(dir + "/in.png", dir + "/crop.png", 10, 5, 2, 2));
		assertArrayEquals(new int[] { 10, 5 }, im.getSize(dir + "/crop.png"));
		assertTrue(im.border(dir + "/crop.png", dir + "/border.png", 2, 3, "blue"));
		assertArrayEquals(new int[] { 14, 11 }, im.getSize(dir + "/border.png"));
		// A missing image gives {0, 0} instead of failing.
		assertArrayEquals(new int[2], im.getSize(dir + "/none.png"));
	}

	@Test
	public void ffmpegTurnsSoundIntoMp3() throws Exception {
		File dir = Files.createTempDirectory("snd").toFile();
		// Generates one second of sine tone as input with ffmpeg's lavfi source.
		assertTrue(new Command().process("/usr/bin/ffmpeg -loglevel error -f lavfi -i sine=duration=1 " + dir + "/in.wav", null));
		// command is static, so it is restored in finally to leave other users of Ffmpeg
		// unaffected.
		String old = Ffmpeg.command;
		Ffmpeg.command = "/usr/bin/ffmpeg -loglevel error";
		try {
			new Ffmpeg().chmp3(dir + "/in.wav", dir + "/out.mp3");
		} finally {
			Ffmpeg.command = old;
		}
		StringWriter probe = new StringWriter();
		new Command().process("/usr/bin/ffprobe -v error -show_entries format=format_name -of csv=p=0 " + dir + "/out.mp3", probe);
		assertEquals("mp3", probe.toString().trim());
	}

	@Test
	public void httpClientsGetAndPostToAServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the URL. The
		// handler echoes the method, raw query and body, so each assert shows how a client sent
		// its data; a missing query prints as null.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] out = ("<p>" + ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body + "</p><a href=x>链接</a>").getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
		try {
			// The trailing newline in each expected body is added on the client side; the server
			// sends none.
			assertEquals("<p>GET null </p><a href=x>链接</a>\n", new GetPage().get(url, "UTF-8", ""));
			GetPageCommon gpc = new GetPageCommon();
			String got = gpc.getContent(url, "a=1", "UTF-8");
			assertEquals("<p>GET a=1 </p><a href=x>链接</a>\n", got);
			// The extra arguments make the same parameters go in a POST body instead of the query.
			assertEquals("<p>POST null b=2</p><a href=x>链接</a>\n", gpc.getContent(url, "b=2", "UTF-8", -1, true, 0));
			HashMap<String, String> form = new HashMap<String, String>();
			form.put("c", "3");
			assertTrue(gpc.getContent(url, form, "UTF-8").contains("POST null c=3"));
			// Port 1 has no listener, so both the GET and the form POST give "".
			assertEquals("", gpc.getContent("http://127.0.0.1:1/none", "", "UTF-8"));
			assertEquals("", gpc.getContent("http://127.0.0.1:1/none", form, "UTF-8"));
			assertEquals("a=1", gpc.getPatternStr(got, "GET (.*?) ", 1));
			assertEquals("<p>GET a=1 </p><br />链接", gpc.getPatternStrs(got, "<p>.*").get(0));
			// 25 rows at 10 per page round up to 3 pages.
			assertEquals(3, gpc.getPageCount(25, 10));
			assertTrue(GetPageCommon.isEmail("a.b@sina.test"));
			assertFalse(GetPageCommon.isEmail("a@b"));
			assertEquals("订单", gpc.BASE64decode(gpc.BASE64encode("订单"), "UTF-8"));

			UrlPostUtil post = new UrlPostUtil(url);
			post.setCharSet("UTF-8");
			post.setParameter("k", "v w");
			post.setParameter("z", "1");
			// The space is form-encoded as +, and the parameters come in the order they were set.
			assertTrue(post.sendPostRequest().startsWith("<p>POST null k=v+w&z=1</p>"));
			// sendXmlRequest sends the text as the raw request body.
			assertTrue(post.sendXmlRequest("<x>链接</x>").startsWith("<p>POST null <x>链接</x></p>"));
		} finally {
			server.stop(0);
		}
	}
}
