/*
 * Data access for the product_class table: insert of a new class with fourteen text columns,
 * single-column update, lookup by classid, paged and full lists ordered by classid, and delete.
 * Each method pairs SQL placeholders with a tagged String array passed to the inherited setData,
 * getOne or getData.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Product_class_db extends BASE{
	public Product_class_db(){
		 database=Config.get("basedb");
         table=Config.get("tablehead")+"product_class";
	}
	public static final String Jclassid="classid";
	public static final String Jname="name";
	public static final String JcreateTime="create_time";
	public static final String Jshowname = "showname";
	public static final String Jproducturl = "producturl";
	public static final String Jretain1="retain1";
	public static final String Jretain2="retain2";
	public static final String Jretain3="retain3";
	public static final String Jretain4="retain4";
	public static final String Jretain5 = "retain5";
	public static final String Jretain6 = "retain6";
	public static final String Jretain7 = "retain7";
	public static final String Jretain8 = "retain8";
	public static final String Jretain9 = "retain9";
	public static final String Jretain10 = "retain10";
	
	/**
	 * classid is not written, so the database assigns it; the fourteen columns, placeholders and
	 * "$" values correspond by position.
	 */
	public boolean insert(String name,String create_time,String showname,String producturl
			,String retain1,String retain2,String retain3,String retain4,String retain5
			,String retain6,String retain7,String retain8,String retain9
			,String retain10){
		String sql="insert into "+table+" (name,create_time,showname,producturl,retain1,retain2,retain3,retain4,"
				+"retain5,retain6,retain7,retain8,retain9,retain10) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		String[] ss=new String[]{"$"+name,"$"+create_time,"$"+showname,"$"+producturl,"$"+retain1,"$"+retain2,"$"+retain3,"$"+retain4
				,"$"+retain5,"$"+retain6,"$"+retain7,"$"+retain8,"$"+retain9,"$"+retain10};
		return setData(sql, ss);
	}
	
	/**
	 * column is inserted into the SQL text as given; value is bound as text and classid with the
	 * "!" tag.
	 */
	public boolean update(int classid,String column,String value){
		String sql="update "+table+" set "+column+"=? where classid=?";
		String[] ss=new String[]{"$"+value,"!"+classid};
		return setData(sql, ss);
	}
	
	public DOC getOne(int classid){
		String sql="select * from "+table+" where classid=?";
		// Tags classid with "^" rather than the "!" used in update; how each tag is handled is
		// decided by the inherited getOne and setData.
		String[] ss=new String[]{"^"+classid};
		return getOne(sql, ss);
	}
	
	public DOC[] getList(int start,int length){
		
		// Ordered by classid ascending; start is the row offset and length the row count, e.g. 0
		// and 20 give the first twenty classes.
		String sql="select SQL_CALC_FOUND_ROWS * from "+table+" order by classid  limit ?,? ";
		String[] ss=new String[]{"!"+start,"!"+length};
		return getData(sql, ss);
		
	}
	
	public DOC[] getListAll(){
		
		String sql="select SQL_CALC_FOUND_ROWS * from "+table+" order by classid ";
		String[] ss=null;
		return getData(sql, ss);
		
	}
	
	public boolean delete(int classid){
		String sql="delete from "+table+" where classid=?";
		// Uses the same "^" tag as getOne.
		String[] ss=new String[]{"^"+classid};
		return setData(sql, ss);
	}
}
