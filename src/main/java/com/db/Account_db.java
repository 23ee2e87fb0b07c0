package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

/**
 * Account rows are keyed by the pair (mode, id). Most lookups filter on both, so the same id may
 * exist under different modes.
 */
public class Account_db extends BASE{

/**
 * 用户的基本信息表
 0	int	  索引id
 1	mode            用户身份模式   0为用户
 2	id            用户的用户名, 手机号,邮箱
 3	password      用户密码
 4	password_question   密码问题
 5	password_answer  密码答案
 6	int	  state            账号状态   0:普通 -1 删除
 7	county	                用户所在的区县
 8	string	  reg_time        注册时间
 9	string	  reg_ip        注册ip
 10	string	  last_time        最后登陆时间
 11	string	  last_ip        最后登陆ip
 */
	  public static final String Jmode = "mode";
	  public static final String Jid = "id";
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
	  public Account_db() {
	    // Database and table name are both read from Config when the object is built. The table is
	    // the configured prefix plus "account".
	    database = Config.get("basedb");
	    table = Config.get("tablehead") + "account";
	  }

	  /** 用户注册
	   * @param mode            用户身份 0为用户
	   * @param id            用户的用户名, 手机号,邮箱等登录帐号
	   * @param password      用户密码
	   * @param password_question   密码问题
	   * @param password_answer  密码答案
	   * @param state            账号状态   0:普通 -1 删除
	   * @param county        用户所在的区县
	   * @param reg_time        注册时间
	   * @param reg_ip        注册ip
	   * @param last_time        最后登陆时间
	   * @param last_ip        最后登陆ip
	   * @return*/
	  public boolean insert(int mode,String id,String password,String password_question,String password_answer,int state,
			  int county,String reg_time,String reg_ip,String last_time,String last_ip)
	  {
		  String SQL = "insert into " + table +"(mode,id,password,password_question,password_answer,"
		  		+ " state,county,reg_time,reg_ip,last_time,last_ip) values (?,?,?,?,?,?,?,?,?,?,?)";
		  // Each argument carries a type prefix: '!' for int values, '$' for strings. The order
		  // must match the column list, since the placeholders are bound by position.
		  String[] ARG = {"!"+mode,"$"+id,"$"+password,"$"+password_question,"$"+password_answer,"!"+state,
				  "!"+county,"$"+reg_time,"$"+reg_ip,"$"+last_time,"$"+last_ip };
		  return setData(SQL, ARG);
	  }

	  /**
	   * 修改字段
	   */
	  public  boolean update(int mode, String id, String column, String value)
	  {
	    // column is written into the statement text, not bound, so it must be a real column name
	    // such as Jstate. Only value, mode and id are bound.
	    String SQL = "update " + table + " set " + column + "=? where mode=? and id=?";
	    String[] ARG = {"$"+value,"!"+mode,"$"+id};
	    return setData(SQL, ARG);
	  }

	  /**
	   * 根据用户名获得资料
	   * @param id        登陆用户名;手机号
	   * @return
	   */
	  public DOC getOne(int mode, String id) {
		  String SQL = "select * from " + table + " where mode=? and id=?";
		  String[] ARG = {"!"+mode, "$"+id};
		  return getOne(SQL, ARG);
	  }
	  
	  /**
	   * Filters on id alone, so it can match a row of any mode.
	   */
	  public DOC getOne(String id) {
		  String SQL = "select * from " + table + " where id = ?";
		  String[] ARG = {"$"+id};
	    return getOne(SQL, ARG);
	  }

	  /**
	   * 检查是否可以登录
	   * @param mode          类型 0为用户
	   * @param password      用户密码
	   * @return
	   */
	  public DOC chklogin(int mode, String id, String password) {
	    // Rows with state -1 (deleted) never log in, even with the right password. Any other state
	    // is accepted.
	    String SQL = "select * from " + table + " where mode=? and id=? and `password`=? and state!=-1";
	    String[] ARG = {"!"+mode, "$"+id, "$"+password};
	    return getOne(SQL, ARG);
	  }
	  
	  /**
	   * 获取用户列表
	   */
	  public DOC[] getList(int start, int length) {
	    // Lists mode 0 only, most recently logged-in first. limit takes an offset then a count:
	    // start 20, length 10 gives rows 21 to 30. SQL_CALC_FOUND_ROWS lets a following
	    // FOUND_ROWS() report the total without the limit.
	    String SQL = "select SQL_CALC_FOUND_ROWS * from " + table + " where mode=0 order by last_time desc limit ?,?";
	    String[] ARG = {"!" + start, "!" + length};
	    return getData(SQL, ARG, 0);
	  }

	  /**
	   * 根据类型与用户id删除用户
	   * @param userid        登陆用户名;手机号
	   * @return
	   */
	  public boolean delete(String userid,int mode)
	  {

	    // The parameter order here is (userid, mode), the reverse of the other methods.
	    String SQL = "delete from " + table + " where id=? and mode=?";
	    String[] ARG = {"$" + userid, "!" + mode};
	    return setData(SQL, ARG);
	  }

	  /**
	   * 查询用户是否存在
	   * @param mode 用户类型 0为用户
	   * @param id
	   */
	  public DOC isExists(int mode, String id) {
		  // Runs the same query as getOne(mode, id).
		  String SQL = "select * from " + table + " where mode=? and id =?";
	    String[] ARG = {"!"+mode, "$"+id};
	    return getOne(SQL, ARG);
	  }
}
