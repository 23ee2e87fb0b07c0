/*
 * Removes the opening and closing tags of a fixed list of element names from HTML text, ignoring
 * case, while leaving the text between the tags in place; for example <Script>x</SCRIPT> becomes
 * x.
 */
package ayou.util;

/**
 * <p>
 * Description: 安全Html过滤类
 * </p>
 *
 *
 *
 */
public class SafeHtml {
  public static String[] badtagnames = "script;style;object;param;applet;area;base;body;form;head;meta;html;input;map;option;select;marquee;textarea;basefont;frame;frameset;iframe;noframes;noscript".split(";");

  /**
   * 清除不安全的标签
   *
   * @param content
   *          String
   * @return String
   */
  public static final String convertHtml(String content) {
    for (int i = 0; i < badtagnames.length; i++) {
      // 检测是否有不安全的标签
      if (content.toLowerCase().indexOf("<" + badtagnames[i]) > -1) {
        content = StringUtil.replaceAll(content, "(?i)<\\/*" + badtagnames[i] + "[^>]*>", "");
      }
    }
    return content;
  }
}
