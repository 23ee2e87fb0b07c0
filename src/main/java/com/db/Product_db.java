/*
 * Runs create, read, update, delete and list operations on one product table by building
 * parameterized SQL and passing it with a tagged parameter array to the inherited setData, getOne
 * or getData helpers. The constructor fills the inherited database and table fields from Config,
 * and every method concatenates that table name into its SQL. Writes return setData's boolean, and
 * lookups return one DOC or a DOC array. List and search queries are paged with LIMIT offset,count
 * and sorted newest create_time first, except getListByClassidAll, which returns a whole class
 * ordered by sequence.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Product_db extends BASE{
	/**
	 * Column names of the product table, suitable as the column argument of update.
	 */
	public static final String Jproductid = "productid";
	public static final String Jname = "name";
	public static final String Jclassid =  "classid";
	public static final String Jisshow = "isshow";
	public static final String Jsequence = "sequence";
	public static final String Jprice = "price";
	public static final String Jprice2 = "price2";
	public static final String Jnumber = "number";
	public static final String Jremark = "remark";
	public static final String Jcreate_time = "create_time";
	
	public Product_db(){
		database = Config.get("basedb");
		table = Config.get("tablehead") + "product";
	}
	
	public boolean insert(String name,int classid,int isshow,int sequence,String price,String price2,int number,String remark,String create_time) {
		final String sql = "insert into " +table+ " (name,classid,isshow,sequence,price,price2,number,remark,create_time) values(?,?,?,?,?,?,?,?,?)";
		// Each entry is prefixed by its kind: "$" before every String argument and "!" before
		// every int. The entries line up one-to-one, in column order, with the nine ?
		// placeholders.
		final String[] params = {"$"+name,"!"+classid,"!"+isshow,"!"+sequence,"$"+price,"$"+price2,"!"+number,"$"+remark,"$"+create_time};
		return setData(sql,params);
	}
	
	/**
	 * Works like the nine-argument insert but also fills the fifteen retain columns, all tagged as
	 * strings: 24 columns, 24 placeholders and 24 parameters.
	 */
	public boolean insert(String name,int classid,int isshow,int sequence,String price,String price2,int number,String remark,String create_time,
			String retain1,String retain2,String retain3,String retain4,String retain5,
			String retain6,String retain7,String retain8,String retain9,String retain10,
			String retain11,String retain12,String retain13,String retain14,String retain15) {
		final String sql = "insert into " +table+ " (name,classid,isshow,sequence,price,price2,number,remark,create_time," +
																	"retain1,retain2,retain3,retain4,retain5,"+
																	"retain6,retain7,retain8,retain9,retain10,"+
																	"retain11,retain12,retain13,retain14,retain15) "+
								"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		final String[] params = {"$"+name,"!"+classid,"!"+isshow,"!"+sequence,"$"+price,"$"+price2,"!"+number,"$"+remark,"$"+create_time,
								"$"+retain1,"$"+retain2,"$"+retain3,"$"+retain4,"$"+retain5,
								"$"+retain6,"$"+retain7,"$"+retain8,"$"+retain9,"$"+retain10,
								"$"+retain11,"$"+retain12,"$"+retain13,"$"+retain14,"$"+retain15};
		return setData(sql,params);
	}
	
	public boolean delete(int productid) {
		final String sql = "delete from " + table +" where productid=?";
		final String[] params = {"!"+productid};
		return setData(sql,params);
	}
	
	public boolean update(int productid,String column,String value) {
		// Changes one column of one row. The column name is written into the SQL text, so it
		// should be one of the J constants. The value is bound and always tagged as a string, even
		// for numeric columns.
		final String sql = "update " + table + " set " + column + "=? where productid=?";
		final String[] params ={"$"+value,"!"+productid};
		return setData(sql, params);
	}
	
	public DOC getOne(int productid) {
		final String sql = "select * from " + table+" where productid = ?";
		final String[] params = {"!"+productid};
		return getOne(sql, params);
	}
	
	public DOC getCount(){
		// Counts every row with no filter and no parameters. The result comes back as the single
		// DOC's num field.
		final String sql = "select count(*) as num from " + table;
		String[] params =null;
		return getOne(sql, params);
	}
	
	public DOC[] search(String name,int start, int length) {
		// name is wrapped in % on both sides, so "tea" matches any name containing tea. start is
		// the row offset and length the page size: start 20, length 10 yields the 21st to 30th
		// newest matches. SQL_CALC_FOUND_ROWS makes MySQL also count all matches regardless of
		// LIMIT, readable afterwards through FOUND_ROWS().
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where name like ? order by create_time desc limit ?,?";
		String[] params = {"$%"+name+"%","!"+start,"!"+length};
		return getData(sql, params, 0);
	}
	
	public DOC[] searchAndClass(int classid,String name, int start, int length) {
		final String sql = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? and name like ? order by create_time desc limit ?,?";
		String[] params = {"!"+classid,"$%"+name+"%","!"+start,"!"+length};
		return getData(sql, params, 0);
	}
	
	public DOC[] getList(int start, int length) {
		final String sql  = "select SQL_CALC_FOUND_ROWS * from "+ table +" order by create_time desc limit ?,?";
		String[] params = {"!"+start,"!"+length};
		return getData(sql,params,0);
	}
	
	public DOC[] getListByClassid(int classid,int start,int length){
		final String sql  = "select SQL_CALC_FOUND_ROWS * from "+ table +" where classid=? order by create_time desc limit ?,?";
		String[] params = {"!"+classid,"!"+start,"!"+length};
		return getData(sql,params,0);
	}
	public DOC[] getListByClassidAll(int classid){
		// This query has no paging. It returns every product in the class in ascending sequence
		// order rather than by creation time.
		final String sql  = "select SQL_CALC_FOUND_ROWS * from "+ table +" where classid=? order by sequence";
		String[] params = {"!"+classid};
		return getData(sql,params,0);
	}
}
