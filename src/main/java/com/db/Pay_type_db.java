/*
 * Data access for the pay_type table in the configured base database. It offers inserts with or
 * without an explicit payid, a single-column update, lookup, paged and full lists, and delete. All
 * of these go through the inherited setData, getOne and getData, with "!"-tagged ints and
 * "$"-tagged text.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Pay_type_db extends BASE{
	public Pay_type_db(){
		 database=Config.get("basedb");
         table=Config.get("tablehead")+"pay_type";
	}
	public static final String Jpayid="payid";
	public static final String Jclassid="classid";
	public static final String Jname="name";
	public static final String Jstate="state";
	public static final String Jrebate="rebate";
	public static final String Jurl="url";
	
	public static final String Jcontent="content";
	public static final String Jremark="remark";
	public static final String Jretain1 = "retain1";
	public static final String Jretain2 = "retain2";
	public static final String Jretain3 = "retain3";
	public static final String Jretain4 = "retain4";
	
	/**
	 * Leaves payid out of the column list so the database supplies it; the eleven placeholders
	 * match the eleven tagged values by position.
	 */
	public boolean insert(int classid,String name,String state,String rebate,String url,String content
			,String remark,String retain1,String retain2,String retain3,String retain4){
		String sql="insert into "+table+" (classid,name,state,rebate,url,content,remark,retain1,retain2,retain3,retain4) values(?,?,?,?,?,?,?,?,?,?,?)";
		String[] ss=new String[]{"!"+classid,"$"+name,"$"+state,"$"+rebate,"$"+url,"$"+content
				,"$"+remark,"$"+retain1,"$"+retain2,"$"+retain3,"$"+retain4};
		return setData(sql, ss);
	}
	/**
	 * Same as insert but also writes the given payid, making twelve columns and parameters.
	 */
	public boolean insertPayid(int payid,int classid,String name,String state,String rebate,String url,String content
			,String remark,String retain1,String retain2,String retain3,String retain4){
		String sql="insert into "+table+" (payid,classid,name,state,rebate,url,content,remark,retain1,retain2,retain3,retain4) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] ss=new String[]{"!"+payid,"!"+classid,"$"+name,"$"+state,"$"+rebate,"$"+url,"$"+content
				,"$"+remark,"$"+retain1,"$"+retain2,"$"+retain3,"$"+retain4};
		return setData(sql, ss);
	}
	/**
	 * column goes into the SQL text unbound, so it must be a real column name such as a J
	 * constant; value and payid are bound.
	 */
	public boolean update(int payid,String column,String value){
		String sql="update "+table+" set "+column+"=? where payid=?";
		String[] ss=new String[]{"$"+value,"!"+payid};
		return setData(sql, ss);
	}
	
	public DOC getOne(int payid){
		String sql="select * from "+table+" where payid=?";
		String[] ss=new String[]{"!"+payid};
		return getOne(sql, ss);
	}
	
	public DOC[] getList(int start,int length){
		
		// Ordered by payid ascending; start is the row offset and length the row count.
		String sql="select SQL_CALC_FOUND_ROWS * from "+table+" order by payid  limit ?,? ";
		String[] ss=new String[]{"!"+start,"!"+length};
		return getData(sql, ss);
		
	}
	
	public DOC[] getListAll(){
		
		// Returns every row ordered by classid, with no parameters.
		String sql="select SQL_CALC_FOUND_ROWS * from "+table+" order by classid ";
		String[] ss=null;
		return getData(sql, ss);
		
	}

	/**
	 * 获得状态不为2的所有支付方式。
	 */
	public DOC[] getListByState(){
		
		// Excludes only rows whose state is 2 and sorts the rest by classid.
		String sql="select SQL_CALC_FOUND_ROWS * from "+table+" where state!=2 order by classid ";
		String[] ss=null;
		return getData(sql, ss);
		
	}
	
	public boolean delete(int payid){
		String sql="delete from "+table+" where payid=?";
		String[] ss=new String[]{"!"+payid};
		return setData(sql, ss);
	}
}
