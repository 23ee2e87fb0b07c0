/*
 * Handles an order form submission in one pass: it reads the form fields, checks them and applies
 * an optional per-IP order limit. It then writes the order row and prints a script that alerts the
 * buyer and redirects them. A background thread then fills the SMS/email templates for the
 * product's class, emails the configured inboxes, and may text the buyer and a notice phone. The
 * redirect target from the form is filtered by pageUrl, and every value placed into the script is
 * escaped by jsString.
 */
package com.servlet.common;

import ayou.frame.DOC;
import ayou.util.DOCUtil;
import ayou.util.DateUtil;
import ayou.util.ParamUtil;
import ayou.util.StringUtil;

import com.config.Config;
import com.config.ConfigUtil;
import com.db.Count_ip_db;
import com.db.Order_SMS_db;
import com.db.Order_list_db;
import com.db.Product_class_db;
import com.db.Product_db;
import com.db.SMS_content_db;
import com.zenvevan.Install_db;
import com.priritor.EmailContentGet;
import com.priritor.SendMail;
import com.sms.SmsUtil;
import com.util.Select;
import com.util.Util;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**  
 * ************************* 
* @ClassName: OrderServlet  
* @Description:订单提交类 
* ************************* 
 */	 	
public class OrderServlet extends HttpServlet {
	/**
	 * @Description: 添加订单
	 */	 
	public void addOrder(){
		
	}
	
	
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		// The encoding must be set before ParamUtil reads any parameter, or non-ASCII names and
		// addresses are decoded with the container default.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		
		ParamUtil pu = new ParamUtil(request);
		//页面传递过来的参数
		String retain1 = Util.sub_String(pu.getString("buyurl"),198);
		String retain2 = Util.sub_String(pu.getString("referrer"),1998);
		String contact = pu.getString("contact");//姓名
		String phone = pu.getString("phone");//电话
		int gender = pu.getInt("gender");//性别
		int pay_type = pu.getInt("pay_type",1);//付款方式
		int productid = pu.getInt("productid");//产品ID
		
		String Province = pu.getString("Province");
		String City = pu.getString("City");
		String County = pu.getString("County");
		// Region parts are joined with tabs, including a trailing one, so the stored address looks
		// like "P\tC\tX\tstreet".
		String pcc = Province +"\t"+City+"\t"+County+"\t";
		String address = pcc + pu.getString("address");//收货地址
		String remark = pu.getString("remark");//备注
		String khqq = pu.getString("qq");//客户QQ
		boolean isSendSms = pu.getInt("sendsms", 1)==1;//是否发送短信
		
		String admin_remark = "";
		if(StringUtil.isFine(khqq)){
			admin_remark = "客户QQ："+khqq+"\n";
		}
		// This exact text is the form's placeholder, so an unchanged hint is stored as an empty
		// remark.
		if(remark.equals("如备用联系电话")){
			remark ="";
		} else {
			remark = Util.sub_String(remark,1000,".......");
		}
		String url = pageUrl(pu.getString("url"));//页面地址，用于返回
		
		// Missing contact or phone stops the request here, before the IP counter or the order
		// table is touched.
		if(!StringUtil.isFine(new String[]{contact,phone})){
			response.getWriter().print("<script>alert('请完整填写资料！');window.location.href='"+jsString(url)+"';"+"</script>");
			return;
		}
		
		DOC doc = null;
		String curDate = new DateUtil().getDate();
	  
		Order_list_db oldb  = new Order_list_db();
		//##################### 
		//IP统计
		String ip = pu.getIpAddr();
		String create_time = new DateUtil().getCurTime();
		Count_ip_db cidb = new Count_ip_db();
		doc = cidb.getOne(ip);
		// This is how many orders this IP has placed so far. It is used only when
		// ConfigUtil.ipcount is above zero.
		int times = doc.geti("times");
		/**
		 * 同一IP的下单次数超过ipcount时拒绝下单
		 */
		boolean openiplimit = ConfigUtil.ipcount>0;//是否开启了IP限制
		if(openiplimit){//是否开启了IP限制
			// With ipcount=3, an IP with times=4 is refused, while times=3 gets one more update
			// and is let through.
			if(times>ConfigUtil.ipcount){
				response.getWriter().print("<script>alert('我们正在处理您的订单，请勿重复下单，谢谢！');window.location.href='"+jsString(url)+"';"+"</script>");
				return;
			} else {
				if(times==0){
					cidb.insert(ip,create_time);
					// Row "1" is read as the holder of the counter's reset date. If it is absent,
					// Install_db.setIpFlag is called.
					doc = cidb.getOne("1");
					if(!DOCUtil.isFine(doc)){//如果没有注册/没注册
						Install_db idb = new Install_db();
						idb.setIpFlag();
					}
					//更新重置日期
					String date = doc.get("create_time");
					// When the stored date differs from today, delete is called with today's date
					// and row "1" is stamped with today.
					if(!date.equals(curDate)){
						cidb.delete(curDate);	
						cidb.updateCreateTime("1", curDate);
					}
				} else {
					cidb.update(ip);
				}
			}
		}
		//--------------------------------------------------------------------		
		//IP统计结束
		//##################### 
		
		Product_db pdb = new Product_db();
		Product_class_db pcdb = new Product_class_db();
		//获取产品名称
		DOC Pdoc = pdb.getOne(productid);
		
		String price = "";
		// If the numeric price parameter is below 1, the raw price2 text is used as the price
		// instead.
		if(pu.getInt("price")<1){
			price = pu.getString("price2");
		} else {
			price = pu.getString("price");
		}
		String price2 = pu.getString("price2");
		String name = Pdoc.get("name");
		//根据产品获取套装名称
		int classid = Pdoc.geti("classid");
		DOC cndoc = pcdb.getOne(classid);
		String PCname = cndoc.get("name");//得到分类名称
		String tempName = Pdoc.get("name");
		// A product name containing 装 is first cut with sub_StringByKey at that character. Either
		// way the class name and a space are put in front.
		if(tempName.indexOf("装")!= -1){
			tempName = Util.sub_StringByKey(Pdoc.get("name"),0,"装");
			tempName = PCname + " "+ tempName;
		} else {
			tempName = PCname + " "+ tempName;
		}
		String tzName = tempName;//组合成“分类名称 套装名称”
		
		String showcompany = cndoc.get("showname");
		String producturl = cndoc.get("producturl");
		String KFphone = cndoc.get("retain1");
		String QQ = cndoc.get("retain2");
		String number = pu.getString("number","1");
		String state = "01";
		// Each new order is stored with state "01". orderid is read right after the insert, before
		// isok is checked.
		boolean isok = oldb.insert(productid,classid,price,price2,number,pay_type,state,contact,phone,gender,address,remark,admin_remark,ip,create_time,retain1,retain2,"","","");
		int orderid = oldb.getLastid();
		if(isok){
			// pay_type 3 and any value other than 2 produce the same plain success alert. Only 2
			// goes on to the payment page.
			if(pay_type==3){
				response.getWriter().print("<script>alert('订单提交成功，感谢您的订购，我们将尽快处理您的订单！');window.location.href='"+jsString(url)+"';"+"</script>");
			} else if(pay_type==2){	
				String ordername = tzName;
				if(!number.equals("1")){
					ordername += " 订购数量："+number;
				}
				url = Config.get("domain") + "alipay/" + Config.get("alipaytype") + "/alipayapi.jsp?";
				
				// Every value is URL-encoded before being joined as a query string, and the whole
				// URL is then escaped again by jsString for the script.
				String params = "orderid="+orderid+"&ordername="+URLEncoder.encode(ordername,"UTF-8")+"&price2="+URLEncoder.encode(price2,"UTF-8")+"&body="+URLEncoder.encode(Pdoc.get("name"),"UTF-8")+"&contact="+URLEncoder.encode(contact,"UTF-8")+"&addess="+URLEncoder.encode(address,"UTF-8")+"&homephone=&phone="+URLEncoder.encode(phone,"UTF-8");					
				

				response.getWriter().print("<script>alert('订单提交成功，感谢您的订购，点击确定后将跳转到支付宝页面进行付款！');window.location.href='"+jsString(url+params)+"';"+"</script>");
			} else {
				response.getWriter().print("<script>alert('订单提交成功，感谢您的订购，我们将尽快处理您的订单！');window.location.href='"+jsString(url)+"';"+"</script>");
			}
			// The thread starts after the response text has been written, so mail and SMS delays
			// or failures do not affect what the buyer sees.
			new Thread(){
		        public void run() {         
		    	     SendMail sm = new SendMail();
		    	     // The salutation is the result of sub_String(contact, 1) followed by 小姐.
		    	     String contactTitle = Util.sub_String(contact,1)+"小姐";
		    	     SMS_content_db sdb = new SMS_content_db();
			    	 DOC[] docs = sdb.getListByClassid(classid);
			    	 String TEMPContent = "";
			    	 StringBuffer emailContent = new StringBuffer();
			    	 String SMSContent = null;
		    	     // Each template for the class gets the same placeholders replaced and is
		    	     // appended to the email body. If several templates have type "1", the last
		    	     // one becomes the SMS text.
		    	     for(int i=0;i<docs.length;i++){
			    	     TEMPContent = docs[i].get("content");
			    	     TEMPContent = TEMPContent.replace("#companyname#", showcompany);
			    	     TEMPContent = TEMPContent.replace("#orderid#",String.valueOf(orderid));
			    	     TEMPContent = TEMPContent.replace("#productname#",PCname);
			    	     TEMPContent = TEMPContent.replace("#price#",price2);
			    	     TEMPContent = TEMPContent.replace("#paytype#",Select.getText("pay", String.valueOf(pay_type)));
			    	     TEMPContent = TEMPContent.replace("#phone#",phone);
			    	     TEMPContent = TEMPContent.replace("#address#",address);
			    	     TEMPContent = TEMPContent.replace("#producturl#",producturl);
			    	     TEMPContent = TEMPContent.replace("#kfphone#",KFphone);
			    	     TEMPContent = TEMPContent.replace("#QQ#",QQ);
			    	     TEMPContent = TEMPContent.replace("#surname#",contactTitle);
			    	     TEMPContent = TEMPContent.replace("#truename#",contact);
			    	     TEMPContent = TEMPContent.replace("#setname#", tzName);
			    	     TEMPContent = TEMPContent.replace("#number#", number);
			    	     
			    	     emailContent.append(TEMPContent+"<br /><br /><br /> &nbsp;&nbsp;<br /><br /><br />");
			    	     if(docs[i].get("type").equals("1")){
			    	    	 // The pattern removes opening and closing anchor tags but keeps the
			    	    	 // link text.
			    	    	 SMSContent = TEMPContent.replaceAll("</?a.*?>","");//去掉所有的超链接
			    	     }
		    	     }
		    	     
			    	 // isTemp chooses between a summary built here, followed by the filled
			    	 // templates, and the content EmailContentGet builds from the order id.
			    	 if(ConfigUtil.isTemp){
			    	     String content = "金额是："+price2+"元<br />套装是："+name+"<br />分类是："+PCname+"<br />付款是："+Select.getText("pay", String.valueOf(pay_type))+"<br />请登陆<a href=\""+Config.get("domain")+"/" + Config.get("admindir") + "\">网站后台</a>查看！"+emailContent.toString();
			    	     sm.sendHtmlMail(Config.get("inemail"),"，有新订单到，金额是：" + price2, "UTF-8", content);
			    	     String inemail2=Config.get("inemail2");
			    	     // inemail2 is optional and gets the same mail only when it is set.
			    	     if(StringUtil.isFine(inemail2)){
			    	    	 sm.sendHtmlMail(inemail2,"，有新订单到，金额是：" + price2, "UTF-8", content);
			    	     }
			    	 } else {
						 EmailContentGet ec = new EmailContentGet();
						 String content = ec.getClient(orderid);			    	     
			    	     sm.sendHtmlMail(Config.get("inemail"),"，有新订单到，金额是：" + price2, "UTF-8", content);
			    	     String inemail2=Config.get("inemail2");
			    	     if(StringUtil.isFine(inemail2)){
			    	    	 sm.sendHtmlMail(inemail2,"，有新订单到，金额是：" + price2, "UTF-8", content);
			    	     }
			    	 }

			    	 // The buyer's SMS is sent only for non-online payments, a positive order id,
			    	 // and when the sendsms parameter was 1. Its message and successCounts are
			    	 // logged against the order.
			    	 if(ConfigUtil.usesms && pay_type!=2 && orderid>0 && isSendSms){ //如果需要发短信，在线支付不支持短信
				    	 //执行短信发送
		        		 DOC doc = SmsUtil.send(phone,SMSContent);
		        		 String type = "1";
		        		 String remark = doc.get("message");
		        		 Order_SMS_db osdb = new Order_SMS_db();
		        		 osdb.insert(orderid, SMSContent, type, doc.get("successCounts"), new DateUtil().getCurTime(), remark,"","","");
			    	 }
			    	 
			    	 //统一发送信息给客户，新订单到
			    	 
			    	String noticephone = Config.get("noticephone");//接收短信手机号
			    	String noticeSMS = "尊敬的客户，有新的订单到，订单金额是："+price2+"元，请确认！【示例商城】";
			    	// The notice SMS goes to the configured phone whenever SMS is on, whatever the
			    	// payment type.
			    	if(ConfigUtil.usesms && StringUtil.isFine(noticephone)){
			    		 SmsUtil.send(noticephone,noticeSMS);
			    	}
		         }
		    }.start();
		} else {
			response.getWriter().print("<script>alert('抱歉，处理订单出错，请重新购买！');window.location.href='"+jsString(url)+"';"+"</script>");
		}
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST is handled exactly like GET.
		doGet(request,response);
	}
	
	private static String jsString(String s) {
		if(s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for(char c : s.toCharArray()){
			if(c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029){
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private static String pageUrl(String s) {
		if(s == null) return "";
		String t = s.trim();
		// The checks run on the trimmed text, but any accepted value is returned as the original
		// s.
		int colon = t.indexOf(':');
		if(colon < 0) return s;
		String before = t.substring(0, colon);
		// A slash, ? or # before the first colon means the colon is not a scheme separator, so
		// "/buy?t=1:2" is returned unchanged.
		if(before.indexOf('/') >= 0 || before.indexOf('?') >= 0 || before.indexOf('#') >= 0) return s;
		String scheme = before.toLowerCase();
		if(scheme.equals("http") || scheme.equals("https")) return s;
		// Any other scheme, such as "mailto:x", becomes "". The redirect then goes to an empty
		// location.
		return "";
	}
	
}
