/*
 * Parses XML from a file, a string or a stream into an array of DOC objects, one per element named
 * doc, or one per element named rootname when no doc element exists. Each public entry point leads
 * into the private parse over an InputSource. Every path prints the stack trace and returns null
 * when parsing fails.
 */
package ayou.xml;

import ayou.frame.DOC;
import ayou.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML解析为DOC对象
 *
 *
 */
public class XML2DOC {

  /**
   * 读取xml文件，并将其解析成DOC数组
   *
   * @param filename
   *          文件名称
   * @return DOC[] DOC数组
   */
  public DOC[] read(final String filename) {
    try {
      File file = new File(filename);
      // try-with-resources closes the stream once parsing returns or throws.
      try (FileInputStream fis = new FileInputStream(file)) {
        return parse(fis);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 根据XML字符串解析成DOC数组
   *
   * @param str
   *          xml字符串
   * @return DOC[] DOC数组
   */
  public DOC[] load(final String str) {
    return load(str, "");
  }

  /**
   * 根据XML字符串同步DOC数组
   *
   * @param str
   *          xml字符串
   * @param rootname
   *          doc根节点名称
   * @return DOC[] DOC数组
   */
  public DOC[] load(final String str, final String rootname) {
    try {
      // 字符串按字符解析，不受声明的encoding影响
      return parse(new InputSource(new StringReader(str)), rootname);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 将XML流解析成doc数组
   *
   * @param inputstream
   *          xml文件流
   * @return DOC[] DOC数组
   */
  public DOC[] parse(final InputStream inputstream) {
    return parse(inputstream, "");
  }

  /**
   * 将XML流解析成doc数组
   *
   * @param inputstream
   *          xml文件流
   * @param rootname
   *          doc根节点名称
   * @return DOC[] DOC数组
   *
   */
  public DOC[] parse(final InputStream inputstream, final String rootname) {
    return parse(new InputSource(inputstream), rootname);
  }

  private DOC[] parse(final InputSource source, final String rootname) {
    try {
      // External entities, XInclude and entity expansion are switched off before the builder is
      // created, because factory settings apply only to builders made afterwards.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // 禁止解析外部实体
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setXIncludeAware(false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document document = db.parse(source);
      // getElementsByTagName matches at any depth, so doc elements nested inside other elements
      // are also collected, in document order.
      NodeList eachDOC = document.getElementsByTagName("doc");

      if (eachDOC.getLength() == 0 && StringUtil.isFine(rootname)) {
        eachDOC = document.getElementsByTagName(rootname);
      }

      DOC[] docs = new DOC[eachDOC.getLength()];
      for (int i = 0; i < docs.length; i++) {
        NodeList oneDOC = eachDOC.item(i).getChildNodes();
        // The capacity counts every child node, including whitespace text between elements.
        docs[i] = new DOC(oneDOC.getLength());
        for (int j = 0; j < oneDOC.getLength(); j++) {
          // Text nodes and empty elements have no first child, so the value lookup below throws
          // and the catch skips just that node.
          try {
            Node node = oneDOC.item(j);
            if (StringUtil.isFine(node.toString())) {

              // An element named object takes its key from its key attribute, and any other
              // element uses its own name. Either way the value is the first child's node value,
              // so <name>a</name> stores name=a.
              if ("object".equals(node.getNodeName())) {
                String key = node.getAttributes().getNamedItem("key").getNodeValue();
                String value = node.getFirstChild().getNodeValue(); // 这里可能为空
                docs[i].put(key, value);
              } else {
                String key = node.getNodeName();
                String value = node.getFirstChild().getNodeValue(); // 这里可能为空
                docs[i].put(key, value);
              }
            }
          } catch (Exception ex) {
            // 不能保证每个doc节点包含全文的内容
          }
        }
      }
      return docs;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
