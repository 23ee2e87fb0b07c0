/*
 * Stores text records tied to an orderid in the order_sms table. Records are read back by osid, by
 * orderid and type, or as pages. They are removed one at a time by osid or all at once for an
 * orderid. getCount gives a per-orderid count that combines a type test with two date tests.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Order_SMS_db extends BASE{

	//属性
	public static final String Josid = "osid";
	public static final String Jorderid = "orderid"; //商家id
	public static final String Jcontent = "content";
	public static final String Jtype = "type";
	public static final String Jstate = "state";
	public static final String JcreateTime = "create_time";
	public static final String Jretain1 = "retain1"; //保留
	public static final String Jretain2 = "retain2"; //保留
	public static final String Jretain3 = "retain3"; //保留
	public static final String Jretain4 = "retain4"; //保留

	/**
	 * 构造方法
	 */
	public Order_SMS_db()
	{
		database = Config.get("basedb");
		table = Config.get("tablehead")+"order_sms";
	}

	/**
	 * 插入
	 */
	public boolean insert(int orderid,String content,String type,String state,
	        String create_time,String retain1,String retain2,String retain3,String retain4)
	{
		// Unlike the comment table, type and state are bound here as text, so orderid is the only
		// value with the "!" prefix.
		String SQL = "insert into "+ table	+" (orderid,content,type,state,create_time,retain1,retain2,retain3,retain4) values(?,?,?,?,?,?,?,?,?)";
		String[] ARG = {"!"+orderid,"$"+content,"$"+type,"$"+state,"$"+create_time,"$"+retain1,"$"+retain2,"$"+retain3,"$"+retain4};
		return setData(SQL, ARG);
	}
	/**
	 * 修改某字段
	 * @return
	 */
	public boolean update(int osid, String column,String value)
	{
		String SQL = "update "+table+" set "+ column + "=? where osid=?";
		String[] ARG = {"$"+value, "!"+osid};
		return setData(SQL, ARG);
	}

	/**
	 * 获取一条记录
	 * @param osid 自增id
	 * @return
	 */
	public DOC getOne(int osid)
	{
		String SQL = "select * from " + table	+ " where osid=?";
		String[] ARG = { "!" + osid };
		return getOne(SQL, ARG);
	} 
	/**
	 * 统计某orderid的记录数:type为'5',或create_time/retain2不早于当天
	 * @param orderid
	 * @return
	 */
	public DOC getCount(int orderid)
	{
		// A row is counted if its type is '5', whatever its dates, or if create_time or retain2 is
		// on or after the start of today.
		String SQL = "select count(*) as num from " + table	+ " where orderid=? and (type='5' or create_time>=CURRENT_DATE() or retain2>=CURRENT_DATE())";
		String[] ARG = { "!" + orderid };
		return getOne(SQL, ARG);
	}

	/**
	 * 根据orderid与类型获取一条记录
	 * @param orderid
	 * @param type 推送的类型
	 * @return
	 */
	public DOC getOneByType(int orderid,String type)
	{
		String SQL = "select * from " + table	+ " where orderid=? and type=?";
		String[] ARG = {"!" + orderid,"$"+type};
		return getOne(SQL, ARG);
	} 

	/**
	 * 获取列表
	 * @return
	 */
	public DOC[] getList(int start ,int len){
		// This page runs in ascending osid order, unlike getListByOrderId. getData is called here
		// without the third argument used in Comment_db.
		String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " order by osid  limit ?,? ";
		String[] ARG = {"!"+start,"!"+len};
		return getData(SQL, ARG);
	}

	/**
	 * 获取列表
	 * @return
	 */
	public DOC[] getListByOrderId(int orderid,int start ,int len){
		// Newest osid first; with start 0 and len 5, the five most recent records for the orderid
		// are returned.
		String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where orderid=? order by osid desc limit ?,? ";
		String[] ARG = {"!"+orderid,"!"+start,"!"+len};
		return getData(SQL, ARG);
	}

	/**
	 * 撤回一条
	 */
	public boolean delete(int osid)
	{
		String SQL = "delete from " + table	+ " where osid=?";
		String[] ARG = { "!" + osid };
		return setData(SQL, ARG);
	}
	
	/**
	 * 删除某orderid的全部记录
	 */
	public boolean deleteByOrderid(int orderid)
	{
		// Removes every row for the orderid in one statement, while delete removes a single osid.
		String SQL = "delete from " + table	+ " where orderid=?";
		String[] ARG = { "!" + orderid };
		return setData(SQL, ARG);
	}

}
