package ayou.util;

/**
 * <p>
 * Description: 拼音编码类
 * </p>
 */
class PinyinCode {
  /**
   * 汉字拼音
   */
  public String pinyin = "";

  /**
   * 汉字编码
   */
  public int code = 0;

  /**
   * 构造一个拼音编码类
   *
   * @param p
   *          String 拼音字符串
   * @param c
   *          int 编码
   */
  public PinyinCode(final String p, final int c) {
    pinyin = p;
    code = c;
  }
}
