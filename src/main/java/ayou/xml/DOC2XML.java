/*
 * Serialises an array of DOC objects into XML text, with one doc element per non-null entry and
 * one child element per key, and can write that text to a file.
 */
package ayou.xml;

import ayou.frame.DOC;
import ayou.util.FileUtil;

/**
 * DOC对象解析成XML类
 *
 *
 */
public class DOC2XML {
  /**
   * 将DOC数组转换为XML字符串
   *
   * @param docs
   *          DOC[] xml数组
   * @return String
   */
  public String toString(final DOC[] docs) {
    StringBuffer sb = new StringBuffer();
    sb.append("<?xml version=\"1.0\" encoding=\"" + FileUtil.encoding + "\"?>\n");
    sb.append("<docs author=\"sample\">\n");
    for (int i = 0; i < docs.length; i++) {
      if (docs[i] != null) {
        // The id attribute is the array index, so null entries leave gaps in the numbering.
        sb.append("    <doc id=\"").append(i).append("\">\n");
        String[] keys = docs[i].getKeys();
        for (int j = 0; j < keys.length; j++) {
          try {
            // A value containing ]]> is split across two CDATA sections, so a]]>b still reads back
            // as a]]>b; a key whose lookup or write throws is left out.
            sb.append("        <").append(keys[j]).append("><![CDATA[").append(docs[i].get(keys[j]).replace("]]>", "]]]]><![CDATA[>")).append("]]></").append(keys[j]).append(">\n");
          } catch (Exception ex) {
          }
        }
        sb.append("    </doc>\n");
      }
    }
    sb.append("</docs>\n");
    return sb.toString();
  }

  /**
   * 将XML数据写到指定文件
   *
   * @param filename
   *          写入的文件地址
   * @param docs
   *          DOC对象数组
   */
  public void write(final String filename, final DOC[] docs) {
    FileUtil.write(filename, this.toString(docs));
  }
}
