package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

/**
 * Admin rows are keyed by (mode, adminid). The layout mirrors Account_db, with adminid in place of
 * id.
 */
public class Admin_db extends BASE{

/**
 * 管理员的基本信息表
 0	int	  索引id
 1	mode            用户身份模式   0为用户
 2	adminid            用户账号
 3	password      用户密码
 4	password_question   密码问题
 5	password_answer  密码答案
 6	int	  state            账号状态
 7	county	                用户所在的区县
 8	string	  reg_time        注册时间
 9	string	  reg_ip        注册ip
 10	string	  last_time        最后登陆时间
 11	string	  last_ip        最后登陆ip
 */
	  public static final String Jmode = "mode";
	  public static final String Jadminid = "adminid";
	  public static final String Jpassword = "password";
	  public static final String Jpassword_question="password_question";
	  public static final String Jpassword_answer = "password_answer";
	  public static final String Jstate = "state";
	  public static final String Jcounty = "county";
	  public static final String Jreg_time = "reg_time";
	  public static final String Jreg_ip = "reg_ip";
	  public static final String Jlast_time = "last_time";
	  public static final String Jlast_ip = "last_ip";

	  /**
	   * 构造方法
	   */
	  public Admin_db() {
	    database = Config.get("basedb");
	    // The table name is the configured prefix plus "admin", in the same database as the
	    // account table.
	    table = Config.get("tablehead") + "admin";
	  }

	  /** 用户注册
	   * @param mode            用户身份 0为用户
	   * @param adminid            用户账号
	   * @param password      用户密码
	   * @param password_question   密码问题
	   * @param password_answer  密码答案
	   * @param state            账号状态
	   * @param county        用户所在的区县
	   * @param reg_time        注册时间
	   * @param reg_ip        注册ip
	   * @param last_time        最后登陆时间
	   * @param last_ip        最后登陆ip
	   * @return*/
	  public boolean insert(int mode,String adminid,String password,String password_question,String password_answer,int state,
			  int county,String reg_time,String reg_ip,String last_time,String last_ip)
	  {
		  String SQL = "insert into " + table +"(mode,adminid,password,password_question,password_answer,"
		  		+ " state,county,reg_time,reg_ip,last_time,last_ip) values (?,?,?,?,?,?,?,?,?,?,?)";
		  // '!' prefixes int values and '$' prefixes strings. Arguments are bound by position, so
		  // this order must follow the column list above.
		  String[] ARG = {"!"+mode,"$"+adminid,"$"+password,"$"+password_question,"$"+password_answer,"!"+state,
				  "!"+county,"$"+reg_time,"$"+reg_ip,"$"+last_time,"$"+last_ip };
		  return setData(SQL, ARG);
	  }

	  /**
	   * 修改字段
	   */
	  public  boolean update(int mode, String adminid, String column, String value)
	  {
	    // column goes into the statement text unbound. It must be one of the column names above,
	    // such as Jstate.
	    String SQL = "update " + table + " set " + column + "=? where mode=? and adminid=?";
	    String[] ARG = {"$"+value,"!"+mode,"$"+adminid};
	    return setData(SQL, ARG);
	  }

	  /**
	   * 根据用户名获得资料
	   * @param adminid        登陆用户名
	   * @return
	   */
	  public DOC getOne(int mode, String adminid) {
		  String SQL = "select * from " + table + " where mode=? and adminid=?";
		  String[] ARG = {"!"+mode, "$"+adminid};
		  return getOne(SQL, ARG);
	  }
	  
	  /**
	   * Matches adminid under every mode.
	   */
	  public DOC getOne(String adminid) {
		  String SQL = "select * from " + table + " where adminid = ?";
		  String[] ARG = {"$"+adminid};
	    return getOne(SQL, ARG);
	  }

	  /**
	   * 检查是否可以登录
	   * @param mode          类型 0为用户
	   * @param password      用户密码
	   * @return
	   */
	  public DOC chklogin(int mode, String adminid, String password) {
	    // Excludes state -1, the same rule as accounts. Every other state value is allowed to log
	    // in.
	    String SQL = "select * from " + table + " where mode=? and adminid=? and password=? and state!=-1";
	    String[] ARG = {"!"+mode, "$"+adminid, "$"+password};
	    return getOne(SQL, ARG);
	  }
	  
	  /**
	   * 获取用户列表
	   */
	  public DOC[] getList(int start, int length) {
	    // Always lists mode 0, regardless of which modes exist. Use getListByMode for others. Rows
	    // are ordered by last login, newest first; start is the offset and length the row count.
	    String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where mode=0 order by last_time desc limit ?,?";
	    String[] ARG = {"!" + start, "!" + length};
	    return getData(SQL, ARG, 0);
	  }
	  
	  /**
	   * 按身份模式获取用户列表
	   */
	  public DOC[] getListByMode(int mode,int start, int length) {
	    // With mode 1, start 0 and length 20, this returns the 20 most recently active mode-1
	    // rows. SQL_CALC_FOUND_ROWS keeps the full match count available to FOUND_ROWS().
	    String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where mode=? order by last_time desc limit ?,?";
	    String[] ARG = {"!" + mode,"!" + start, "!" + length};
	    return getData(SQL, ARG, 0);
	  }

	  /**
	   * 根据类型与用户id删除用户
	   * @param adminid        登陆用户名
	   * @return
	   */
	  public boolean delete(int mode,String adminid)
	  {
	    // Takes (mode, adminid), while Account_db.delete takes (userid, mode).
	    String SQL = "delete from " + table + " where adminid=? and mode=?";
	    String[] ARG = {"$" + adminid, "!" + mode};
	    return setData(SQL, ARG);
	  }

	  /**
	   * 查询用户是否存在
	   * @param mode 用户类型 0为用户
	   * @param adminid
	   */
	  public DOC isExists(int mode, String adminid) {
		  String SQL = "select * from " + table + " where mode=? and adminid =?";
	    String[] ARG = {"!"+mode, "$"+adminid};
	    return getOne(SQL, ARG);
	  }
}
