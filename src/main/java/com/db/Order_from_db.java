/*
 * Logs visits in the order_from table, each row holding a classid, orderid, name, type, url and ip
 * along with a create_time. Rows can be looked up by fromid or ip, or listed in pages across the
 * whole table or within one classid. They can be changed one column at a time, and deleted by
 * fromid or by orderid.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Order_from_db extends BASE{

	//属性
	public static final String Jfromid = "fromid";
	public static final String Jclassid = "classid";
	public static final String Jorderid = "orderid"; //商家id
	public static final String Jname = "name"; //来访商家
	public static final String Jtype = "type"; //来访种类 
	public static final String JcreateTime = "create_time"; //来访时间
	public static final String Jurl = "url"; //来访url
	public static final String Jip = "ip"; //来访ip
	public static final String Jretain1 = "retain1"; //保留
	public static final String Jretain2 = "retain2"; //保留
	public static final String Jretain3 = "retain3"; //保留
	public static final String Jretain4 = "retain4"; //保留

	/**
	 * 构造方法
	 */
	public Order_from_db()
	{
		database = Config.get("basedb");
		table = Config.get("tablehead")+"order_from";
	}

	/**
	 * 插入
	 */
	public boolean insert(int classid,int orderid,String name,String type,
			String create_time,String url,String ip,String retain1,String retain2,String retain3,String retain4)
	{
		// classid and orderid are bound with "!" and the other nine values with "$", eleven
		// entries in the same order as the column list.
		String SQL = "insert into "+ table	+" (classid,orderid,name,type,create_time,url,ip,retain1,retain2,retain3,retain4) values(?,?,?,?,?,?,?,?,?,?,?)";
		String[] ARG = {"!"+classid,"!"+orderid,"$"+name,"$"+type,"$"+create_time,"$"+url,"$"+ip,"$"+retain1,"$"+retain2,"$"+retain3,"$"+retain4};
		return setData(SQL, ARG);
	}
	/**
	 * 修改某字段
	 * @return
	 */
	public boolean update(int fromid, String column,String value)
	{
		// column goes into the SQL text unbound; value is bound as text and fromid as a number.
		String SQL = "update "+table+" set "+ column + "=? where fromid=?";
		String[] ARG = {"$"+value, "!"+fromid};
		return setData(SQL, ARG);
	}

	/**
	 * 获取信息
	 * @param fromid 自增id
	 * @return
	 */
	public DOC getOne(int fromid)
	{
		String SQL = "select * from " + table	+ " where fromid=?";
		String[] ARG = { "!" + fromid };
		return getOne(SQL, ARG);
	} 
	
	/**
	 * 按ip获取信息
	 * @param ip 来访ip
	 * @return
	 */
	public DOC getOneByIP(String ip)
	{
		// The query sets no order, so when an ip has several rows, nothing here picks which one is
		// returned.
		String SQL = "select * from " + table	+ " where ip=?";
		String[] ARG = { "$" + ip };
		return getOne(SQL, ARG);
	} 

	/**
	 * 获取列表
	 * @return
	 */
	public DOC[] getList(int start ,int len){
		// Newest fromid first; with start 10 and len 10, the ten newest rows are skipped and the
		// next ten returned.
		String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " order by fromid desc limit ?,? ";
		String[] ARG = {"!"+start,"!"+len};
		return getData(SQL, ARG);
	}

	/**
	 * 获取列表
	 * @return
	 */
	public DOC[] getListByClassid(int classid,int start ,int len){
		String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? order by fromid desc limit ?,? ";
		String[] ARG = {"!"+classid,"!"+start,"!"+len};
		return getData(SQL, ARG);
	}
	
	/**
	 * 撤回一条
	 */
	public boolean delete(int fromid)
	{
		String SQL = "delete from " + table	+ " where fromid=?";
		String[] ARG = { "!" + fromid };
		return setData(SQL, ARG);
	}
	
	/**
	 * 删除某orderid的全部记录
	 */
	public boolean deleteByOrderid(int orderid)
	{
		// Clears every visit for an orderid at once, whereas delete removes just one fromid.
		String SQL = "delete from " + table	+ " where orderid=?";
		String[] ARG = { "!" + orderid };
		return setData(SQL, ARG);
	}

}
