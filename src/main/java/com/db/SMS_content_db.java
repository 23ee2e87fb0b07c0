/*
 * Stores and reads content rows in the sms_content table, each linked to an orderid and classid
 * and labelled by a type string. The constructor sets the inherited database and table fields from
 * Config. Each method builds SQL against that table and passes it, with params tagged "!" for ints
 * and "$" for strings, to setData, getOne or getData.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class SMS_content_db extends BASE
{
	/**
	 * Column names of the sms_content table, for use as update's column argument.
	 */
	public static final String Jscid = "scid";
	public static final String Jorderid = "orderid";
	public static final String Jclassid = "classid";
	public static final String Jcontent = "content";
	public static final String Jtype = "type";
	public static final String JcreateTime = "create_time";
	public static final String Jremark = "remark";
	public static final String Jretain1 = "retain1";
	public static final String Jretain2 = "retain2";
	public static final String Jretain3 = "retain3";
	public static final String Jretain4 = "retain4";


	public SMS_content_db()
	{
		database = Config.get("basedb");
		table = Config.get("tablehead") + "sms_content";
	}

	public boolean insert(int orderid, int classid, String content, String type, String createTime, String remark, String retain1,
			String retain2, String retain3, String retain4)
	{
		// scid is not among the inserted columns, so its value is not supplied here. The ten
		// params follow the column order exactly.
		final String sql = "insert into " + table
				+ " (orderid,classid,content,type,create_time,remark,retain1,retain2,retain3,retain4) values(?,?,?,?,?,?,?,?,?,?)";
		final String[] params = { "!" + orderid, "!" + classid, "$" + content, "$" + type, "$" + createTime, "$" + remark, "$" + retain1,
				"$" + retain2, "$" + retain3, "$" + retain4 };
		return setData(sql, params);
	}
	
	public boolean update(int scid,String column,String value){
		final String sql = "update "+ table + " set " + column + "=? where scid=?";
		final String[] params={"$"+value,"!"+scid};
		return setData(sql,params);
	}
	
	public DOC getOne(int scid)
	{
		final String sql = "select * from " + table + " where scid=?";
		final String[] params = { "!" + scid };
		return getOne(sql, params);
	}
	
	public DOC getOneByType(String type){
		// Returns a single DOC through getOne, even though the where clause on type alone can
		// match more than one row.
		final String sql="select SQL_CALC_FOUND_ROWS * from "+table+" where type=?";
		final String[] params={"$"+type};
		return getOne(sql,params);
	}
	
	public DOC getOneByClassAndType(int classid,String type){
		// Narrows the type lookup to one classid. Both values are bound, classid as an int and
		// type as a string.
		final String sql="select SQL_CALC_FOUND_ROWS * from "+table+" where classid=? and type=?";
		final String[] params={"!"+classid,"$"+type};
		return getOne(sql, params);
	}
	
	public DOC[] getList(int start, int length) {
		// Pages through all rows sorted by classid. For example, start 10 and length 10 gives rows
		// 11 to 20 in that order.
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by classid  limit ?,? ";
		final String[] params={"!"+start,"!"+length};
		return getData(sql, params);
	}
	
	public DOC[] getListByAll(int start, int length) {
		// Runs the same statement as getList with the same parameters.
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " order by classid  limit ?,? ";
		final String[] params={"!"+start,"!"+length};
		return getData(sql, params);
	}
	
	public DOC[] getListByClassid(int classid) {
		// Returns every row of the class in ascending scid order, without LIMIT.
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? order by scid ";
		final String[] params={"!"+classid};
		return getData(sql, params);
	}

	public boolean delete(int scid)
	{
		final String sql = "delete from " + table + " where scid=?";
		final String[] params = { "!" + scid };
		return setData(sql, params);
	}

}
