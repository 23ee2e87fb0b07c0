/*
 * Checks the DOC key-value record, the DOCUtil array helpers, DOCSBuffer and List2DOCS, the XML
 * round trip through DOC2XML and XML2DOC, and ResinConf reading two settings-file layouts into one
 * lookup. Each test builds its DOCs with the doc helper and compares results as a string of ids,
 * so an expected "312" means the docs with ids 3, 1 and 2 in that order. The XML test assigns the
 * static FileUtil.encoding, which stays set for later tests in the same JVM.
 */
package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ayou.db.ResinConf;
import ayou.frame.DOC;
import ayou.frame.DOCSBuffer;
import ayou.frame.List2DOCS;
import ayou.util.DOCUtil;
import ayou.util.FileUtil;
import ayou.xml.DOC2XML;
import ayou.xml.XML2DOC;

import com.config.Config;
import com.util.ArrayListUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** U1 to U3: the DOC family, DOC and XML, Resin settings. */
public class DocXmlTest {

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException when
	 * it reads the missing value.
	 */
	static DOC doc(String... kv) {
		DOC d = new DOC();
		for (int i = 0; i < kv.length; i += 2)
			d.put(kv[i], kv[i + 1]);
		return d;
	}

	/**
	 * Joins each doc's "id" in array order, so both order and duplicates show in the result; a
	 * null element throws NullPointerException.
	 */
	static String ids(DOC[] docs) {
		StringBuilder sb = new StringBuilder();
		for (DOC d : docs)
			sb.append(d.get("id"));
		return sb.toString();
	}

	@Test
	public void docReadsTypedValuesAndTheFirstFineOfSeveralKeys() {
		// The padded " 12 " and the "empty" key with an empty value set up the trimming and
		// fallback cases checked below.
		DOC d = doc("n", " 12 ", "b", "yes", "f", "1.5", "empty", "", "alt", "x", "t", "2025-01-02 03:04:05");
		assertEquals("12", d.get("n"));
		assertEquals(12, d.geti("n"));
		assertEquals(12L, d.getl("n"));
		assertTrue(d.getb("b"));
		assertEquals(1.5, d.getd("f"), 0);
		assertEquals(0, d.geti("missing"));
		// A comma-separated key list yields the first key with a non-empty value: "empty" holds
		// "", so "alt" gives "x".
		assertEquals("x", d.get("empty,alt"));
		assertEquals("2025-01-02 03:04:05", d.getDate("t"));
		assertTrue(d.getLongTime("t") > 0);
	}

	@Test
	public void docUtilAddsSubtractsSortsAndCuts() {
		DOC[] a = { doc("id", "1", "v", "b"), doc("id", "2", "v", "a"), doc("id", "3", "v", "c") };
		DOC[] b = { doc("id", "2", "v", "z") };
		// add keeps both arrays whole, so id 2 appears twice.
		assertEquals("1232", ids(DOCUtil.add(a, b)));
		assertEquals("13", ids(DOCUtil.sub(a, b, "id")));
		// A doc lacking the "id" key removes nothing.
		assertEquals("123", ids(DOCUtil.sub(a, new DOC[] { doc("other", "2") }, "id")));
		assertEquals("1234", ids(DOCUtil.addone(a, doc("id", "4", "v", "d"))));
		// The true flag sorts descending: values c, b, a give ids 3, 1, 2, while false on the next
		// line gives a, b, c, or ids 2, 1, 3. clone keeps a in its first order for the later
		// asserts.
		assertEquals("312", ids(DOCUtil.sort(a.clone(), "v", true)));
		assertEquals("213", ids(DOCUtil.sort(a.clone(), "v", false)));
		assertEquals("321", ids(DOCUtil.multisort(a.clone(), new String[] { "id" }, new int[] { 1 }, true)));
		assertEquals("12", ids(DOCUtil.cut(a, 2)));
		// cut clamps counts past the end, so 5 on three docs returns all three. cut(a, 2, 1)
		// starts at index 2 and takes one doc, and cut(a, 1, 5) takes indexes 1 and 2.
		assertEquals("123", ids(DOCUtil.cut(a, 5)));
		assertEquals("3", ids(DOCUtil.cut(a, 2, 1)));
		assertEquals("23", ids(DOCUtil.cut(a, 1, 5)));
		// The ascending compare puts the prefix "a" before "ab".
		assertEquals("21", ids(DOCUtil.sort(new DOC[] { doc("id", "1", "v", "ab"), doc("id", "2", "v", "a") }, "v", false)));
		// Expected true although the two docs differ in both values.
		assertTrue(DOCUtil.isSame(a[0], b[0]));
		assertTrue(!DOCUtil.isFine(new DOC()));
	}

	@Test
	public void docUtilMainListsThisFolderWithSizes() throws Exception {
		// System.out is swapped for a buffer and restored in finally, so a failing main still
		// leaves later output intact.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(out, true, "UTF-8"));
			DOCUtil.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Expects a ten-digit zero-padded size between dashes, then a run of digits and dashes,
		// then the path. A 2345-byte pom.xml would appear as 0000002345.
		assertTrue(out.toString("UTF-8").matches(String.format("(?s).*-----%010d-----[-0-9]+-----\\./pom\\.xml\n.*", new File("pom.xml").length())));
	}

	@Test
	public void buffersAndListsTurnIntoDocArrays() {
		DOCSBuffer uniq = new DOCSBuffer(true);
		// With the unique flag, the two docs with id 1 count once, giving 2.
		uniq.append(new DOC[] { doc("id", "1"), doc("id", "1"), doc("id", "2") }, "id");
		assertEquals(2, uniq.size());
		uniq.append(doc("id", "3"));
		// The repeated id 3 is not added again, so the count is 4 rather than 5.
		uniq.append(new DOC[] { doc("id", "3"), doc("id", "4") });
		assertEquals(4, uniq.size());
		DOCSBuffer list = new DOCSBuffer();
		assertNull(list.output());
		list.append(doc("id", "5"));
		list.append(new DOC[] { doc("id", "6") });
		assertEquals("56", ids(list.output()));
		assertEquals("56", ids(List2DOCS.todocs(new ArrayListUtil().addDoc(list.output()))));
		assertEquals(0, List2DOCS.todocs(null).length);
	}

	@Test
	public void docsWrittenAsXmlAreReadBackBeforeAndAfterConfigInit() throws Exception {
		// The null in the middle is expected to be dropped, which is why two docs come back. The
		// name holds markup characters and Chinese text to exercise escaping and the GBK encoding.
		DOC[] docs = { doc("name", "张三<>", "n", "1"), null, doc("name", "李四") };
		FileUtil.encoding = "GBK";
		// Round 0 runs before Config.init and round 1 after it. Each round reads back both from
		// the written file and from the XML string.
		for (int round = 0; round < 2; round++) {
			if (round == 1)
				Config.init();
			File file = File.createTempFile("docs", ".xml");
			new DOC2XML().write(file.getPath(), docs);
			for (DOC[] back : new DOC[][] { new XML2DOC().read(file.getPath()), new XML2DOC().load(new DOC2XML().toString(docs)) }) {
				assertEquals(2, back.length);
				assertEquals("张三<>", back[0].get("name"));
				assertEquals("1", back[0].get("n"));
				assertEquals("李四", back[1].get("name"));
			}
		}
		// When an element name is given, each item element becomes one doc and its child elements
		// become its keys. The next line uses the default docs/doc/object layout with key
		// attributes.
		assertEquals("v", new XML2DOC().load("<r><item><k>v</k></item></r>", "item")[0].get("k"));
		assertEquals("v", new XML2DOC().load("<docs><doc><object key=\"k\">v</object></doc></docs>")[0].get("k"));
	}

	@Test
	public void resinSettingsOfBothVersionsShareOneMap() throws Exception {
		File r30 = File.createTempFile("resin30", ".conf");
		// Newer layout: the name is in jndi-name and the driver settings are child elements of
		// driver.
		Files.write(r30.toPath(), ("<resin><cluster><database><jndi-name>jdbc/a</jndi-name><driver><type>com.mysql.jdbc.Driver</type>"
				+ "<url>jdbc:mysql://h/a</url><user>u</user><password>p</password></driver></database></cluster></resin>").getBytes());
		File r20 = File.createTempFile("resin20", ".conf");
		// Older layout: the name is in res-ref-name and the settings are attributes of init-param
		// elements.
		Files.write(r20.toPath(), ("<caucho.com><resource-ref><res-ref-name>jdbc/b</res-ref-name><res-type>javax.sql.DataSource</res-type>"
				+ "<init-param driver-name=\"org.gjt.mm.mysql.Driver\"/><init-param url=\"jdbc:mysql://h/b\"/><init-param user=\"u2\"/>"
				+ "<init-param password=\"p2\"/><init-param max-connections=\"20\"/></resource-ref></caucho.com>").getBytes());
		// init loads the first file, then parseResin20 adds the second, and both names are looked
		// up afterwards. The source elements type and user come back under the keys driver and
		// username.
		ResinConf.init(r30.getPath());
		ResinConf.parseResin20(r20.getPath());
		DOC a = ResinConf.getConf("jdbc/a");
		assertArrayEquals(new String[] { "com.mysql.jdbc.Driver", "jdbc:mysql://h/a", "u", "p" },
				new String[] { a.get("driver"), a.get("url"), a.get("username"), a.get("password") });
		DOC b = ResinConf.getConf("jdbc/b");
		assertArrayEquals(new String[] { "jdbc/b", "org.gjt.mm.mysql.Driver", "jdbc:mysql://h/b", "u2", "p2" },
				new String[] { b.get("name"), b.get("driver"), b.get("url"), b.get("username"), b.get("password") });
		assertNull(ResinConf.getConf("jdbc/none"));
	}
}
