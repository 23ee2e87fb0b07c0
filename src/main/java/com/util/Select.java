/*
 * Holds fixed tables that map short codes to display labels: order states, payment methods, SMS
 * gateway result codes, SMS types, comment review state, comment origin and comment rank, courier
 * companies, on/off, source type, and courier-tracking status and error codes. The static
 * initializer fills every table and then registers each one in all under a short name. The static
 * methods take that name, look the table up, and either render HTML option tags, return its keys
 * or return one label. stateList and kdList are separate ordered lists kept beside the tables.
 */
package com.util;

import ayou.frame.DOC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class Select{

	public static DOC statedoc=new DOC();
	public static DOC paydoc=new DOC();
	public static DOC smsdoc=new DOC();
	public static DOC smstypedoc=new DOC();
	public static DOC commentStatedoc=new DOC();
	public static DOC commentTypedoc=new DOC();
	public static DOC commentTopdoc=new DOC();
	public static DOC kdtypedoc=new DOC();
	public static DOC onoffdoc=new DOC();
	public static DOC fromtypedoc=new DOC();
	public static DOC ickdstatedoc=new DOC();
	public static DOC ickdErrdoc=new DOC();
	
	/**
	 * Registry from the names that the lookup methods accept (state, pay, smsstate, smstype,
	 * commentstate, commenttype, commenttop, kdtype, onoff, fromtype, ickdstate, ickderr) to their
	 * tables; it is only read through geto.
	 */
	static DOC all=new DOC();

	/**
	 * Each entry is a code and its label joined by one comma, kept in insertion order for display
	 * rather than in key order.
	 */
	public static ArrayList<String> stateList=new ArrayList<String>();
	public static ArrayList<String> kdList=new ArrayList<String>();

	

	static{
		statedoc.put("-1","不限");
		statedoc.put("00","订单作废");
		statedoc.put("01","新订单");

		statedoc.put("04","已联系");
		statedoc.put("02","先付已发货");
		statedoc.put("03","后付已发货");
		
		statedoc.put("05","后付已签待返");
		statedoc.put("06","×后付投递失败");
		statedoc.put("07","×后付退回中");	

	

		statedoc.put("20","已先行付款");
		statedoc.put("80","×后付已退回");
		statedoc.put("81","×先付已退回");
		
		statedoc.put("98","√先付交易完成");
		statedoc.put("99","√后付交易完成");

		// This list follows its own order: cash-on-delivery states first, then prepaid states,
		// with the voided order last.
		stateList.add("-1,不限");
		stateList.add("01,新订单");

		stateList.add("04,已联系");
		stateList.add("03,后付已发货");
		
		stateList.add("05,后付已签待返");
		stateList.add("06,后付投递失败");
		stateList.add("07,后付退回中");	

	
		stateList.add("80,后付已退回");
		stateList.add("99,√后付交易完成");
		stateList.add("20,已先行付款");
		stateList.add("02,先付已发货");
		stateList.add("81,先付已退回");
		stateList.add("98,√先付交易完成");
		stateList.add("00,×订单已作废");



		

		paydoc.put("1","货到付款");
		paydoc.put("2","支付宝");
		paydoc.put("3","银行汇款");
		
		smsdoc.put("-1","没有该用户账户");
		smsdoc.put("-2","密钥不正确");
		smsdoc.put("-3","短信数量不足");
		smsdoc.put("-11","该用户被禁用");
		smsdoc.put("-14","短信内容出现非法字符");
		smsdoc.put("-41","手机号码为空");
		smsdoc.put("-42","短信内容为空");
		
		smstypedoc.put("-1","不限");
		smstypedoc.put("1","下单自动发送");
		smstypedoc.put("2","前台：联系客户");
		smstypedoc.put("3","后台：发货通知");
		smstypedoc.put("4","后台：物流进度");
		smstypedoc.put("5","后台：正在派送");
		smstypedoc.put("6","后台：签收成功");
		smstypedoc.put("7","后台：使用方法");
		smstypedoc.put("8","后台：其他短信");
		

		commentStatedoc.put("0","未审核");
		commentStatedoc.put("1","审核通过");
		commentStatedoc.put("2","审核不通过");
	
		commentTypedoc.put("0","用户发表");
		commentTypedoc.put("1","后台添加");
	
		// Ranks are zero-padded, so the string sort in getSelect gives 01, 02 up to 10 in numeric
		// order, with 99 for ordinary comments after them; an unpadded 10 would sort before 2.
		commentTopdoc.put("99","普通");
		commentTopdoc.put("01","第一");
		commentTopdoc.put("02","第二");
		commentTopdoc.put("03","第三");
		commentTopdoc.put("04","第四");
		commentTopdoc.put("05","第五");	
		commentTopdoc.put("06","第六");
		commentTopdoc.put("07","第七");
		commentTopdoc.put("08","第八");
		commentTopdoc.put("09","第九");
		commentTopdoc.put("10","第十");	
				
		kdtypedoc.put("-1","请选择");
		kdtypedoc.put("ems","邮政EMS");
		kdtypedoc.put("yuantong","圆通快递");
		kdtypedoc.put("shentong","申通快递");	
		kdtypedoc.put("shunfeng","顺丰速递");	
		kdtypedoc.put("yunda","韵达快递");
		kdtypedoc.put("tiantian","天天快递");
		kdtypedoc.put("zhaijisong","宅急送");
		

	   kdList.add("-1,请选择");
		kdList.add("ems,邮政EMS");
	    kdList.add("yuantong,圆通快递");
		kdList.add("shunfeng,顺丰速递");
		kdList.add("zhaijisong,宅急送");
		kdList.add("shentong,申通快递");
		kdList.add("yunda,韵达快递");
		
		onoffdoc.put("1","启用");
		onoffdoc.put("2","停用");
		
		fromtypedoc.put("1","QQ咨询");	
		
		ickdstatedoc.put("0","查询失败");	
		ickdstatedoc.put("1","正常");
		ickdstatedoc.put("2","派送中");
		ickdstatedoc.put("3","已签收");
		ickdstatedoc.put("4","退回");
		ickdstatedoc.put("5","其他问题");
		
		ickdErrdoc.put("0","无错误");	
		ickdErrdoc.put("1","单号不存在");
		ickdErrdoc.put("2","验证码错误");
		ickdErrdoc.put("3","链接查询服务器失败");
		ickdErrdoc.put("4","程序内部错误");
		ickdErrdoc.put("5","程序执行错误");
		ickdErrdoc.put("6","快递单号格式错误");
		ickdErrdoc.put("7","快递公司错误");
		ickdErrdoc.put("10","未知错误");
		ickdErrdoc.put("20","API错误");
		ickdErrdoc.put("21","API被禁用");	
		ickdErrdoc.put("22","API查询量耗尽");



		// These names are the docname values that every lookup method expects; a table not
		// registered here cannot be reached through them.
		all.put("state",statedoc);
		all.put("pay",paydoc);
		all.put("smsstate",smsdoc);
		all.put("smstype",smstypedoc);
		all.put("commentstate",commentStatedoc);
		all.put("commenttype",commentTypedoc);	
		all.put("commenttop",commentTopdoc);	
		all.put("kdtype",kdtypedoc);	
		all.put("onoff",onoffdoc);
		all.put("fromtype",fromtypedoc);
		all.put("ickdstate",ickdstatedoc);
		all.put("ickderr",ickdErrdoc);		
	}

	/**
	 * Sorts the keys as strings, not numbers, and emits one option per key with the id
	 * docname_key. For state, -1 comes first because '-' sorts before digits, followed by 00 to
	 * 07, then 20, 80, 81, 98 and 99. For smsstate the order is -1, -11, -14, -2, -3, -41, -42.
	 */
	public static String getSelect(String docname){
		StringBuffer sb=new StringBuffer();
		DOC doc=(DOC)all.geto(docname);
		String[] keys=doc.getKeys();
		Arrays.sort(keys);
		
		for(int i=0;i<keys.length;i++){
			sb.append("<option value='"+keys[i]+"' id='"+docname+"_"+keys[i]+"'>"+doc.get(keys[i])+"</option>\n");
		}
		return sb.toString();
	}

	/**
	 * Gives the same sorted output as getSelect, but the option whose key equals key gets the
	 * selected attribute; a key missing from the table, or null, leaves no option selected.
	 */
	public static String getSelectByKey(String docname,String key){
		StringBuffer sb=new StringBuffer();
		DOC doc=(DOC)all.geto(docname);
		String[] keys=doc.getKeys();
		Arrays.sort(keys);
		
		for(int i=0;i<keys.length;i++){
			
			if (keys[i].equals(key))
				sb.append("<option value='"+keys[i]+"' id='"+docname+"_"+keys[i]+"' selected>"+doc.get(keys[i])+"</option>\n");
			else
				sb.append("<option value='"+keys[i]+"' id='"+docname+"_"+keys[i]+"'>"+doc.get(keys[i])+"</option>\n");
	
		}
		return sb.toString();
	}

	/**
	 * Returns the keys in the order the table hands them out, without the sort that getSelect
	 * applies.
	 */
	public static String[] getList(String docname){
		DOC doc=(DOC)all.geto(docname);
		String[] keys=doc.getKeys();
		return keys;
	}

	public static String getText(String docname,String key){
		DOC doc=(DOC)all.geto(docname);
		if(doc==null)return "";
		return doc.get(key);
	}

		
	/**
	 * Converts each key from the entry set with String.valueOf; an unknown docname gives an empty
	 * list, and the order follows the table's own iteration.
	 */
	public static ArrayList<String> getKeys(String docname) {
		ArrayList<String> arraylist = new ArrayList<String>();
		DOC doc=(DOC)all.geto(docname);
		if(doc==null)return arraylist;
        Iterator it = doc.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry mape = (Map.Entry) it.next();
            arraylist.add(String.valueOf(mape.getKey()));
        }
        return arraylist;
    }
	
	
	public static void main(String[] args)
	{
	}
}
