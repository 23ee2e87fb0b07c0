/*
 * Builds a shop's MySQL schema and seeds its first data during installation. isconn first checks
 * the supplied host and credentials and writes them into configuration. If the target database
 * cannot be opened, it connects to the mysql system schema and creates that database there.
 * installAll then creates the account, admin, order, product, recycle-bin, comment, SMS, payment,
 * source and slide tables. After that it adds the admin account, runs the ALTER statements in bug,
 * and seeds an IP marker row and three payment types. Every statement goes through the inherited
 * setData, each table name starts with the configured "tablehead" prefix, and the results are
 * collected into one text report.
 */
package com.zenvevan;

import ayou.db.BASE;
import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.DateUtil;
import ayou.util.ParamUtil;

import com.config.Config;
import com.config.ConfigUtil;
import com.db.Admin_db;
import com.db.Count_ip_db;
import com.db.Pay_type_db;
import com.util.MD5;
import com.util.Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Installer that sends its DDL through the setData helper inherited from BASE; each create method
 * returns setData's boolean unchanged, and installAll turns that boolean into one line of its
 * report.
 */
public class Install_db extends BASE{
	public Install_db() {
		// The database field is read from configuration once, when the object is built; isconn
		// later changes "basedb" in Config but never reassigns this field, so an instance keeps
		// the name it was built with.
		database=Config.get("basedb");
	}	
	/**
	 * 创建数据库
	 * @return
	 */
	private boolean createDatabase(String db){
		// This runs against whatever database the connection currently points at; isconn calls it
		// while configuration points at the mysql system schema, because the new database does not
		// exist yet.
		String sql=" CREATE DATABASE `"+db+"` default charset utf8;";
		// Every DDL call in this class passes null here, since all values are concatenated
		// straight into the SQL text rather than bound.
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 账号表
	 * @return
	 */
	private boolean createAccount(){
		// Table names are the configured prefix plus a fixed suffix, so tablehead "shop_" gives
		// `shop_account`. Rows are keyed by the pair (mode, id), so one id can exist once per
		// mode. Times are stored as text in the 'yyyy-MM-dd HH:mm:ss' shape shown by the defaults.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("account` (")
		.append("  `mode` int(1) NOT NULL DEFAULT '1',  ")
		.append("`id` varchar(20) NOT NULL DEFAULT '', ")
		.append(" `password` varchar(20) NOT NULL DEFAULT '',")
		.append("  `password_question` varchar(100) DEFAULT '',")
		.append("  `password_answer` varchar(100) DEFAULT '', ")
		.append(" `state` int(1) DEFAULT '0',  ")
		.append("`county` int(1) DEFAULT '1',  ")
		.append("`reg_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append(" `reg_ip` varchar(15) DEFAULT '',  ")
		.append("`last_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append(" `last_ip` varchar(15) DEFAULT '', ")
		.append(" PRIMARY KEY (`mode`,`id`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 管理员表
	 * @return
	 */
	private boolean createAdmin(){
		// Same layout as the account table, but keyed by (mode, adminid) and with a 100-character
		// password column that holds the hashed value createAdmin(String,String,String) stores.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("admin` ( ")
		.append(" `mode` int(1) NOT NULL DEFAULT '1', ")
		.append(" `adminid` varchar(20) NOT NULL DEFAULT '', ")
		.append(" `password` varchar(100) DEFAULT '',  ")
		.append("`password_question` varchar(100) DEFAULT '', ")
		.append(" `password_answer` varchar(100) DEFAULT '',  ")
		.append("`state` int(1) DEFAULT '0',  ")
		.append("`county` int(1) DEFAULT '1', ")
		.append(" `reg_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append(" `reg_ip` varchar(15) DEFAULT '',  ")
		.append("`last_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append(" `last_ip` varchar(15) DEFAULT '',  ")
		.append("PRIMARY KEY (`mode`,`adminid`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 订单表
	 * @return
	 */
	private boolean createOrder_list(){
		// Order ids come from AUTO_INCREMENT starting at Util.getDBInitID(), which is appended
		// straight into the DDL, so it must render as an integer. kd_type is nullable while
		// kd_number defaults to an empty string. remark and admin_remark get FULLTEXT indexes on
		// this MyISAM table.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("order_list` (  ")
		.append("`orderid` int(11) NOT NULL AUTO_INCREMENT, ")
		.append(" `productid` int(11) NOT NULL DEFAULT '0', ")
		.append(" `classid` int(5) NOT NULL DEFAULT '0',  ")
		.append("`price` varchar(100) DEFAULT '',  ")
		.append("`price2` varchar(100) DEFAULT '', ")
		.append(" `number` varchar(100) DEFAULT '',  ")
		.append("`pay_type` int(1) DEFAULT '0',  ")
		.append("`state` varchar(2) DEFAULT '01',  ")
		.append("`contact` varchar(20) DEFAULT '',  ")
		.append("`phone` varchar(20) DEFAULT '', ")
		.append(" `gender` int(1) DEFAULT '0',  ")
		.append("`address` varchar(200) DEFAULT '', ")
		.append(" `remark` text, ")
		.append(" `admin_remark` text, ")
		.append(" `ip` varchar(20) DEFAULT '0.0.0.0', ")
		.append(" `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append("`kd_type` varchar(20) DEFAULT NULL, ")
		.append("`kd_number` varchar(200) DEFAULT '', ")
		.append("`retain1` varchar(200) DEFAULT '', ")
		.append("`retain2` varchar(2000) DEFAULT '', ")
		.append("`retain3` varchar(200) DEFAULT '', ")
		.append("`retain4` varchar(200) DEFAULT '', ")
		.append("`retain5` varchar(200) DEFAULT '', ")
		.append("`retain6` varchar(200) DEFAULT '',")
		.append("`retain7` varchar(200) DEFAULT '',")
		.append("`retain8` varchar(200) DEFAULT '',")
		.append("`retain9` varchar(200) DEFAULT '',")
		.append("`retain10` varchar(200) DEFAULT '',")
		.append("`retain11` varchar(200) DEFAULT '',")
		.append("`retain12` varchar(200) DEFAULT '',")
		.append("`retain13` varchar(200) DEFAULT '',")
		.append("`retain14` varchar(200) DEFAULT '',")
		.append("`retain15` varchar(200) DEFAULT '',")
		.append(" PRIMARY KEY (`orderid`), ")
		.append(" KEY `productid` (`productid`), ")
		.append(" KEY `classid` (`classid`), ")
		.append(" KEY `state` (`state`), ")
		.append(" KEY `create_time` (`create_time`), ")
		.append(" KEY `phone` (`phone`), ")
		.append(" KEY `address` (`address`),")
		.append(" KEY `kd_type` (`kd_type`),")
		.append(" KEY `kd_number` (`kd_number`),")
		.append(" FULLTEXT KEY `remark` (`remark`),")
		.append(" FULLTEXT KEY `admin_remark` (`admin_remark`)")
		.append(") ENGINE=MyISAM AUTO_INCREMENT=").append(Util.getDBInitID()).append(" DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 回收站
	 * @return
	 */
	private boolean createOrder_list_reback(){
		// Mirrors order_list column for column, with three differences. orderid has no
		// AUTO_INCREMENT, so every insert must supply it. state is varchar(5) with a NULL default
		// instead of '01'. There is no kd_type index.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("order_list_reback` (")
		.append("`orderid` int(11) NOT NULL ,")
		.append("`productid` int(11) NOT NULL DEFAULT '0',")
		.append(" `classid` int(5) NOT NULL DEFAULT '0',")
		.append(" `price` varchar(100) DEFAULT '',")
		.append("`price2` varchar(100) DEFAULT '',")
		.append("`number` varchar(100) DEFAULT '',")
		.append("`pay_type` int(1) DEFAULT '0',")
		.append(" `state` varchar(5) DEFAULT NULL,")
		.append("`contact` varchar(20) DEFAULT '',")
		.append("`phone` varchar(20) DEFAULT '',")
		.append("`gender` int(1) DEFAULT '0',")
		.append("`address` varchar(200) DEFAULT '',")
		.append("`remark` text,")
		.append("`admin_remark` text,")
		.append("`ip` varchar(20) DEFAULT '0.0.0.0',")
		.append("`create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append("`kd_type` varchar(20) DEFAULT NULL,")
		.append("`kd_number` varchar(200) DEFAULT '',")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(2000) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append("`retain4` varchar(200) DEFAULT '',")
		.append("`retain5` varchar(200) DEFAULT '',")
		.append("`retain6` varchar(200) DEFAULT '',")
		.append("`retain7` varchar(200) DEFAULT '',")
		.append("`retain8` varchar(200) DEFAULT '',")
		.append("`retain9` varchar(200) DEFAULT '',")
		.append("`retain10` varchar(200) DEFAULT '',")
		.append("`retain11` varchar(200) DEFAULT '',")
		.append("`retain12` varchar(200) DEFAULT '',")
		.append("`retain13` varchar(200) DEFAULT '',")
		.append("`retain14` varchar(200) DEFAULT '',")
		.append("`retain15` varchar(200) DEFAULT '',")
		.append(" PRIMARY KEY (`orderid`),")
		.append(" KEY `productid` (`productid`),")
		.append(" KEY `classid` (`classid`),")
		.append(" KEY `state` (`state`),")
		.append(" KEY `create_time` (`create_time`),")
		.append(" KEY `phone` (`phone`), ")
		.append(" KEY `address` (`address`),")
		.append(" KEY `kd_number` (`kd_number`),")
		.append(" FULLTEXT KEY `remark` (`remark`),")
		.append(" FULLTEXT KEY `admin_remark` (`admin_remark`)")
		.append(") ENGINE=MyISAM  DEFAULT CHARSET=utf8").toString(); 
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 分类表
	 * @return
	 */
	private boolean createProduct_class(){
		// Category ids come from AUTO_INCREMENT with the server's default start, unlike
		// order_list, which uses a configured start; name is indexed.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("product_class` (")
		.append("`classid` int(9) NOT NULL AUTO_INCREMENT,")
		.append("`name` varchar(200) NOT NULL DEFAULT '',")
		.append("`showname` varchar(100) DEFAULT '',")
		.append("`producturl` varchar(200) DEFAULT '',")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(200) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append("`retain4` varchar(200) DEFAULT '',")
		.append("`retain5` varchar(200) DEFAULT '',")
		.append("`retain6` varchar(200) DEFAULT '',")
		.append("`retain7` varchar(200) DEFAULT '',")
		.append("`retain8` varchar(200) DEFAULT '',")
		.append("`retain9` varchar(200) DEFAULT '',")
		.append("`retain10` varchar(200) DEFAULT '',")
		.append("`create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append("PRIMARY KEY (`classid`),")
		.append(" KEY `name` (`name`)")
		.append(") ENGINE=MyISAM  DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 产品分类回收站
	 * @return
	 */
	private boolean createProduct_class_reback(){
		// Keeps only classid, name and create_time. classid is supplied by the caller rather than
		// generated, and it is int(5) here against int(9) in product_class.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("product_class_reback` ( ")
		.append(" `classid` int(5) NOT NULL DEFAULT 0, ")
		.append(" `name` varchar(200) NOT NULL DEFAULT '', ")
		.append(" `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append(" PRIMARY KEY (`classid`), ")
		.append(" KEY `name` (`name`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 产品表
	 * @return
	 */
	private boolean createProduct(){
		// Here number is an integer, while the order tables store number as varchar. Prices are
		// text in both. isshow and sequence are plain integers defaulting to 0.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("product` ( ")
		.append(" `productid` int(11) NOT NULL AUTO_INCREMENT, ")
		.append(" `name` varchar(200) NOT NULL DEFAULT '', ")
		.append(" `classid` int(5) DEFAULT '0', ")
		.append(" `isshow` int(5) DEFAULT '0', ")
		.append(" `sequence` int(5) DEFAULT '0', ")
		.append(" `price` varchar(100) DEFAULT '', ")
		.append(" `price2` varchar(100) DEFAULT '', ")
		.append(" `number` int(11) DEFAULT '0', ")
		.append(" `remark` text, ")
		.append(" `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00', ")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(200) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append("`retain4` varchar(200) DEFAULT '',")
		.append("`retain5` varchar(200) DEFAULT '',")
		.append("`retain6` varchar(200) DEFAULT '',")
		.append("`retain7` varchar(200) DEFAULT '',")
		.append("`retain8` varchar(200) DEFAULT '',")
		.append("`retain9` varchar(200) DEFAULT '',")
		.append("`retain10` varchar(200) DEFAULT '',")
		.append("`retain11` varchar(200) DEFAULT '',")
		.append("`retain12` varchar(200) DEFAULT '',")
		.append("`retain13` varchar(200) DEFAULT '',")
		.append("`retain14` varchar(200) DEFAULT '',")
		.append("`retain15` varchar(200) DEFAULT '',")
		.append(" PRIMARY KEY (`productid`), ")
		.append(" KEY `name` (`name`), ")
		.append(" KEY `classid` (`classid`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 产品回收站
	 * @return
	 */
	private boolean createProduct_reback(){
		// Same columns and indexes as the product table, except that productid is not
		// AUTO_INCREMENT, so each row's id must be given on insert.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("product_reback` ( ")
		.append(" `productid` int(11) NOT NULL, ")
		.append(" `name` varchar(200) NOT NULL DEFAULT '', ")
		.append(" `classid` int(5) DEFAULT '0', ")
		.append(" `isshow` int(5) DEFAULT '0', ")
		.append(" `sequence` int(5) DEFAULT '0', ")
		.append(" `price` varchar(100) DEFAULT '', ")
		.append(" `price2` varchar(100) DEFAULT '', ")
		.append(" `number` int(11) DEFAULT '0', ")
		.append(" `remark` text, ")
		.append(" `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(200) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append("`retain4` varchar(200) DEFAULT '',")
		.append("`retain5` varchar(200) DEFAULT '',")
		.append("`retain6` varchar(200) DEFAULT '',")
		.append("`retain7` varchar(200) DEFAULT '',")
		.append("`retain8` varchar(200) DEFAULT '',")
		.append("`retain9` varchar(200) DEFAULT '',")
		.append("`retain10` varchar(200) DEFAULT '',")
		.append("`retain11` varchar(200) DEFAULT '',")
		.append("`retain12` varchar(200) DEFAULT '',")
		.append("`retain13` varchar(200) DEFAULT '',")
		.append("`retain14` varchar(200) DEFAULT '',")
		.append("`retain15` varchar(200) DEFAULT '',")
		.append("  PRIMARY KEY (`productid`), ")
		.append(" KEY `name` (`name`), ")
		.append(" KEY `classid` (`classid`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 幻灯片
	 * @return
	 */
	private boolean createSlide(){
		// Built by plain string concatenation. It holds five picture/link pairs, and width,
		// height, number and time are strings defaulting to '0'. AUTO_INCREMENT=1 starts ids at 1.
		String sql="CREATE TABLE `"+Config.get("tablehead")+"slide` (" +
				"`id` int(11) NOT NULL AUTO_INCREMENT,  " +
				" width varchar(10) DEFAULT '0',  " +
				" height varchar(10) DEFAULT '0', " +
				"`number` varchar(10) DEFAULT '0',  " +
				" time varchar(10) DEFAULT '0',  " +
				" pic1 varchar(200) DEFAULT '',  " +
				" pic1_url varchar(200) DEFAULT '',  " +
				" pic2 varchar(200) DEFAULT '',  " +
				" pic2_url varchar(200) DEFAULT '',  " +
				" pic3 varchar(200) DEFAULT '',  " +
				" pic3_url varchar(200) DEFAULT '',  " +
				" pic4 varchar(200) DEFAULT '',  " +
				" pic4_url varchar(200) DEFAULT '',  " +
				" pic5 varchar(200) DEFAULT '',  " +
				" pic5_url varchar(200) DEFAULT '', " +
				" PRIMARY KEY (`id`)" +
				") ENGINE=MyISAM AUTO_INCREMENT=1 DEFAULT CHARSET=utf8";
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * Ip计数
	 * @return
	 */
	private boolean createCount_ip(){
		// One row per ip string, which is the primary key, with a times counter and a creation
		// time. setIpFlag writes its marker row into this table, so the table must exist first.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("count_ip` (")
		.append("`ip` varchar(20) NOT NULL DEFAULT '127.0.0.1',")
		.append("times int(3) not null default '0',")
		.append("`create_time` varchar(20) NOT NULL DEFAULT '2013-01-01 00:00:00',")
		.append("PRIMARY KEY (`ip`),")
		.append("KEY `create_time` (`create_time`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();	
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 评论表
	 * @return
	 */
	private boolean createComment(){
		// type is written without backticks yet is still indexed by the `type` key. classid, type,
		// create_time and state are indexed; ip is not.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("comment` (")
		.append("  `commentid` int(11) NOT NULL AUTO_INCREMENT,")
		.append("  `name` varchar(200) DEFAULT '',")
		.append("  `content` text,")
		.append("  `classid` int(11) DEFAULT '0',")

		.append("   type int(5) DEFAULT '0',")

		.append("  `state` int(5) DEFAULT '0',")
		.append("  `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append("  `ip` varchar(20) DEFAULT '0.0.0.0',")
		.append("  `retain1` varchar(200) DEFAULT '',")
		.append("  `retain2` varchar(200) DEFAULT '',")
		.append("  `retain3` varchar(200) DEFAULT '',")
		.append("  `retain4` varchar(200) DEFAULT '',")
		.append("  PRIMARY KEY (`commentid`),")
		.append("  KEY `classid` (`classid`),")
		.append("  KEY `type` (`type`),")
		.append("  KEY `create_time` (`create_time`),")
		.append("  KEY `state` (`state`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();	
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 订单短信
	 * @return
	 */
	private boolean createOrder_SMS(){
		// Each row ties an SMS text to an orderid. type and state are short strings, not integers,
		// and type and orderid are indexed.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("order_sms` (")
		.append("  `osid` int(9) NOT NULL AUTO_INCREMENT,")
		.append("  `orderid` int(11) NOT NULL DEFAULT '0',")
		.append("  `content` varchar(500) DEFAULT '',")
		.append("  `type` varchar(2) DEFAULT '0',")
		.append("  `state` varchar(4) DEFAULT '0',")
		.append("  `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append("  `retain1` varchar(200) DEFAULT '',")
		.append("  `retain2` varchar(200) DEFAULT '',")
		.append("  `retain3` varchar(200) DEFAULT '',")
		.append("  `retain4` varchar(200) DEFAULT '',")
		.append("  PRIMARY KEY (`osid`),")
		.append("  KEY `type` (`type`),")
		.append("  KEY `orderid` (`orderid`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();	
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 支付方式
	 * @return
	 */
	private boolean createPayType(){
		// setPayType looks up payid 1, 2 and 3 with getOne and passes the same number as the first
		// argument to insertPayid. A state index and a classid index sit beside the payid key.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("pay_type` (")
		.append("`payid` int(9) NOT NULL AUTO_INCREMENT,")
		.append("`classid` int(9) NOT NULL DEFAULT '0',")
		.append("`name` varchar(200) DEFAULT '',")
		.append("`state` varchar(4) DEFAULT '0',")
		.append("`rebate` varchar(10) DEFAULT '0',")
		.append("`url` varchar(200) DEFAULT '',")
		.append("`content` text,")
		.append("`remark` text,")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(200) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append("`retain4` varchar(200) DEFAULT '',")
		.append("PRIMARY KEY (`payid`),")
		.append("KEY `state` (`state`),")
		.append("KEY `classid` (`classid`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();	
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 短信内容
	 * @return
	 */
	private boolean createSMS_content(){
		// Like order_sms but with a classid and a remark column; type, orderid and classid are
		// indexed.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("sms_content` (")
		.append("`scid` int(9) NOT NULL AUTO_INCREMENT,")
		.append("`orderid` int(11) NOT NULL DEFAULT '0',")
		.append(" classid int(9) not null default '0',")
		.append("`content` varchar(500) DEFAULT '',")
		.append("`type` varchar(2) DEFAULT '0',")
		.append("`create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append("`remark` varchar(200) DEFAULT '',")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(200) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append(" `retain4` varchar(200) DEFAULT '',")
		.append(" PRIMARY KEY (`scid`),")
		.append("KEY `type` (`type`),")
		.append("KEY `orderid` (`orderid`),")
		.append(" KEY `classid` (`classid`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();	
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 来源统计
	 * @return
	 */
	private boolean createFrom_count(){
		// The table suffix is order_from. url is unbounded text and ip allows 40 characters,
		// against 20 in the other tables; classid, orderid, type and ip are indexed.
		String sql=new StringBuilder("CREATE TABLE `").append(Config.get("tablehead")).append("order_from` (")
		.append(" `fromid` int(9) NOT NULL AUTO_INCREMENT,")
		.append(" `classid` int(9) NOT NULL DEFAULT '0',")
		.append(" `orderid` int(11) NOT NULL DEFAULT '0',")
		.append(" `name` varchar(200) DEFAULT '',")
		.append(" `type` varchar(4) DEFAULT '0',")
		.append(" `create_time` varchar(20) DEFAULT '2000-01-01 00:00:00',")
		.append(" `url` text,")
		.append(" `ip` varchar(40) DEFAULT '0.0.0.0',")
		.append("`retain1` varchar(200) DEFAULT '',")
		.append("`retain2` varchar(200) DEFAULT '',")
		.append("`retain3` varchar(200) DEFAULT '',")
		.append(" `retain4` varchar(200) DEFAULT '',")
		.append(" PRIMARY KEY (`fromid`),")
		.append(" KEY `classid` (`classid`),")
		.append(" KEY `orderid` (`orderid`),")
		.append(" KEY `type` (`type`),")
		.append(" KEY `ip` (`ip`)")
		.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8").toString();	
		String[] params=null;
		return setData(sql, params);
	}
	/**
	 * 增加管理员
	 * @param adminname
	 * @param adminpwd
	 * @param ipAdd
	 * @return
	 */
	private boolean createAdmin(String adminname,String adminpwd,String ipAdd){
		Admin_db adb=new Admin_db();
		// The admin is stored under mode 0 while both tables default mode to 1, so any lookup of
		// this row must pass mode 0.
		int mode=0;
		String adminid=adminname;
		// Only the MD5 of the given password is stored; the plain text is not written.
		String password=MD5.getMD5(adminpwd);
		String password_question="";
		String password_answer="";
		int state=0;
		int county=1;
		// Registration and last-login fields start out equal: the same current time and the same
		// ip.
		String reg_time=new DateUtil().getCurTime();
		String reg_ip=ipAdd;
		String last_time=reg_time;
		String last_ip=reg_ip;
		
		// If the admin already exists, only its password column is overwritten and false is
		// returned. Running the installer again therefore resets an existing account's password
		// while reporting it as already present.
		DOC doc=adb.isExists(mode, adminid);
		if(DOCUtil.isFine(doc)){
			adb.update(mode, adminid, "password", password);
			doc=null;return false;
		}else{
			doc=null;
			// Arguments follow Admin_db.insert's order: mode, id, password, question, answer,
			// state, county, then the registration time/ip pair and the last time/ip pair.
			return adb.insert(mode, adminid, password, password_question, password_answer, state, county, reg_time, reg_ip, last_time, last_ip);
		}
	}
	/**
	 * 初始化ip访问标记
	 * @return
	 */
	public boolean setIpFlag(){
		Count_ip_db cidb=new Count_ip_db();
		// The fixed key "1" serves as a marker row, so its presence tells whether this
		// initialisation already ran.
		String ip="1";
		String curDate = new DateUtil().getDate();
		// When the marker exists, false is returned without writing. Otherwise the marker is
		// inserted with today's date from DateUtil.getDate().
		DOC doc = cidb.getOne(ip);
		if (DOCUtil.isFine(doc)) {
			doc=null;
			return false;
		}else{
			doc=null;
			return cidb.insert(ip,curDate);
		}
	}
	/**
	 * 设置payType
	 * @return
	 */
	private boolean setPayType(){
		Pay_type_db ptdb=new Pay_type_db();
		// isOk records only the outcome of inserting payid 1; the results of the other two inserts
		// are discarded. The method returns true only when id 1 was missing and its insert
		// succeeded.
		boolean isOk=false;
		// Each id is checked on its own, so a partly seeded table gets just its missing rows, and
		// existing rows are never changed.
		DOC doc=ptdb.getOne(1);
		if(!DOCUtil.isFine(doc)){
			isOk=ptdb.insertPayid(1, 0, "货到付款", "1", "1", "", "温馨提示：支持全国货到付款，免邮费！收到货有任何疑问请拨打我们免费电话", "", "", "", "", "");
		}doc=null;
		doc=ptdb.getOne(2);
		if(!DOCUtil.isFine(doc)){
			// The doubled backslash stores a literal backslash followed by n in the text, not a
			// newline character.
			ptdb.insertPayid(2, 0, "支付宝", "1", "1", "", "温馨提示：推荐使用支付宝付款，\\n用此方式可享受相应折扣的优惠！", "", "", "", "", "");
		}doc=null;
		doc=ptdb.getOne(3);
		if(!DOCUtil.isFine(doc)){
			ptdb.insertPayid(3, 0, "银行汇款", "1", "1", "", "招商银行XXXXXXXXXXXXXXX X小姐\\n工商银行XXXXXXXXXXXXXXX X小姐", "", "", "", "", "");
		}		
		return isOk;
	}
	/**
	 * 数据库连接测试
	 * 
	 * @param host
	 * @param basedb
	 * @param dbuser
	 * @param dbpwd
	 * @return
	 */
	public boolean isconn(String host,String basedb,String dbuser,String dbpwd) {
		Connection conn = null;
		ResultSet rs = null;
		Statement stmt = null;
		boolean isconn = false;
		String firstUrl=Config.get("url").replaceAll("mysql://.*:3306", "mysql://"+host+":3306");				
		//首先尝试真实数据连接
		String url="";
		try {
			// Loads the JDBC driver class named in configuration before DriverManager is asked for
			// a connection.
			Class.forName(Config.get("driver"));
			// Swaps the database segment between 3306/ and ?useUnicode for basedb, so
			// .../3306/shop?useUnicode... becomes .../3306/demo?useUnicode... when basedb is demo.
			// The url must contain ?useUnicode for this to match.
			url=firstUrl.replaceAll("3306/.*\\?useUnicode", "3306/"+basedb+"?useUnicode");
			// Any exception here, including one for a database that does not exist yet, lands in
			// the catch block and starts the fallback.
			conn = DriverManager.getConnection(url, dbuser, dbpwd);
			if (conn != null) {
				// Stores the url and credentials that just worked under url, basedb, dbhost,
				// username and password, then calls ConfigUtil.init().
				Config config=new Config();
				config.set("url", url);
				config.set("basedb", basedb);
				config.set("dbhost", host);
				config.set("username", dbuser);
				config.set("password", dbpwd);
				ConfigUtil.init();
				isconn = true;
			}
		} catch (Exception e) {
			try{
				Class.forName(Config.get("driver"));
				// Fallback: connect to the mysql system schema, which a MySQL server always has,
				// using the same host and credentials.
				url=firstUrl.replaceAll("3306/.*\\?useUnicode", "3306/mysql?useUnicode");
				conn = DriverManager.getConnection(url, dbuser, dbpwd);
				if (conn != null) {
					//建立数据库
					Config config=new Config();
					config.set("url", url);
					// Configuration must point at the mysql schema before createDatabase runs,
					// because the target database cannot yet be connected to.
					config.set("basedb", "mysql");
					config.set("dbhost", host);
					config.set("username", dbuser);
					config.set("password", dbpwd);
					ConfigUtil.init();
					boolean created = createDatabase(basedb);
					//重新设置连接
					url=firstUrl.replaceAll("3306/.*\\?useUnicode", "3306/"+basedb+"?useUnicode");
					config.set("url", url);
					config.set("basedb", basedb);
					ConfigUtil.init();
					isconn = created;
				}
			}catch (Exception ext) {
				// Both attempts failed: a fixed message goes to standard error, and isconn stays
				// false.
				System.err.println("\u5b89\u88c5\u7a0b\u5e8f\u6570\u636e\u5e93\u8fde\u63a5\u5931\u8d25");
			}
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ConfigUtil.init() runs once more on every path, including total failure, after the
			// connection is closed.
			ConfigUtil.init();
		}
		return isconn;
	}
	/**
	 * 补丁升级
	 */
	public void bug(){
		String[] params=null;
		String sql="";
		// The patch statements run as a fixed list against the tables installAll has just created,
		// and each setData result is ignored. A statement that fails, such as adding a retain
		// column that CREATE TABLE already defined, does not stop the ones after it.
		sql="alter table "+Config.get("tablehead")+"order_list MODIFY kd_type VARCHAR(20)";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list MODIFY retain2 VARCHAR(2000)";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback MODIFY kd_type VARCHAR(20)";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback MODIFY retain2 VARCHAR(2000)";
		setData(sql, params);
		// createOrder_list already declares an index named kd_number, and this statement adds one
		// with the same name.
		sql="alter table "+Config.get("tablehead")+"order_list ADD INDEX `kd_number` (`kd_number`)";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain6 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain7 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain8 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain9 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain10 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain11 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain12 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain13 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain14 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list add retain15 varchar(200) default ''";
		setData(sql, params);
		//订单回收站
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain6 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain7 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain8 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain9 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain10 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain11 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain12 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain13 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain14 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"order_list_reback add retain15 varchar(200) default ''";
		setData(sql, params);
		//产品
		sql="alter table "+Config.get("tablehead")+"product add retain1 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain2 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain3 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain4 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain5 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain6 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain7 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain8 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain9 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain10 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain11 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain12 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain13 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain14 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product add retain15 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain1 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain2 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain3 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain4 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain5 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain6 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain7 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain8 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain9 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain10 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain11 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain12 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain13 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain14 varchar(200) default ''";
		setData(sql, params);
		sql="alter table "+Config.get("tablehead")+"product_reback add retain15 varchar(200) default ''";
		setData(sql, params);
	}
	/**
	 * 安装
	 * 
	 * @return
	 */
	public String installAll(String host,String dbuser,String dbpwd,String basedb,String adminname,String adminpwd,String ipAdd,ParamUtil pu) {
		// Nothing is created unless pu.strk is true; otherwise the method returns a fixed error
		// text instead of a report.
		if(!pu.strk){return "系统异常！";}
		boolean isOk = false;
		// Collects one newline-terminated line per step, in the order the steps run.
		StringBuffer strs=new StringBuffer();
		// Tables are created in a fixed order, and each step runs regardless of earlier results.
		// Any false from setData is reported with the same already-exists text, whatever the
		// cause.
		isOk=createAccount();
		if(isOk){strs.append("表1创建成功！\n");}else{strs.append("表1创建失败，原因：已存在！\n");}
		isOk=createAdmin();
		if(isOk){strs.append("表2创建成功！\n");}else{strs.append("表2创建失败，原因：已存在！\n");}
		isOk=createOrder_list();
		if(isOk){strs.append("表3创建成功！\n");}else{strs.append("表3创建失败，原因：已存在！\n");}
		isOk=createOrder_list_reback();
		// The order recycle bin is labelled 99 in the report instead of following the numbering of
		// the other tables.
		if(isOk){strs.append("表99创建成功！\n");}else{strs.append("表99创建失败，原因：已存在！\n");}
		isOk=createProduct_class();
		if(isOk){strs.append("表4创建成功！\n");}else{strs.append("表4创建失败，原因：已存在！\n");}
		isOk=createProduct_class_reback();
		if(isOk){strs.append("表5创建成功！\n");}else{strs.append("表5创建失败，原因：已存在！\n");}
		isOk=createProduct();
		if(isOk){strs.append("表6创建成功！\n");}else{strs.append("表6创建失败，原因：已存在！\n");}
		isOk=createProduct_reback();
		if(isOk){strs.append("表7创建成功！\n");}else{strs.append("表7创建失败，原因：已存在！\n");}
		isOk=createCount_ip();
		if(isOk){strs.append("表8创建成功！\n");}else{strs.append("表8创建失败，原因：已存在！\n");}
		isOk=createComment();
		if(isOk){strs.append("表9创建成功！\n");}else{strs.append("表9创建失败，原因：已存在！\n");}
		isOk=createOrder_SMS();
		if(isOk){strs.append("表10创建成功！\n");}else{strs.append("表10创建失败，原因：已存在！\n");}
		isOk=createSMS_content();
		if(isOk){strs.append("表11创建成功！\n");}else{strs.append("表11创建失败，原因：已存在！\n");}
		isOk=createPayType();
		if(isOk){strs.append("表12创建成功！\n");}else{strs.append("表12创建失败，原因：已存在！\n");}
		isOk=createFrom_count();
		if(isOk){strs.append("表13创建成功！\n");}else{strs.append("表13创建失败，原因：已存在！\n");}
		isOk=createSlide();
		if(isOk){strs.append("表14创建成功！\n");}else{strs.append("表14创建失败，原因：已存在！\n");}
		// The admin row is written only after the admin table exists. An existing admin has its
		// password reset and is reported as already present.
		isOk=createAdmin(adminname, adminpwd, ipAdd);
		if(isOk){strs.append("帐号"+adminname+"创建成功！\n");}
		else{strs.append("帐号"+adminname+"创建失败，原因：已存在！\n");}
		
		//补丁
		bug();strs.append("补丁升级完成\n");
		
		// bug() runs after every CREATE TABLE step and before seeding, because its ALTER
		// statements need the tables to exist.
		isOk=setIpFlag();
		if(isOk){strs.append("初始化1成功！\n");}else{strs.append("初始化1失败，原因：已存在！\n");}
		// A false from setPayType means payid 1 was already present, and the report treats that as
		// a sign the system was installed before.
		isOk=setPayType();
		if(isOk){strs.append("初始化2成功！\n");}else{strs.append("初始化2失败，原因：已存在！\n");strs.append("已经安装了系统，请直接登陆即可！\n");}
		
		
		// The whole report is returned even when steps failed; callers get no separate success
		// flag.
		return strs.toString();
	}
}
