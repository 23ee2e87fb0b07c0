/*
 * Maps rows of the order_list_reback table to insert, delete, single-column update and a set of
 * list queries. The table name is the configured "tablehead" prefix plus that suffix, in the
 * "basedb" database. Every method builds SQL with ? placeholders plus a matching String array
 * whose entries carry a type tag ("!" before int values, "$" before text), and hands both to the
 * inherited setData, getOne or getData. List queries use MySQL's SQL_CALC_FOUND_ROWS and take
 * start as the row offset and length as the row count. getListByMuchLogic assembles its where
 * clause from optional filters, keeping placeholders and parameters in the same order.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;
import ayou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import com.config.Config;

public class Order_list_reback extends BASE {
	/**
	 * The table name is read once here and concatenated into every statement below.
	 */
	public Order_list_reback() {
		database = Config.get("basedb");
		table = Config.get("tablehead") + "order_list_reback";
	}
	
	/**
	 * Column-name constants for callers that read fields of the returned DOC rows or pass a column
	 * to update; getListByMuchLogic also compares a lone search column against Jorderid.
	 */
	public static final String Jorderid="orderid";
	public static final String Jproductid="productid";
	public static final String Jclassid="classid";
	public static final String Jprice="price";
	public static final String Jprice2="price2";
	public static final String Jnumber="number";
	public static final String Jpay_type="pay_type";
	public static final String Jstate="state";
	public static final String Jcontact="contact";
	public static final String Jphone="phone";
	public static final String Jgender="gender";
	public static final String Jaddress="address";
	public static final String Jremark="remark";
	public static final String Jadmin_remark="admin_remark";
	public static final String Jip="ip";
	public static final String Jcreate_time="create_time";
	public static final String Jkd_type="kd_type";
	public static final String Jkd_number="kd_number";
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
	 * Inserts one row with all 33 columns; the column list, the placeholders and the val array
	 * must keep the same order and length, because values are bound by position.
	 */
	public boolean insert(int orderid
,int productid
,int classid
,String price
,String price2
,String number
,int pay_type
,String state
,String contact
,String phone
,int gender
,String address
,String remark
,String admin_remark
,String ip
,String create_time
,String kd_type
,String kd_number
,String retain1
,String retain2
,String retain3
,String retain4
,String retain5
,String retain6
,String retain7
,String retain8
,String retain9
,String retain10
,String retain11
,String retain12
,String retain13
,String retain14
,String retain15
){
		String sql="insert into "+table+" (orderid,productid,classid,price,price2,number,pay_type,state,contact,"+
		"phone,gender,address,remark,admin_remark,ip,create_time,kd_type,kd_number,retain1,"+
		"retain2,retain3,retain4,retain5,retain6,retain7,retain8,retain9,retain10,retain11,"+
		"retain12,retain13,retain14,retain15)"+
		" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Int arguments get the "!" tag and text arguments get "$"; a null String becomes "$null"
		// through string concatenation.
		String[] val = new String[] { "!"+orderid 
,"!"+productid 
,"!"+classid 
,"$"+price 
,"$"+price2 
,"$"+number 
,"!"+pay_type 
,"$"+state 
,"$"+contact 
,"$"+phone 
,"!"+gender 
,"$"+address 
,"$"+remark 
,"$"+admin_remark 
,"$"+ip 
,"$"+create_time 
,"$"+kd_type 
,"$"+kd_number 
,"$"+retain1 
,"$"+retain2 
,"$"+retain3 
,"$"+retain4 
,"$"+retain5 
,"$"+retain6 
,"$"+retain7 
,"$"+retain8 
,"$"+retain9 
,"$"+retain10 
,"$"+retain11 
,"$"+retain12 
,"$"+retain13 
,"$"+retain14 
,"$"+retain15
};
		return setData(sql, val);
	}
	public boolean delete(int orderid){
		String sql="delete from "+table+" where orderid=?";
		String[] val=new String[] {"!"+orderid };
		return setData(sql, val);
	}
	
	/**
	 * Sets one column on the row with the given orderid; column is placed into the SQL text as
	 * given, so it must be a real column name such as a J constant, while value is bound as text.
	 */
	public boolean update(int orderid,String column,String value) {
		String sql = "update " + table + " set " + column + "=? where orderid=?";
		String[] val = new String[] { "$"+value,"!"+orderid };
		return setData(sql, val);
	}
	
	public DOC getCount(){
		// Counts rows whose create_time is on or after the start of the current day, returned
		// under the alias num.
		String sql="select count(*) as num from "+table+" where create_time>=CURRENT_DATE()";
		String[] val=null;
		return getOne(sql, val);
	}
	
	public DOC getOne(int orderid) {
		String sql = "select * from " + table + " where orderid=?";
		String[] val = new String[] { "!"+orderid };
		return getOne(sql, val);
	}

	/**
	 * 根据分类获得订单列表
	 */
	public DOC[] getListByClassid(int classid, int start, int length) {
		// Newest first; start is the offset and length the maximum number of rows, e.g. start 20
		// and length 10 give rows 21 to 30 of the class.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table
				+ " where classid=? order by create_time desc limit ?,?";
		String[] val = new String[] { "!"+classid,"!"+start,"!"+length};
		return getData(sql, val, 0);
	}

	/**
	 * 根据订单状态获得订单列表
	 */
	public DOC[] getListByState(String state, int start, int length) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table
				+ " where state=? order by create_time desc limit ?,?";
		String[] val = new String[] { "$"+state,"!"+start,"!"+length };
		return getData(sql, val, 0);
	}

	/**
	 * 根据手机号获得订单列表
	 */
	public DOC[] getListByPhone(String phone) {
		// Returns every order for the phone, newest first, with no limit.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where phone=? order by create_time desc";
		String[] val = new String[] { "$"+phone };
		return getData(sql, val, 0);
	}
	/**
	 * 根据手机号和日期获得订单列表
	 */
	public DOC[] getListByPhoneAndDate(String phone, String date) {
		// Matches create_time strictly later than date, with the comparison done in the database
		// and no ordering or limit.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where phone=? and create_time>?";
		String[] val = new String[] { "$"+phone, "$"+date };
		return getData(sql, val, 0);
	}
	/**
	 * 根据分类id以及订单状态获得订单列表
	 */
	public DOC[] getListByClassAndState(int classid,String state,int start, int length) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table
				+ " where classid=? and state=? order by create_time desc limit ?,?";
		String[] val = new String[] { "!" + classid,"$"+ state,"!"+start,"!"+length};
		return getData(sql, val, 0);
	}
	/**
	 * 获得所有订单列表
	 */
	public DOC[] getList(int start, int length) {
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by create_time desc limit ?,?";
		String[] val = new String[] { "!"+start,"!"+length };

		return getData(sql, val, 0);
	}

	
	/**
	 * 模糊查询
	 */
	public DOC[] getListByKeyword(String keyword, int start, int length) {

		// The keyword is wrapped in % on both sides and bound twice, once for remark and once for
		// admin_remark, so "abc" matches either column containing abc anywhere.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table
				+ " where (remark like ? or admin_remark like ?) order by create_time desc limit ?,?";
		String[] val = new String[] { "$%" + keyword + "%", "$%" + keyword + "%", "!"+start,"!"+length };
		return getData(sql, val, 0);
	}
	
	public DOC[] getListByMuchLogic(String state, int classid, String starttime,String endtime,String column, String keyword, int start,
			int length) {
		// Splits comma-separated state and column strings into arrays; an empty state string
		// splits into one empty element, which the array overload treats as no state filter.
		return getListByMuchLogic(state.split(","), classid, starttime, endtime, column.split(","), keyword, start, length);
	}
	/**
	 * 订单详细搜索
	 * 
	 * @param state
	 *            订单状态
	 * @param classid
	 *            订单分类
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 * @param column
	 *            列，联合查询
	 * @param keyword
	 *            关键词
	 * @param start
	 *            起始
	 * @param length
	 *            长度
	 * @return 订单列表
	 */
	public DOC[] getListByMuchLogic(String[] state, int classid, String starttime, String endtime, String[] column,
			String keyword, int start, int length) {
		
		// nullstate becomes true when the array is empty or any element is "-1" or empty; in that
		// case no state condition is written at all, so "1,-1" filters on no state.
		boolean nullstate = false;
		if (state.length != 0) {
			for (int i = 0; i < state.length; i++) {

				if (state[i].equals("-1")||state[i].equals("")) {
					nullstate = true;
				}
			}
		} else {
			nullstate = true;
		}

		String where = "";
		// Adds " where " unless every filter is absent: no state, classid 0 or less, not both
		// times, and no keyword with a usable column; otherwise an unfiltered search would end in
		// a bare where.
		if (nullstate && classid <= 0 && !(StringUtil.isFine(starttime) && StringUtil.isFine(endtime)) && !(StringUtil.isFine(keyword) && StringUtil.isFine(columnNames(column)))) {

		} else {
			 where = " where ";
		}
		
		String statesql = "";
		String classidsql = "";
		String timesql = "";
		String columnsql = "";

		List<String> stateParams = new ArrayList<String>();
		List<String> keywordParams = new ArrayList<String>();

		// Several states are joined with or inside parentheses so the later and clauses bind to
		// the whole group; each state adds one "$" parameter in the same order.
		if (state.length > 0 && StringUtil.isFine(state)) {
			if (state.length != 1) {
				statesql = "(";
				for (int i = 0; i < state.length; i++) {
					statesql += (i == 0 ? "" : " or ") + " state=? ";
					stateParams.add("$" + state[i]);
				}
			} else {
				statesql = " state=? ";
				stateParams.add("$" + state[0]);
			}
			if (state.length > 1) {
				statesql += ")";
			}

		}

		if (nullstate) {
			statesql = "";
		}

		// Each clause after the first starts with " and ", chosen by checking whether the clauses
		// before it are non-empty.
		if (classid > 0) {
			classidsql = StringUtil.isFine(statesql) ? " and classid=? " : " classid=? ";
		}

		// The time range applies only when both bounds are given, and it is inclusive at each end.
		if (StringUtil.isFine(starttime) && StringUtil.isFine(endtime)) {
			timesql = (!StringUtil.isFine(statesql) && !StringUtil.isFine(classidsql))
					? " create_time>=? and create_time<=? " : " and create_time>=? and create_time<=?";
		}

		// isok records whether any earlier clause exists, so the keyword clause knows whether it
		// must start with and.
		if (StringUtil.isFine(keyword)) {
			boolean isok = StringUtil.isFine(statesql) || StringUtil.isFine(classidsql)
					|| StringUtil.isFine(timesql);

			// Removes column names that are null or not made only of word characters, before any
			// of them are placed into the SQL text.
			column = columnNames(column);
			if (column.length > 0 && StringUtil.isFine(column)) {
				if (column.length != 1) {
					columnsql = "(";
					for (int i = 0; i < column.length; i++) {
						columnsql += (i == 0 ? "" : " or ") + column[i] + " like ? ";
						keywordParams.add("$%" + keyword + "%");
					}
				} else {
					// A lone orderid column is compared by equality with the raw keyword, while
					// any other single column uses like with % on both sides.
					if (column[0].equals(Jorderid)) {
						columnsql = (isok ? " and " + column[0] + "=?" : column[0] + "=?");
						keywordParams.add("$" + keyword);
					} else {
						columnsql = (isok ? " and " + column[0] + " like ? "
								: column[0] + " like ? ");
						keywordParams.add("$%" + keyword + "%");
					}
				}

				if (isok && column.length > 1) {
					columnsql = " and " + columnsql;
				}
				if (column.length > 1) {
					columnsql += ")";
				}
			}

		}

		// Sorts by orderid descending, unlike the other lists, which sort by create_time.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + where + statesql + classidsql + timesql + columnsql
				+ " order by orderid desc limit ?,?";

		// Parameters are appended in the same order as the clauses, with offset and length last to
		// match limit ?,?; e.g. states {"1","3"}, classid 5, no times and keyword "abc" on
		// "remark,admin_remark" give where (state=? or state=?) and classid=? and (remark like ?
		// or admin_remark like ?) with $1, $3, !5, $%abc%, $%abc%, then start and length.
		List<String> params = new ArrayList<String>();
		if (StringUtil.isFine(statesql)) {
			params.addAll(stateParams);
		}
		if (StringUtil.isFine(classidsql)) {
			params.add("!" + classid);
		}
		if (StringUtil.isFine(timesql)) {
			params.add("$" + starttime);
			params.add("$" + endtime);
		}
		if (StringUtil.isFine(columnsql)) {
			params.addAll(keywordParams);
		}
		params.add("!" + start);
		params.add("!" + length);
		String[] val = params.toArray(new String[params.size()]);

		return getData(sql, val, 0);
	}

	/**
	 * Keeps entries matching \w+ (ASCII letters, digits and underscore only) in their original
	 * order; {"remark","a b",null} yields {"remark"}.
	 */
	private static String[] columnNames(String[] column) {
		List<String> names = new ArrayList<String>();
		for (String c : column) {
			if (c != null && c.matches("\\w+")) {
				names.add(c);
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
