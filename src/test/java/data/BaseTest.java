/*
 * Exercises BASE against the installed schema: paged reads with the found-row count, inserts with
 * the {autovalue} placeholder and the last id, error reporting, SQL printing for the log,
 * table-error repair logging and the pool setting. Each BASE comes from base(), with its database
 * name taken from Config. TestServer.start runs once before the class.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ayou.db.BASE;
import ayou.frame.DOC;
import ayou.util.FileUtil;

import com.config.Config;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestServer;

/** D1: BASE against the schema that installAll made. */
public class BaseTest {

	static BASE base() {
		BASE b = new BASE();
		b.database = Config.get("basedb");
		return b;
	}

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	@Test
	public void readsPagesWithTheRealCountAndOneRow() {
		BASE b = base();
		// Each parameter carries a type prefix in its first character. As the expected SQL further
		// down shows, ! and ^ become unquoted numbers, while $ or no prefix become quoted text.
		// Here limit 1,2 skips the first of the three pay types.
		DOC[] docs = b.getData("select SQL_CALC_FOUND_ROWS * from shop_pay_type order by payid limit ?,?", new String[] { "!1", "!2" });
		assertEquals(2, docs.length);
		assertEquals("支付宝", docs[0].get("name"));
		assertEquals(3, b.getRealCount());
		assertEquals("银行汇款", b.getOne("select name from shop_pay_type where payid=?", new String[] { "^3" }).get("name"));
		// A missing row gives an empty DOC rather than null.
		assertEquals(0, b.getOne("select * from shop_pay_type where payid=?", new String[] { "!999" }).size());
	}

	@Test
	public void writesExpandAutovalueAndGiveTheLastId() {
		// {autovalue} becomes one ? per parameter, here three.
		assertEquals("insert into t values (?,?,?)", BASE.formatSql("insert into t values {autovalue}", new String[] { "a", "b", "c" }));
		BASE b = base();
		assertTrue(b.setDataAndGetId("insert into shop_comment (name,content,classid,type,state,create_time,ip,retain1,retain2,retain3,retain4) values {autovalue}",
				new String[] { "基础", "内容", "!7", "!0", "!1", "2026-01-01 00:00:00", "1.2.3.4", "", "", "", "" }));
		int id = b.getLastid();
		assertTrue(id > 0);
		assertEquals("7", b.getOne("select classid from shop_comment where commentid=?", new String[] { "!" + id }).get("classid"));
		// The # prefix sends 1.5, which is read back as "1.5".
		assertTrue(b.setData("update shop_comment set retain1=? where commentid=?", new String[] { "#1.5", "!" + id }));
		assertEquals("1.5", b.getOne("select retain1 from shop_comment where commentid=?", new String[] { "!" + id }).get("retain1"));
	}

	@Test
	public void failuresAnswerEmptyOrFalseAndDuplicatesRecordNoError() {
		BASE b = base();
		// payid 1 already exists, so the insert fails. getError then holds only "<li>" with no
		// message after it, while the missing table below records a read-failure message.
		assertFalse(b.setData("insert into shop_pay_type (payid,name) values (?,?)", new String[] { "!1", "again" }));
		assertEquals("<li>", b.getError());
		assertEquals(0, b.getData("select * from no_such_table", null).length);
		assertTrue(b.getError().contains("读取数据库失败"));
	}

	@Test
	public void getSqlPrintsEachPrefixForTheLog() {
		assertEquals("select * from t where a='x' and b=5 and c=7 and d='y' and e=?",
				base().getSQL("select * from t where a=? and b=? and c=? and d=? and e=?", new String[] { "$x", "!5", "^7", "y", null }));
	}

	@Test
	public void tableErrorsAnswerEmptyAndWriteRepairLogOncePerTable() throws Exception {
		File dir = Files.createTempDirectory("mysql").toFile();
		String old = BASE.mysqldir;
		BASE.mysqldir = dir.getPath();
		BASE.usePool(true); // as the program starts, with the shipped setting usepool 0
		try {
			// The block raises an error whose message names shop_product. This yields a table
			// error without damaging any real table, and getData still returns an empty array.
			assertEquals(0, base().getData("BEGIN NOT ATOMIC SIGNAL SQLSTATE 'HY000' SET MESSAGE_TEXT = 'General error on table ''shop_product'''; END", null).length);
			Exception e = new Exception("Got error 127 from storage engine on table 'shop_order_list'");
			// The same error is logged twice, yet the expected file holds one line per table, so a
			// table already logged is not written again.
			base().logTableError(e);
			base().logTableError(e);
			// Each line is a myisamchk -o command for the table's path under mysqldir. mysqldir
			// points at a temp dir, so the configured directory is not written to.
			String repair = BASE.mysqldir + "/bin/myisamchk -o " + BASE.mysqldir + "/data/";
			assertEquals(repair + "shop_product\n" + repair + "shop_order_list\n", FileUtil.read(BASE.mysqldir + "/data/repair.log"));
		} finally {
			BASE.mysqldir = old;
		}
	}

	@Test
	public void poolSettingOutsideAContainerFallsBackToADirectConnection() {
		// With usepool 1 but no container there is no pool to look up, and queries must still work
		// over a direct connection. The finally block restores 0 for the other tests.
		TestServer.set("usepool", "1");
		BASE.usePool(true);
		try {
			assertEquals("货到付款", base().getOne("select name from shop_pay_type where payid=?", new String[] { "!1" }).get("name"));
			assertEquals(3, base().getData("select * from shop_pay_type", null).length);
			assertTrue(base().setData("update shop_pay_type set retain4=? where payid=?", new String[] { "pool", "!1" }));
		} finally {
			TestServer.set("usepool", "0");
		}
	}
}
