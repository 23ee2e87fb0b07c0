/*
 * Keeps one visit counter row per ip in the count_ip table. A new ip gets a row with times set to
 * 1, and each later visit raises times by one. A row can be restamped with a new create_time, and
 * rows older than a given time can be purged. The methods share only the database and table names
 * set in the constructor.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Count_ip_db extends BASE{

	//属性
	public static final String Jip = "ip";
	public static final String Jtimes = "times";
	public static final String Jcreate_time = "create_time";
	
	/**
	 * 构造方法
	 */
	public Count_ip_db()
	{
		database = Config.get("basedb");
		table = Config.get("tablehead")+"count_ip";
	}

	/**
	 * 插入一条ip记录,次数为1
	 */
	public boolean insert(String ip,String create_time)
	{
		// times starts at 1 in the SQL text itself, so only ip and create_time are bound.
		String SQL = "insert into "+ table	+" (ip,times,create_time) values(?,1,?)";
		String[] ARG = {"$"+ip,"$"+create_time};
		return setDataAndGetId(SQL, ARG);
	}
	
	/**
	 * 按创建时间删除
	 * @return
	 */
	public boolean delete(String create_time)
	{
		//删除条件 : 创建时间早于指定时间且ip不为'1'
		String SQL = "delete from "+ table	+" where create_time<? and ip!='1'";
		String[] ARG = {"$"+create_time};
		return setData(SQL, ARG);
	}
	
	
	/**
	 * 访问次数加一
	 * @param ip
	 * @return
	 */
	public boolean update(String ip)
	{
		String SQL = "update "+ table	+" set times=times+1 where ip=?";
		String[] ARG = {"$"+ip};
		return setData(SQL, ARG);
	}
	
	
	/**
	 * 修改创建时间
	 * @return
	 */
	public boolean updateCreateTime(String ip,String create_time)
	{
		String SQL = "update "+ table	+" set create_time=? where ip=?";
		String[] ARG = {"$"+create_time,"$"+ip};
		return setData(SQL, ARG);
	}

	/**
	 * 按ip获取
	 * @return
	 */
	public DOC getOne(String ip)
	{
		String SQL = "select * from "+ table	+" where ip=?";
		String[] ARG = {"$"+ip};
		return getOne(SQL, ARG);
	}

}
