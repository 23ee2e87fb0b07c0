/*
 * Runs SQL against the database named by the database field and turns each row into a DOC of
 * column name to string value. Every query or update opens a fresh connection through open(),
 * binds parameters with setPstmt's prefix convention, runs, and closes the connection in a finally
 * block, so conn is live only inside one call. The public wrappers catch exceptions, append a
 * message to error and return an empty result or false, while the WithException variants throw.
 * Side results such as rowcount, realcount and lastid stay on the instance until a later call
 * overwrites them, and the pool flags are static, shared by every instance.
 */
package ayou.db;

import ayou.frame.DOC;
import ayou.util.FileUtil;
import ayou.util.ParamUtil;
import ayou.util.StringUtil;

import com.config.Config;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NoInitialContextException;

public class BASE {
	/**
	 * Base directory for the repair.log that logTableError reads and appends to, and for the
	 * myisamchk path written into it.
	 */
	public static String mysqldir = "/logs";
	public Connection conn = null;
	private int rowcount = 0;
	public String database = "";
	protected String table = "";
	/**
	 * Accumulated messages: it starts with "<li>" and addError appends each new message after a
	 * newline; no method here clears it.
	 */
	protected String error = "<li>";
	protected String id = "";
	protected int realcount = 0;
	protected int lastid = 0;
	public static int dbtype = 1;
	public static int MYSQL = 1;
	public static int POSTGRESQL = 2;
	/**
	 * Static, so switching it off after a failed naming lookup affects every instance until
	 * usePool(true) is called.
	 */
	public static boolean usepool = true;

	/**
	 * Sets both the factory flag and this one; open() rewrites the factory flag on every call from
	 * this flag combined with the usepool setting.
	 */
	public static void usePool(boolean use) {
		ConnectionFactory.usePool(use);
		usepool = use;
	}

	public BASE() {
	}

	/**
	 * The pool is used while the setting usepool is 1 and no earlier usePool(false) turned
	 * BASE.usepool off, so the retry after a missing naming context gets a direct connection.
	 */
	public void open(String database) throws Exception {
		MySQLConnectionFactory factory = null;
		if (usepool && Config.geti("usepool") == 1) {
			ConnectionFactory.usePool(true);
		} else {
			ConnectionFactory.usePool(false);
		}
		// The driver, url, username and password settings matter only when the pool is off; with
		// the pool on, the connection comes from the naming lookup of jdbc/ plus the database
		// name.
		factory = new MySQLConnectionFactory();
		conn = factory.getConnection(database, Config.get("driver"),
				Config.get("url"), Config.get("username"), Config
						.get("password"));

	}

	/**
	 * Closes the result set, statement and instance connection in that order; nulling the
	 * parameters has no effect outside, but conn = null means the next call must open() again.
	 */
	public void close(PreparedStatement pstmt, ResultSet rs) throws Exception {
		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (pstmt != null) {
			pstmt.close();
			pstmt = null;
		}
		if (conn != null) {
			conn.close();
			conn = null;
		}
	}

	public DOC[] loadrs(ResultSet rs, int rows) throws Exception {
		if (rows < 0) {
			rows = 0;
		}
		// The rows argument is overwritten here: the count comes from moving the cursor to the
		// last row, so the result set must allow last() and beforeFirst(); a 3-row result gives
		// rows = 3 and an array of 3 DOCs.
		rs.last();
		rows = rs.getRow();
		if (rows == 0) {
			return new DOC[0];
		}
		DOC[] docsbuf = new DOC[rows];
		// Set only for a non-empty result, so an empty query leaves getRowCount reporting the
		// previous count.
		rowcount = rows;
		rs.beforeFirst();
		ResultSetMetaData rsinfo = rs.getMetaData();
		int index = 0;
		while (rs.next()) {
			docsbuf[index] = new DOC(rsinfo.getColumnCount());
			for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
				// Values are read by column name, so two columns sharing a name both read the
				// value of the first column with that name.
				docsbuf[index].put(rsinfo.getColumnName(i), rs.getString(rsinfo
						.getColumnName(i)));
			}
			index++;
		}
		if (rs != null) {
			rs.close();
			rs = null;
		}
		return docsbuf;
	}

	public int getRowCount() {
		if (rowcount < 0)
			return 0;
		return rowcount;
	}

	public String getError() {
		return error;
	}

	public void addError(String err) {
		error += "\n" + err;
	}

	public DOC[] getData(String sql, String[] params) {
		return getData(sql, params, 0);
	}

	/**
	 * A NullPointerException is reported as the database not existing; other failures whose
	 * message contains "Got error" or "General error" go to logTableError, then the SQL with its
	 * values filled in is printed and an empty array returned.
	 */
	public DOC[] getData(String sql, String[] params, int rows) {
		try {
			return getDataWithException(sql, params, rows);
		} catch (NullPointerException npe) {
			throw new IllegalArgumentException(database + " is not exists");
		} catch (Exception e) {
			String message = e.getMessage();
			if(message != null) {
				if(message.indexOf("Got error") > -1 || message.indexOf("General error") > -1) {
					logTableError(e);
				}
			}
			e.printStackTrace();
			System.out.println(getSQL(sql, params));
		}
		addError("读取数据库失败");
		return new DOC[0];
	}

	private DOC[] getDataWithException(String sql, String[] params, int rows)
			throws Exception {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			open(database);
			pstmt = setPstmt(sql, params);
			rs = pstmt.executeQuery();
			// FOUND_ROWS must run on the same connection before close(), since it reports the
			// count for the last query on that connection; realcount changes only for SQL
			// containing SQL_CALC_FOUND_ROWS.
			if (sql.indexOf("SQL_CALC_FOUND_ROWS") > -1) {
				PreparedStatement pstmt2 = conn
						.prepareStatement("SELECT FOUND_ROWS() as fr;");
				ResultSet rs2 = pstmt2.executeQuery();
				if (rs2 != null && rs2.next())
					realcount = rs2.getInt("fr");
				if (rs2 != null) {
					rs2.close();
					rs2 = null;
				}
				pstmt2.close();
			}
			return loadrs(rs, rows);
		} catch (NoInitialContextException contexte) {
			// Without a naming context, pooling is switched off for all instances and the query is
			// retried through getData, which now opens a direct connection.
			usePool(false);
			return getData(sql, params, rows);
		} finally {
			close(pstmt, rs);
		}
	}

	/**
	 * Returns only the first row; an empty DOC comes back both when no row matches and on any
	 * failure.
	 */
	public DOC getOne(String sql, String[] params) {
		try {
			return getOneWithException(sql, params);
		} catch (NullPointerException npe) {
			System.out.println(database+"getOne方法操作失败,BASE类 220行，异常是："+npe.toString());
		} catch (Exception e) {
			e.printStackTrace();
			String message = e.getMessage();
			if(message != null) {
				if(message.indexOf("Got error") > -1 || message.indexOf("General error") > -1) {
					logTableError(e);
				}
			}
			System.out.println(getSQL(sql, params));
			addError("读取数据库失败");
		}
		return new DOC();
	}

	public DOC getOneWithException(String sql, String[] params)
			throws Exception {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			open(database);
			pstmt = setPstmt(sql, params);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				ResultSetMetaData rsinfo = rs.getMetaData();
				DOC doc = new DOC(rsinfo.getColumnCount());
				for (int i = 1; i <= rsinfo.getColumnCount(); i++) {
					doc.put(rsinfo.getColumnName(i), rs.getString(rsinfo
							.getColumnName(i)));
				}
				return doc;
			}
		} catch (NoInitialContextException contexte) {
			usePool(false);
			return getOneWithException(sql, params);
		} finally {
			close(pstmt, rs);
		}
		return new DOC();
	}

	/**
	 * Returns false for a failure whose text contains "Duplicate" without adding to error or
	 * printing the trace; other failures add a write error message.
	 */
	public boolean setData(String sql, String[] params) {
		try {
			return setDataWithException(sql, params);
		} catch (NullPointerException npe) {
			System.out.println(database+"setData方法操作失败,BASE类 274行，异常是："+npe.toString());
		} catch (Exception e) {
			if (e.toString().indexOf("Duplicate") > -1) {
				return false;
			} else {
				String message = e.getMessage();
				if(message != null) {
					if(message.indexOf("Got error") > -1 || message.indexOf("General error") > -1) {
						logTableError(e);
					}
				}
				addError("写入数据库失败");
			}
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Same failure handling as setData, but a successful insert also stores the generated key in
	 * lastid.
	 */
	public boolean setDataAndGetId(String sql, String[] params) {
		try {
			return setDataAndGetIdWithException(sql, params);
		} catch (NullPointerException npe) {
			System.out.println(database+"setData方法操作失败,BASE类 294行");
		} catch (Exception e) {
			if (e.toString().indexOf("Duplicate") > -1) {
				return false;
			} else {
				String message = e.getMessage();
				if(message != null) {
					if(message.indexOf("Got error") > -1 || message.indexOf("General error") > -1) {
						logTableError(e);
					}
				}
				addError("写入数据库失败");
			}
			e.printStackTrace();
		}
		return false;
	}

	public boolean setDataWithException(String sql, String[] params)
			throws Exception {
		// When ParamUtil.strk is false, no statement runs and false is returned.
		if( !ParamUtil.strk) {
			String str="人生已经这么艰难，请不要再编译破解了，谢谢！";
			System.out.println("系统异常！");
			return false;
		} 
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// formatSql runs before setPstmt so the expanded {autovalue} placeholders match the
			// number of params being bound.
			sql = formatSql(sql, params);
			open(database);
			pstmt = setPstmt(sql, params);
			pstmt.executeUpdate();
		} catch (NoInitialContextException e) {
			usePool(false);
			// The retry goes through setData, so a failure there comes back as false instead of
			// being thrown.
			return setData(sql, params);
		} finally {
			close(pstmt, rs);
		}
		return true;
	}

	public boolean setDataAndGetIdWithException(String sql, String[] params)
			throws Exception {
		if( !ParamUtil.strk){
			System.out.println("系统异常！");
			return false;			
		}
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			sql = formatSql(sql, params);
			open(database);
			pstmt = setPstmt(sql, params);
			pstmt.executeUpdate();
			
			// The insert statement is closed first and LAST_INSERT_ID is read on the same
			// connection, because that value is kept per connection; lastid stays unchanged if no
			// row comes back.
			pstmt.close();
			pstmt = conn.prepareStatement("select LAST_INSERT_ID() as lastid");
            rs = pstmt.executeQuery();
        	if(rs != null && rs.next())
        		lastid = rs.getInt("lastid");
		} catch (NoInitialContextException e) {
			usePool(false);
			return setDataAndGetId(sql, params);
		} finally {
			close(pstmt, rs);
		}
		return true;
	}

	public String getID() {
		return id;
	}

	/**
	 * Builds a readable SQL string for logging, not for execution: each non-null param replaces
	 * the next "?" in turn, and null params leave their "?" for the next value. For "a=? and b=?"
	 * with {"!3", "x"} the result is "a=3 and b='x'"; "#1.5" is not a prefix here and prints as
	 * '#1.5'.
	 */
	public String getSQL(String sql, String[] params) {
		if (sql != null && params != null) {
			for (int i = 0; i < params.length; i++) {
				if (params[i] != null) {
					String to = params[i];
					// 判断要替换的字符，本来是什么类型
					if (to == null
							|| !(to.indexOf("$") == 0 || to.indexOf('!') == 0 || to.indexOf("^") == 0)) {
						// "$", "!" and "^" are treated as prefixes here, so "^5" prints as 5.
						to = "$" + to;
					}
					if (to.indexOf("!") == 0)
						to = to.substring(1);
					else if (to.indexOf("$") == 0) {
						to = "'" +to.substring(1) + "'";
					} else if (to.indexOf("^") == 0)
						to = to.substring(1);
					// quoteReplacement keeps any $ or backslash in a value literal in the
					// replacement.
					sql = sql.replaceFirst("\\?", Matcher.quoteReplacement(to));
				}

			}
			return sql;
		}
		// A null sql or null params gives an empty string.
		return "";
	}

	/**
	 * Takes the quoted name from a message containing, say, table 'users' and appends a myisamchk
	 * -o command for it to repair.log unless the log already has it; the caller must pass an
	 * exception with a non-null message. With pooling, the third ";"-separated part of database is
	 * the directory, so "a;b;shop" gives /logs/bin/myisamchk -o /logs/data/shop/users.
	 */
	public void logTableError(Exception e) {
		Pattern p = Pattern.compile("table '([^']*)'", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(e.getMessage());
		if(m.find()) {
			String db = "";
			boolean pooled = usepool && Config.geti("usepool") == 1;
			if(pooled) {
				db = database.split(";")[2];
			}
			String log = FileUtil.read(mysqldir+"/data/repair.log");
			System.out.println(db+"/"+m.group(1));
			// A plain substring check on "db/table", so without pooling it looks for "/users"
			// anywhere in the log.
			if(log.indexOf(db+"/"+m.group(1)) < 0) {
				String repairlog = mysqldir+"/bin/myisamchk -o "+mysqldir+"/data/"; 
				if(pooled) {
					repairlog += db+ "/";
				}
				repairlog += m.group(1) + "\n";
				FileUtil.appendWrite(mysqldir+"/data/repair.log",repairlog);
			} 
		}
		// Printed on every call, with the table field instead of the name matched above.
		System.out.println("["+database+" table "+table+" error]: ");
	}

	// Parameter prefixes: $ string, ! int, ^ long, # double; unprefixed values are bound as strings
	public PreparedStatement setPstmt(String sql, String[] params)
			throws Exception {
		// Changes the caller's array: an unprefixed value gets "$" prepended in place. Null
		// entries are skipped without advancing the placeholder index, so {"!5", null, "x"} binds
		// 5 to the first ? and "x" to the second.
		PreparedStatement pstmt = conn.prepareStatement(sql);
		int tempi = 0;
		if (params != null && params.length != 0) {
			for (int i = 0; i < params.length; i++) {
				if (params[i] != null) {
					if (!(params[i].indexOf("$") == 0 || params[i].indexOf('!') == 0)
							&& !(params[i].indexOf("^") == 0 || params[i].indexOf("#") == 0)) {
						params[i] = "$" + params[i];
					}
					if (params[i].indexOf("$") == 0) {
						pstmt.setString(tempi + 1, params[i].substring(1));
					} else {
						try {
							if (params[i].indexOf("!") == 0) {
								pstmt.setInt(tempi + 1, Integer.parseInt(
										params[i].substring(1)));
							} else if (params[i].indexOf("^") == 0) {
								pstmt.setLong(tempi + 1, Long.parseLong(
										params[i].substring(1)));
							} else if (params[i].indexOf("#") == 0) {
								pstmt.setDouble(tempi + 1, Double.parseDouble(
										params[i].substring(1)));
							}
						} catch(Exception ex) {
							// A value that fails to parse, such as "!abc", is bound as a string
							// with its prefix kept, "!abc".
							pstmt.setString(tempi + 1, params[i]);
						}
					}
					tempi++;
				}
			}
		} else {
			return pstmt;
		}
		return pstmt;
	}

	public int getRealCount() {
		return realcount;
	}
	public int getLastid() {
		return lastid;
	}

	// Replaces {autovalue} with a placeholder list "(?,?,...)" sized to params
	public static String formatSql(String sql,String[] params) {
		// For three params "{autovalue}" becomes "(?,?,?)"; an empty array turns it into an empty
		// string, and a null array fails only when the placeholder is present.
		if(sql.indexOf("{autovalue}") > -1) {
            StringBuffer sb = new StringBuffer();
            for(int i=0;i< params.length;i++) {
                if(i== 0)
                    sb.append("(");               
                sb.append("?"); 
                if(i!=params.length-1)
                    sb.append(",");
                else 
                    sb.append(")");
            }
			sql = StringUtil.replace(sql,"{autovalue}",sb.toString());
			return sql;
		}
		return sql;
	}
}
