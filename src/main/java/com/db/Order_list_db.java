/*
 * Data access for an order table: each method builds a parameterised SQL string against the table
 * name set up in the constructor and passes it, with a matching parameter array, to the inherited
 * BASE helpers setData, setDataAndGetId, getOne and getData. Each parameter string carries "!"
 * before integer values and "$" before text values, in the same order as the "?" placeholders.
 * Column names arriving from callers are only put into SQL after checking them against the fixed
 * list of column constants. The filtered list query builds its WHERE clause piece by piece and its
 * parameter list in the same order.
 */
package com.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ayou.db.BASE;
import ayou.frame.DOC;
import ayou.util.StringUtil;

import com.config.Config;

public class Order_list_db extends BASE {
	/**
	 * Column names of the table; together these constants form the whitelist that isColumn checks,
	 * so a new column must be added both here and to that list before update or search can use it.
	 */
	public static final String Jorderid = "orderid";
	public static final String Jproductid = "productid";
	public static final String Jclassid = "classid";
	public static final String Jprice = "price";
	public static final String Jprice2 = "price2";
	public static final String Jnumber = "number";
	public static final String Jpay_type = "pay_type";
	public static final String Jstate = "state";
	public static final String Jcontact = "contact";
	public static final String Jphone = "phone";
	public static final String Jgender = "gender";
	public static final String Jaddress = "address";
	public static final String Jremark = "remark";
	public static final String Jadmin_remark = "admin_remark";
	public static final String Jip = "ip";
	public static final String Jcreate_time = "create_time";

	public static final String Jkd_type = "kd_type";
	public static final String Jkd_number = "kd_number";

	public static final String Jretain1 = "retain1";
	public static final String Jretain2 = "retain2";
	public static final String Jretain3 = "retain3";
	public static final String Jretain4 = "retain4";
	public static final String Jretain5 = "retain5";
	public static final String Jretain6 = "retain6";
	public static final String Jretain7 = "retain7";
	public static final String Jretain8 = "retain8";
	public static final String Jretain9 = "retain9";
	public static final String Jretain10 = "retain10";
	public static final String Jretain11 = "retain11";
	public static final String Jretain12 = "retain12";
	public static final String Jretain13 = "retain13";
	public static final String Jretain14 = "retain14";
	public static final String Jretain15 = "retain15";

	/**
	 * The database and table come from Config, and the table name is the configured "tablehead"
	 * prefix followed by "order_list"; the inherited fields must be set before any query method
	 * runs.
	 */
	public Order_list_db() {
		database = Config.get("basedb");
		table = Config.get("tablehead") + "order_list";
	}

	/**
	 * Exact, case-sensitive match against every column constant; a null name is simply not found,
	 * so it returns false.
	 */
	private static boolean isColumn(String name) {
		return Arrays.asList(Jorderid, Jproductid, Jclassid, Jprice, Jprice2, Jnumber, Jpay_type, Jstate, Jcontact, Jphone, Jgender, Jaddress, Jremark,
				Jadmin_remark, Jip, Jcreate_time, Jkd_type, Jkd_number, Jretain1, Jretain2, Jretain3, Jretain4, Jretain5, Jretain6, Jretain7, Jretain8, Jretain9,
				Jretain10, Jretain11, Jretain12, Jretain13, Jretain14, Jretain15).contains(name);
	}

	/**
	 * Trims first, so " phone " is accepted as "phone"; unknown or null names throw instead of
	 * reaching the SQL text.
	 */
	private static String columnName(String name) {
		String column = name == null ? null : name.trim();
		if (!isColumn(column)) {
			throw new IllegalArgumentException("unknown column: " + name);
		}
		return column;
	}

	/**
	 * Supplies no orderid, kd_type, kd_number or retain6 to retain15; the twenty values line up
	 * one-to-one with the twenty listed columns.
	 */
	public boolean insert(int productid, int classid, String price, String price2, String number, int pay_type, String state, String contact, String phone, int gender,
			String address, String remark, String admin_remark, String ip, String create_time, String retain1, String retain2, String retain3, String retain4,
			String retain5) {
		String sql = "insert into " + table + " (productid,classid,price,price2,number,pay_type,state,contact,"
				+ "phone,gender,address,remark,admin_remark,ip,create_time,retain1,retain2,retain3,retain4,retain5)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] params = { "!" + productid, "!" + classid, "$" + price, "$" + price2, "$" + number, "!" + pay_type, "$" + state, "$" + contact, "$" + phone,
				"!" + gender, "$" + address, "$" + remark, "$" + admin_remark, "$" + ip, "$" + create_time, "$" + retain1, "$" + retain2, "$" + retain3, "$" + retain4,
				"$" + retain5 };
		return setDataAndGetId(sql, params);
	}

	/**
	 * Unlike insert, this writes an explicit orderid plus all tracking and retain columns,
	 * thirty-three values for thirty-three placeholders.
	 */
	public boolean reback(int orderid, int productid, int classid, String price, String price2, String number, int pay_type, String state, String contact, String phone,
			int gender, String address, String remark, String admin_remark, String ip, String create_time, String kd_type, String kd_number, String retain1,
			String retain2, String retain3, String retain4, String retain5, String retain6, String retain7, String retain8, String retain9, String retain10,
			String retain11, String retain12, String retain13, String retain14, String retain15) {
		String sql = "insert into " + table + " (orderid,productid,classid,price,price2,number,pay_type,state,contact,"
				+ "phone,gender,address,remark,admin_remark,ip,create_time,kd_type,kd_number,retain1,"
				+ "retain2,retain3,retain4,retain5,retain6,retain7,retain8,retain9,retain10,retain11,"
				+ "retain12,retain13,retain14,retain15)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] params = { "!" + orderid, "!" + productid, "!" + classid, "$" + price, "$" + price2, "$" + number, "!" + pay_type, "$" + state, "$" + contact, "$" + phone,
				"!" + gender, "$" + address, "$" + remark, "$" + admin_remark, "$" + ip, "$" + create_time, "$" + kd_type, "$" + kd_number, "$" + retain1, "$" + retain2,
				"$" + retain3, "$" + retain4, "$" + retain5, "$" + retain6, "$" + retain7, "$" + retain8, "$" + retain9, "$" + retain10, "$" + retain11, "$" + retain12,
				"$" + retain13, "$" + retain14, "$" + retain15 };
		return setData(sql, params);
	}

	public boolean delete(int orderid) {
		String sql = "delete from " + table + " where orderid=?";
		String[] params = { "!" + orderid };
		return setData(sql, params);
	}

	/**
	 * Unlike the search methods, the column is not trimmed here, so " state" fails the whitelist
	 * and the method returns false without touching the database.
	 */
	public boolean update(int orderid, String column, String value) {
		if (!isColumn(column)) {
			return false;
		}
		String sql = "update " + table + " set " + column + "=? where orderid=?";
		String[] params = { "$" + value, "!" + orderid };
		return setData(sql, params);
	}

	public boolean updateByKdNumber(String kd_number, String column, String value) {
		if (!isColumn(column)) {
			return false;
		}
		// The kd_number!='' condition stops an empty tracking number from matching, and so
		// updating, every row whose kd_number is blank.
		String sql = "update " + table + " set " + column + "=? where kd_number=? and kd_number!=''";
		String[] params = { "$" + value, "$" + kd_number };
		return setData(sql, params);
	}

	public DOC getCount() {
		// Counts rows whose create_time is at or after midnight of the current day; the count
		// comes back under the name num.
		String sql = "select count(*) as num from " + table + " where create_time>=CURRENT_DATE()";
		String[] params = null;
		return getOne(sql, params);
	}

	public DOC getOne(int orderid) {
		String sql = "select * from " + table + " where orderid=?";
		String[] params = { "!" + orderid };
		return getOne(sql, params);
	}

	public DOC getOneByKDNumber(String kd_number) {
		String sql = "select orderid,kd_number from " + table + " where kd_number=?";
		String[] params = { "$" + kd_number };
		return getOne(sql, params);
	}

	public DOC[] getListByClassid(int classid, int start, int length) {
		// SQL_CALC_FOUND_ROWS makes MySQL keep the total match count ignoring LIMIT; start is the
		// row offset and length the page size.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? order by orderid desc limit ?,?";
		String[] params = { "!" + classid, "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

	public DOC[] getListByState(String state, int start, int length) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where state=? order by orderid desc limit ?,?";
		String[] params = { "$" + state, "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

	/**
	 * No LIMIT here, so every order for that phone is returned.
	 */
	public DOC[] getListByPhone(String phone) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where phone=? order by orderid desc";
		String[] params = { "$" + phone };
		return getData(sql, params, 0);
	}

	public DOC[] getListByPhoneAndDate(String phone, String date) {
		// The comparison is strictly after date, so a row created exactly at that time is left
		// out.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where phone=? and create_time>?";
		String[] params = { "$" + phone, "$" + date };
		return getData(sql, params, 0);
	}

	public DOC[] getListByClassAndState(int classid, String state, int start, int length) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? and state=? order by orderid desc limit ?,?";
		String[] params = { "!" + classid, "$" + state, "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

	public DOC[] getList(int start, int length) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by orderid desc limit ?,?";
		String[] params = { "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

	public DOC[] getListByColumnAndKeyword(String column, String keyword, int start, int length) {
		// The keyword is wrapped in % on both sides, so "li" matches any value containing "li"; an
		// unknown column throws from columnName.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where " + columnName(column) + " like ?  order by orderid desc limit ?,?";
		String[] params = { "$%" + keyword + "%", "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

	public DOC[] getListByMuchLogic(String state, int classid, String starttime, String endtime, String column, String keyword, int start, int length) {
		// Splits comma lists, so state "" becomes {""}, which the array version treats as no state
		// filter.
		return getListByMuchLogic(state.split(","), classid, starttime, endtime, column.split(","), keyword, start, length);
	}

	/**
	 * Every filter fragment is appended in the fixed order state, classid, time, column, and its
	 * parameters are added to paramList in that same order, so the two must be changed together.
	 */
	public DOC[] getListByMuchLogic(String[] state, int classid, String starttime, String endtime, String[] column, String keyword, int start, int length) {
		String where = "";
		String stateSQL = "";
		String classidSQL = "";
		String timeSQL = "";
		String columnSQL = "";
		List<String> stateParams = new ArrayList<String>();
		List<String> columnParams = new ArrayList<String>();
		boolean nullState = false;
		// Any "-1" or empty entry, or an empty array, disables the whole state filter, even if
		// other entries are real states.
		if (state.length != 0) {
			for (int i = 0; i < state.length; i++) {
				if (state[i].equals("-1") || state[i].equals("")) {
					nullState = true;
				}
			}
		} else {
			nullState = true;
		}
		// " where " is only added when at least one filter below can produce a clause; a time
		// range needs both ends.
		if (!nullState || classid > 0 || StringUtil.isFine(starttime) && StringUtil.isFine(endtime) || StringUtil.isFine(keyword) && StringUtil.isFine(column)) {
			where = " where ";
		}
		if (state.length > 0 && StringUtil.isFine(state)) {
			// Several states become an OR group, e.g. {"1","2"} gives "( state=?  or  state=? )"
			// with parameters $1, $2.
			if (state.length != 1) {
				stateSQL += "(";
				for (int i = 0; i < state.length; i++) {
					stateSQL += ((i == 0) ? ("") : (" or ")) + " state=? ";
					stateParams.add("$" + state[i]);
				}
			} else {
				stateSQL += " state=? ";
				stateParams.add("$" + state[0]);
			}
			if (state.length > 1) {
				stateSQL += ")";
			}
		}
		// Clearing after the build drops both the SQL and its parameters, keeping them in step.
		if (nullState) {
			stateSQL = "";
			stateParams.clear();
		}
		if (classid > 0) {
			// Each later fragment starts with " and " only when an earlier fragment exists, so the
			// first condition directly follows " where ".
			classidSQL += (StringUtil.isFine(stateSQL)) ? " and classid=? " : " classid=? ";
		}
		if (StringUtil.isFine(starttime) && StringUtil.isFine(endtime)) {
			timeSQL += (StringUtil.isFine(stateSQL) || StringUtil.isFine(classidSQL)) ? " and create_time>=? and create_time<=?" : " create_time>=? and create_time<=? ";
		}
		if (StringUtil.isFine(keyword)) {
			// Records whether a condition precedes the keyword clause, which decides the " and "
			// prefix.
			boolean isok = StringUtil.isFine(stateSQL) || StringUtil.isFine(classidSQL) || StringUtil.isFine(timeSQL);
			if (column.length > 0 && StringUtil.isFine(column)) {
				if (column.length != 1) {
					columnSQL += "(";
					for (int i = 0; i < column.length; i++) {
						columnSQL += ((i == 0) ? ("") : (" or ")) + columnName(column[i]) + " like ? ";
						columnParams.add("$%" + keyword + "%");
					}
				} else {
					String name = columnName(column[0]);
					// A single orderid column is matched by equality on the raw keyword rather
					// than a LIKE pattern.
					if (name.equals("orderid")) {// id特殊，用等号
						columnSQL += isok ? (" and " + name + "=?") : (name + "=?");
						columnParams.add("$" + keyword);
					} else {
						columnSQL += isok ? (" and " + name + " like ? ") : (name + " like ? ");
						columnParams.add("$%" + keyword + "%");
					}
				}
				// For several columns the " and " goes before the opening parenthesis, giving "
				// and (contact like ?  or phone like ? )".
				if (isok && column.length > 1) {
					columnSQL = " and " + columnSQL;
				}
				if (column.length > 1) {
					columnSQL += ")";
				}
			}
		}
		// Example: states "1,2", classid 3, column "contact", keyword "li" gives "where ( state=?
		// or  state=? ) and classid=?  and contact like ?" with parameters $1, $2, !3, $%li%, then
		// start and length.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + where + stateSQL + classidSQL + timeSQL + columnSQL + " order by orderid desc limit ?,?";
		List<String> paramList = new ArrayList<String>(stateParams);
		if (StringUtil.isFine(classidSQL)) {
			paramList.add("!" + classid);
		}
		if (StringUtil.isFine(timeSQL)) {
			paramList.add("$" + starttime);
			paramList.add("$" + endtime);
		}
		paramList.addAll(columnParams);
		// The LIMIT parameters always come last because the LIMIT clause ends the SQL.
		paramList.add("!" + start);
		paramList.add("!" + length);
		String[] params = paramList.toArray(new String[paramList.size()]);
		return getData(sql, params, 0);
	}
}
