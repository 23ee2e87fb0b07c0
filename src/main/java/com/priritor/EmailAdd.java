/*
 * Supplies sender settings for SendMail. It returns one comma-joined sender record derived from
 * the configured outgoing address, a one-entry subject suffix list and an X-Mailer header value.
 */
package com.priritor;

import com.config.Config;
import com.util.Util;

import java.util.ArrayList;
import java.util.Random;

/**
 * 发邮件邮箱地址管理
 */
public class EmailAdd {
	
	// 从配置读取发信邮箱，格式：地址,用户名,密码,smtp服务器,端口
	public static ArrayList<String> getEmailist() {
    ArrayList<String> list = new ArrayList<String>();
    try {
      // 发信邮箱地址
      String outbox = Config.get("outemail");
      // The username is cut from outbox with Util.sub_String at the @ position. The SMTP host is
      // "smtp." followed by the text after the @, and the port is fixed at 25.
      String username = Util.sub_String(outbox, outbox.indexOf("@"));
      String smtp = "smtp." + Util.sub_String(outbox, outbox.indexOf("@") + 1, outbox.length());
      list.add(outbox + "," + username + "," + Config.get("emailpassword") + ","+smtp+",25");
    } catch (Exception e) {
      System.out.println("发件邮箱地址异常");
    }
    return list;
  }

  public static ArrayList<String> getTitle (){
  	ArrayList<String> list = new ArrayList<String>();
    list.add("，有新订单到");
    return list;
  }
  /**
   * 随机取X-Mailer邮件头
   * 
   * @return
   */
  public String getXMailer() {
    ArrayList<String> list = new ArrayList<String>();
    list.add("Microsoft Outlook Express 6.00.2800.1158");
    // With a single entry in the list, the random pick always returns that entry.
    return list.get(new Random().nextInt(list.size()));
  }

  /**
   * 测试
   * 
   * @param args
   */
  public static void main(String[] args) {

  }
}
