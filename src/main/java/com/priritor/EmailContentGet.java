/*
 * Builds the HTML body of a new-order notification. It reads order_info.html from a template
 * folder beside this class, loads the order together with its product class and product, and
 * replaces each #placeholder# with order fields, looked-up display text and the admin login
 * address.
 */
package com.priritor;

import ayou.frame.DOC;
import ayou.util.FileUtil;

import com.config.Config;
import com.db.Order_list_db;
import com.db.Product_class_db;
import com.db.Product_db;
import com.util.Select;

public class EmailContentGet {
	/**
	 * 获取订单通知邮件内容
	 * @param orderid
	 * @return
	 */
	public String getClient(int orderid){
		// getResource("") resolves to this class's own package directory, so the template has to
		// sit in a template subfolder there.
		String content = FileUtil.read(this.getClass().getResource("").getPath() + 
				"template/order_info.html");
		Order_list_db oldb = new Order_list_db();
		Product_class_db pcdb = new Product_class_db();
		Product_db pdb = new Product_db();
		// The order is loaded first because its classid and productid select the other two rows.
		DOC doc = oldb.getOne(orderid);
		DOC classdoc = pcdb.getOne(doc.geti("classid"));
		DOC pdoc = pdb.getOne(doc.geti("productid"));
		
content = content.replace("#orderid#", String.valueOf(orderid));
content = content.replace("#time#", doc.get("create_time"));
content = content.replace("#productname#", classdoc.get("name") + " " + pdoc.get("name"));
content = content.replace("#remark#", doc.get("remark"));
content = content.replace("#price#", doc.get("price2"));
content = content.replace("#truename#", doc.get("contact"));
content = content.replace("#phone#", doc.get("phone"));
content = content.replace("#address#", doc.get("address"));
// The state placeholder always gets the fixed new-order text rather than the order's stored state.
content = content.replace("#state#", "新订单");
content = content.replace("#pay_type#", Select.getText("pay", doc.get("pay_type")));
content = content.replace("#ip#", doc.get("ip"));
// The retain1 and retain2 columns fill the url and fromurl placeholders.
content = content.replace("#url#", doc.get("retain1"));
content = content.replace("#fromurl#", doc.get("retain2"));
content = content.replace("#login#", Config.get("domain") + "/" + Config.get("admindir"));

		return content;
	}
	
	
	//测试
	public static void main(String[] args) {
		EmailContentGet ec = new EmailContentGet();
		System.out.println(ec.getClient(105044));
	}
}
