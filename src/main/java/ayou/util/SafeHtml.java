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
  public static final String covertHtml(String content) {
    for (int i = 0; i < badtagnames.length; i++) {
      // 检测是否有不安全的标签
      if (content.toLowerCase().indexOf(new StringBuilder("<").append(badtagnames[i]).toString()) > -1) {
        content = StringUtil.replaceAll(content, new StringBuilder("(?i)<\\/*").append(badtagnames[i]).append("[^>]*>").toString(), "");
      }
    }
    return content;
  }
}
