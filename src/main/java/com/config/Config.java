/*
 * Loads config.xml, found next to this class on the classpath, into one static DOC that get and
 * geti read, loading it on first use. Loading also sets the global FileUtil.encoding and
 * ParamUtil.chchars. set edits the same resource file on disk without touching the loaded DOC, so
 * init must run again for readers to see new values.
 */
package com.config;

import ayou.frame.DOC;
import ayou.util.FileUtil;
import ayou.util.ParamUtil;
import ayou.xml.XML2DOC;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * <p>
 * Description: 对应的配置文件,获得配置的属性值
 * </p>
 *
 *
 *
 */
public class Config {
  private static DOC doc = null; // 系统参数
  private static boolean ismp3 = true;
  private static String configFile = "config.xml";

  /**
   * 初始化配置文件类
   *
   */
  public synchronized static void init() {
    System.out.println("Config.java#initing...");

    FileUtil.encoding = "UTF-8";
    ParamUtil.chchars = true;
    // Only the first DOC of the file is kept; a resource name without a leading slash resolves
    // relative to this class's package.
    doc = new XML2DOC().parse(Config.class.getResourceAsStream(configFile))[0];
  }

  /**
   * 通过配置文件的key取得value
   *
   * @param key
   *          配置文件节点
   * @return String 对应的value
   */
  public static String get(final String key) {
    if (doc == null) {
      init();
    }
    return doc.get(key);
  }

  /**
   * 通过配置文件的key取得Int value
   *
   * @param key
   *          配置文件节点
   * @return int 对应的int value
   */
  public static int geti(final String key) {
    if (doc == null) {
      init();
    }
    return doc.geti(key);
  }

  /**
   * 返回ismp3标记
   *
   * @return boolean
   */
  public static boolean isMp3() {
    if (doc == null) {
      init();
    }
    // ismp3 starts true and is not assigned anywhere in this class.
    return ismp3;
  }

  /**
   * 设置xml配置文件的一个节点值
   *
   * @param key
   *          配置节点
   * @param value
   *          节点值
   */
  public void set(final String key, final String value) {
    XMLWriter writer = null; // 声明写XML的对象
    try {
      SAXReader reader = new SAXReader();
      // 禁止解析外部实体
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      // 读取classes下的文件
      Document document = reader.read(Config.class.getResourceAsStream(configFile));

      Element root = document.getRootElement(); // 得到根节点
      List<Element> docs = root.elements("doc");
      // Each doc element gets the new value. A doc lacking the key element yields null here, the
      // next call throws, and only a message is printed.
      for (Element doc : docs) {
        Element element = doc.element(key);
        try {
          element.clearContent();
          element.addCDATA(value);
          System.out.println("Config file set key:"+key+"="+value);
        } catch (Exception e) {
          System.out.println("Config file key："+key+" not exist!");
        }
      }
      // 写入到文件中
      writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(getClass().getResource("").getPath()+configFile), "UTF-8"));

      writer.write(document);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
        writer = null;
      }
    }
  }

  /**
   * 测试方法
   *
   * @param args
   *          String[]
   */
  public static void main(final String[] args) {
    Config config = new Config();
    System.out.println(get("version"));
    // The second get shows the new value only because init reloads the file after set.
    config.set("version", "星河在线竞价订单管理系统 V2.5.4");
    Config.init();
    System.out.println(get("version"));
  }
}
