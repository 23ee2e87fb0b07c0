/*
 * Turns an order into a text message and sends it. sendSms loads the order, asks getSmsContent for
 * the text, sends it through send, which calls Sendsms1, and records the result in Order_SMS_db.
 * getSmsContent reads the order, its product and its product class, then fills a template chosen
 * by class and type by replacing #...# placeholders.
 */
package com.sms;

import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.DateUtil;
import ayou.util.StringUtil;

import com.config.ConfigUtil;
import com.db.Order_SMS_db;
import com.db.Order_list_db;
import com.db.Product_class_db;
import com.db.Product_db;
import com.db.SMS_content_db;
import com.util.Select;
import com.util.Util;

public class SmsUtil {

	public static DOC send(String phone,String content)
	{
		return send(phone, content,"");
	}

	public static DOC send(String phone,String content,String sendtime)
	{
		DOC doc=Sendsms1.send(phone, content,sendtime);
		// When Sendsms1 returns a DOC that DOCUtil.isFine rejects, the caller still gets the same
		// three keys, with successCounts "0" and an error message.
		if(!DOCUtil.isFine(doc))
		{
			doc=new DOC();
			doc.put("successCounts", "0");
			doc.put("message", "短信服务器异常!");
			doc.put("remainpoint", "");
		}
		return doc;
	}


	public static String getSmsContent(int orderid,String type)
	{
		Order_list_db oldb = new Order_list_db();
		DOC doc=oldb.getOne(orderid);
		SMS_content_db scdb=new SMS_content_db();
		Product_db pdb=new Product_db();
	    Product_class_db pcdb=new Product_class_db();
	    DOC productDoc=pdb.getOne(doc.geti("productid"));
	    DOC classDoc=pcdb.getOne(doc.geti("classid"));
	    String PCname=classDoc.get("name");
	    String tempName=productDoc.get("name");
	    // The product name is cut at the first "装" by Util.sub_StringByKey when it has one. Either
	    // way it is prefixed with the class name and a space, giving the #setname# value.
	    if(tempName.indexOf("装")!=-1){tempName=Util.sub_StringByKey(productDoc.get("name"), 0, "装");tempName=PCname+" "+tempName;}else{tempName=PCname+" "+tempName;}
	    String tzName=tempName;
		String showcompany=classDoc.get("showname");
	    String producturl=classDoc.get("producturl");
	    String KFphone=classDoc.get("retain1");
	    String QQ=classDoc.get("retain2");
	    int pay_type=doc.geti("pay_type");
	    String contact=doc.get("contact");
	    String phone=doc.get("phone");
	    String address=doc.get("address");
	    String number=doc.get("number");

	    // retain5 is used as the form of address when StringUtil.isFine accepts it. Otherwise
	    // Util.sub_String of the contact name plus "小姐" is used.
	    String contactTitle=StringUtil.isFine(doc.get("retain5"))?doc.get("retain5"):Util.sub_String(doc.get("contact"),1)+"小姐";
		DOC smsContentDoc=scdb.getOneByClassAndType(doc.geti("classid"), type);
		String SMSContent=smsContentDoc.get("content");
	    SMSContent=SMSContent.replace("#companyname#", showcompany);//替换单位名称
	    SMSContent=SMSContent.replace("#orderid#", String.valueOf(orderid));
	    SMSContent=SMSContent.replace("#productname#", PCname);
	    SMSContent=SMSContent.replace("#price#", doc.get("price2"));
	    SMSContent=SMSContent.replace("#paytype#", Select.getText("pay", String.valueOf(pay_type)));
	    SMSContent=SMSContent.replace("#phone#",phone);
	    SMSContent=SMSContent.replace("#address#",address);
	    SMSContent=SMSContent.replace("#producturl#",producturl);
	    SMSContent=SMSContent.replace("#kfphone#",KFphone);
	    SMSContent=SMSContent.replace("#QQ#",QQ);
	    SMSContent=SMSContent.replace("#surname#",contactTitle);
	    SMSContent=SMSContent.replace("#truename#",contact);
	    SMSContent=SMSContent.replace("#setname#",tzName);
	    SMSContent=SMSContent.replace("#number#",number);
	    // #kdh# becomes the courier name looked up from kd_type, a full-width colon, then
	    // kd_number.
	    SMSContent=SMSContent.replace("#kdh#",Select.getText("kdtype", doc.get("kd_type"))+"："+doc.get("kd_number"));
	    SMSContent=SMSContent.replace("#kdjindu#",doc.get("retain6"));

	    // 去掉链接标签
	    SMSContent=SMSContent.replaceAll("</?a.*?>", "");
	    doc=null;
	    productDoc=null;
	    classDoc=null;
	    smsContentDoc=null;
	    return SMSContent;
	}

	public static void sendAfterpay(int orderid)
	{
		// Type "1" selects the template stored for this class under that type.
		String type="1";
		sendSms(orderid, type);
	}

	public static DOC sendSms(int orderid, String type)
	{
		Order_list_db oldb = new Order_list_db();
		DOC doc=oldb.getOne(orderid);
		DOC rsdoc=new DOC();
		// The text is built before the usesms check, so the order and template lookups run even
		// when sending is switched off.
		String SMSContent=getSmsContent(orderid, type);
		// When sending is off or the order DOC is rejected, an empty DOC is returned and nothing
		// is logged.
		if(ConfigUtil.usesms && DOCUtil.isFine(doc))
		{
			rsdoc=send(doc.get("phone"), SMSContent);
			String remark=rsdoc.get("message");
			Order_SMS_db osdb=new Order_SMS_db();
			// Each attempt is logged with its success count and the gateway message as the remark,
			// including failed ones.
			osdb.insert(orderid, SMSContent, type, rsdoc.get("successCounts"), new DateUtil().getCurTime(), remark, "", "", "");
		}
		return rsdoc;
	}


}
