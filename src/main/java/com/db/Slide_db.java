/*
 * Saves and loads a slide configuration row holding width, height, number, time and five
 * picture/link pairs, keyed by id. insert uses MySQL REPLACE INTO. When the given id collides with
 * an existing primary or unique key, the old row is deleted and the new one inserted instead of
 * the write failing.
 */
package com.db;

import ayou.db.BASE;
import ayou.frame.DOC;

import com.config.Config;

public class Slide_db extends BASE{
	public static final String Jid = "id";
	public static final String Jwidth = "width";
	public static final String Jheight = "height";
	public static final String Jnumber = "number";
	public static final String Jtime = "time";
	public static final String Jpic1 = "pic1";
	public static final String Jpic1_url = "pic1_url";
	public static final String Jpic2 = "pic2";
	public static final String Jpic2_url = "pic2_url";
	public static final String Jpic3 = "pic3";
	public static final String Jpic3_url = "pic3_url";
	public static final String Jpic4 = "pic4";
	public static final String Jpic4_url = "pic4_url";
	public static final String Jpic5 = "pic5";
	public static final String Jpic5_url = "pic5_url";
	
	public Slide_db(){
		database=Config.get("basedb");
		table=Config.get("tablehead")+"slide";
	}
	
	public boolean insert(int id, String width, String height, String number, String time, String pic1, String pic1_url,
			String pic2, String pic2_url, String pic3, String pic3_url, String pic4, String pic4_url, String pic5,
			String pic5_url){
		// Fifteen columns, fifteen placeholders and fifteen params. Only id is tagged as an int,
		// and every other field, including number and time, is tagged as a string.
		final String sql="replace into "+table+"(id,width,height,number,time,pic1,pic1_url,pic2,"
				+ "pic2_url,pic3,pic3_url,pic4,pic4_url,pic5,pic5_url) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		final String params[]={
				"!"+id,"$"+width,"$"+height,"$"+number,"$"+time,"$"+pic1,"$"+pic1_url,"$"+pic2,
				"$"+pic2_url,"$"+pic3,"$"+pic3_url,"$"+pic4,"$"+pic4_url,"$"+pic5,"$"+pic5_url
		};
		// Prints the statement text built by getSQL from sql and params to standard output on
		// every call, before the write runs.
		System.out.println(getSQL(sql, params));
		return setData(sql,params);
	}
	
	/**
	 * Reads back the row stored under this id by insert.
	 */
	public DOC getOne(int id){
		final String sql="select * from "+table+" where id = ?";
		final String params[]={"!"+id};
		return getOne(sql,params);
	}
}
