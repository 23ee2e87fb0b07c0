/*
 * Data access for the product_class_reback table, which holds only classid, name and create_time.
 * It provides insert with an explicit classid, rename, lookup, lists ordered by create_time, and
 * delete, each through the inherited BASE methods with tagged parameters.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Product_class_reback_db extends BASE {

	public Product_class_reback_db() {
		database = Config.get("basedb");
		table = Config.get("tablehead") + "product_class_reback";
	}

	public static final String Jclassid = "classid";
	public static final String Jname = "name";
	public static final String JcreateTime = "create_time";

	/**
	 * Writes the classid supplied by the caller together with name and create_time.
	 */
	public boolean insert(int classid, String name,String create_time ) {
		String sql = "insert into " + table + " (classid,name,create_time) values(?,?,?)";
		String[] ss = new String[] { "!"+classid,"$"+ name,"$"+ create_time };
		return setData(sql, ss);
	}

	/**
	 * Only name can change here; classid is tagged "^" while name uses "$".
	 */
	public boolean update(int classid, String name) {
		String sql = "update " + table + " set name=?  where classid=?";
		String[] ss = new String[] { "$"+name,"^"+classid };
		return setData(sql, ss);
	}

	public DOC getOne(int classid) {
		String sql = "select * from " + table + " where classid=?";
		String[] ss = new String[] { "^"+classid };
		return getOne(sql, ss);
	}

	public DOC[] getList(int start, int length) {

		// Oldest first by create_time; start is the offset and length the row count.
		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by create_time "
				+ " limit ?,? ";
		String[] ss = null;
		ss = new String[] {"!"+start, "!"+length };
		return getData(sql, ss);

	}
	
	public DOC[] getListAll() {

		String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by create_time  ";
		String[] ss = null;
		return getData(sql, ss);

	}

	public boolean delete(int classid) {
		String sql = "delete from " + table + " where classid=?";
		String[] ss = new String[] { "^"+classid };
		return setData(sql, ss);
	}
}
