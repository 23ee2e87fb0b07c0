/*
 * Reads and writes rows of the comment table, whose database and table name come from Config with
 * the configured prefix added in the constructor. Each method builds a parameterized SQL string
 * and an argument array, with numeric values prefixed by "!" and text by "$", and passes both to
 * the inherited setData, getOne or getData. Writes return setData's boolean, lookups return a DOC
 * or an array of DOC, and every list query pages with a MySQL limit offset,count, highest
 * commentid first.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Comment_db extends BASE{

	/**
	 评论表
	 commentid 索引id
	 content 评论内容
	 create_time 评论时间
	 ip     评论ip
	 */
	  public static final String Jcommentid = "commentid" ;
	  /**
	   * These columns are not in the table note above; name, classid, type and state are set by
	   * insert, and classid, type and state also serve as list filters.
	   */
	  public static final String Jname = "name" ;
	  public static final String Jcontent = "content" ;
	  public static final String Jclassid = "classid" ;
	  public static final String Jtype = "type" ;
	  public static final String Jstate = "state" ;
	  public static final String Jcreate_time = "create_time" ;
	  public static final String Jip = "ip" ;
	  public static final String Jretain1 = "retain1" ; //保留
	  public static final String Jretain2 = "retain2" ; //保留
	  public static final String Jretain3 = "retain3" ; //保留
	  public static final String Jretain4 = "retain4" ; //保留


	/**
	* 构造方法
	 */
	  public Comment_db() {
	    database = Config.get("basedb");
	    // The table name is the configured prefix plus "comment", so a prefix of "t_" gives
	    // "t_comment".
	    table = Config.get("tablehead") + "comment";
	  }
	  
	  public boolean insert(String name,String content,int classid,int type,int state,String create_time,String ip,String retain1,
			  String retain2, String retain3, String retain4 ) {
		  
		  String SQL = "insert into "+ table	+"(name,content,classid,type,state,"
		  		+ "create_time,ip,retain1,retain2,retain3,retain4) values (?,?,?,?,?,?,?,?,?,?,?)";
		  // The order must match the column list above, eleven placeholders to eleven entries;
		  // classid, type and state carry "!" and every other value carries "$".
		  String[] ARG = {"$"+name, "$"+content, "!" + classid, "!" + type, "!" + state, "$"+create_time, 
				  "$"+ip, "$"+retain1, "$"+retain2, "$"+retain3, "$"+retain4};
		  return setData(SQL, ARG);

	  }

	  /**
	   * 删除一条评论
	   */
	  public boolean delete(int commentid)
	  {
		  String SQL = "delete from " + table	+" where commentid=?";
		  String[] ARG = {"!" + commentid};
		  return setData(SQL, ARG);
	  }

	  /**
	   * 修改某字段
	   * @return
	   */
		public boolean update(int commentid, String column,String value)
		{
			// Only value and commentid are bound, while column is joined into the SQL text; value
			// always goes as text with "$", even for numeric columns.
			String SQL = "update "+table+" set "+ column + "=? where commentid=?";
			String[] ARG = {"$"+value, "!"+commentid};
			return setData(SQL, ARG);
		}

	  /**
	   * 获取某ID的评论信息
	   * @param commentid    评论ID
	   * @return
	   */
	  public DOC getOne(int commentid) {
		  String SQL = "select * from " + table	+ " where commentid=?";
		  String[] ARG = {"!" + commentid};
		  return getOne(SQL, ARG);
	  }

	  /**
	   * 获取评论列表
	   * @param classid    分类ID
	   * @param start      数据起始位置
	   * @param length     数据条数
	   * @return
	   */

	  public DOC[] getListByClassid(int classid,int start,int length) {
		  // SQL_CALC_FOUND_ROWS lets MySQL report the full match count regardless of the limit;
		  // with start 20 and length 10 the call returns matches 21 to 30, highest commentid
		  // first.
		  String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? order by commentid desc limit ?,?";
		  String[] ARG = {"!" + classid,"!" + start, "!" + length};
		  return getData(SQL, ARG, 0);
	  }
	  
	  /**
	   * 获取评论列表
	   * @param state    状态
	   * @param start      数据起始位置
	   * @param length     数据条数
	   * @return
	   */

	  public DOC[] getListByState(int state,int start,int length) {
		  String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where state=? order by commentid desc limit ?,?";
		  String[] ARG = {"!" + state,"!" + start, "!" + length};
		  return getData(SQL, ARG, 0);
	  }
	  
	  /**
	   * 获取评论列表
	   * @param type    类型
	   * @param start      数据起始位置
	   * @param length     数据条数
	   * @return
	   */

	  public DOC[] getListByType(int type,int start,int length) {
		  String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where type=? order by commentid desc limit ?,?";
		  String[] ARG = {"!" + type,"!" + start, "!" + length};
		  return getData(SQL, ARG, 0);
	  }

	  /**
	   * 获取评论列表 
	   * @param classid    分类ID
	   * @param state    状态
	   * @param start      数据起始位置
	   * @param length     数据条数
	   * @return
	   */

	  public DOC[] getListByClassAndState(int classid, int state,int start,int length) {
		  String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where classid=? and state=? order by commentid desc limit ?,?";
		  String[] ARG = {"!" + classid,"!" + state,"!" + start, "!" + length};
		  return getData(SQL, ARG, 0);
	  }

	  /**
	   * 获取评论列表
	   * @param start      数据起始位置
	   * @param length     数据条数
	   * @return
	   */

	  public DOC[] getList(int start,int length) {
		  String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " order by commentid desc limit ?,?";
		  String[] ARG = {"!" + start, "!" + length};
		  return getData(SQL, ARG, 0);
	  }

	  /**
	   * 统计当天的评论数
	   */
	  public DOC getCount(){
		  // CURRENT_DATE() is today at midnight, so this counts rows whose create_time falls on or
		  // after the start of today; there are no arguments, and the total is read from the num
		  // column.
		  String SQL = "select count(*) as num from "+ table	+" where create_time>=CURRENT_DATE()";
		  String[] ARG = null;
		  return getOne(SQL,ARG);
	  }
}
