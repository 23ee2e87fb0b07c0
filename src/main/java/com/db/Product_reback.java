/*
 * Keeps product records in a separate product_reback table that uses the same columns and the same
 * "$" string / "!" int parameter tagging as the main product accessor. The constructor sets the
 * inherited database and table fields from Config. Every method then splices that table name into
 * SQL passed to setData or getData. The ten-argument insert writes the caller's productid
 * explicitly, while the 24-argument insert leaves productid out of its column list.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Product_reback extends BASE {
	/**
	 * Column names of the product_reback table, usable as update's column argument.
	 */
	public static final String Jproductid = "productid";
	public static final String Jname = "name";
	public static final String Jclassid = "classid";
	public static final String Jisshow = "isshow";
	public static final String Jsequence = "sequence";
	public static final String Jprice = "price";
	public static final String Jprice2 = "price2";
	public static final String Jnumber = "number";
	public static final String Jremark = "remark";
	public static final String Jcreate_time = "create_time";

	public Product_reback() {
		database = Config.get("basedb");
		table = Config.get("tablehead") + "product_reback";
	}

	/**
	 * productid is the first column here, so params has ten entries matching the ten placeholders,
	 * with productid tagged "!" as an int.
	 */
	public boolean insert(int productid, String name, int classid, int isshow, int sequence, String price,
			String price2, int number, String remark, String create_time) {
		final String sql = "insert into " + table
				+ " (productid,name,classid,isshow,sequence,price,price2,number,remark,create_time) values(?,?,?,?,?,?,?,?,?,?)";
		final String[] params = { "!" + productid, "$" + name, "!" + classid, "!" + isshow, "!" + sequence,
				"$" + price, "$" + price2, "!" + number, "$" + remark, "$" + create_time };
		return setData(sql, params);
	}

	/**
	 * Fills the nine base columns plus fifteen retain columns. productid is not in the column
	 * list, so the caller cannot choose it here.
	 */
	public boolean insert(String name, int classid, int isshow, int sequence, String price, String price2, int number,
			String remark, String create_time, String retain1, String retain2, String retain3, String retain4,
			String retain5, String retain6, String retain7, String retain8, String retain9, String retain10,
			String retain11, String retain12, String retain13, String retain14, String retain15) {
		final String sql = "insert into " + table + " (name,classid,isshow,sequence,price,price2,number,remark,create_time,"
				+ "retain1,retain2,retain3,retain4,retain5," + "retain6,retain7,retain8,retain9,retain10,"
				+ "retain11,retain12,retain13,retain14,retain15) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		final String[] params = { "$" + name, "!" + classid, "!" + isshow, "!" + sequence, "$" + price, "$" + price2,
				"!" + number, "$" + remark, "$" + create_time, "$" + retain1, "$" + retain2, "$" + retain3,
				"$" + retain4, "$" + retain5, "$" + retain6, "$" + retain7, "$" + retain8, "$" + retain9,
				"$" + retain10, "$" + retain11, "$" + retain12, "$" + retain13, "$" + retain14, "$" + retain15 };
		return setData(sql, params);
	}

	public boolean delete(int productid) {
		final String sql = "delete from " + table + " where productid=?";
		final String[] params = { "!" + productid };
		return setData(sql, params);
	}

	public boolean update(int productid, String column, String value) {
		// Only value and productid are bound. The column name becomes part of the statement text
		// and should be one of the J constants.
		final String sql = "update " + table + " set " + column + "=? where productid=?";
		final String[] params = { "$" + value, "!" + productid };
		return setData(sql, params);
	}

	public DOC[] search(String name, int start, int length) {
		// The name "pen" becomes the pattern "%pen%". Results are the length rows after skipping
		// start rows, newest create_time first.
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table
				+ " where name like ? order by create_time desc limit ?,?";
		String[] params = { "$%" + name + "%", "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

	public DOC[] getList(int start, int length) {
		// Pages over every row without a filter. For example, start 0 and length 15 returns the
		// fifteen most recently created rows.
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by create_time desc limit ?,?";
		String[] params = { "!" + start, "!" + length };
		return getData(sql, params, 0);
	}

}
