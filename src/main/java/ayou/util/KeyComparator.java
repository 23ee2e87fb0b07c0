/*
 * Orders DOC objects by a list of named fields, each compared as an int or as a string, and the
 * first field that differs decides the result. setKeys must be called before compare, with
 * keytypes at least as long as keys.
 */
package ayou.util;

import ayou.frame.DOC;

import java.util.Comparator;

/**
 * key值比较实现类
 *
 *
 */
class KeyComparator implements Comparator {
  private String[] keys = null;
  private int[] keytypes = null;
  private boolean desc = true;

  /**
   * 设置比较属性
   *
   * @param keys
   *          比较的属性名称
   * @param keytypes
   *          比较的属性类型
   * @param desc
   *          是否降序
   */
  public void setKeys(final String[] keys, final int[] keytypes, final boolean desc) {
    this.keys = keys;
    this.keytypes = keytypes;
    this.desc = desc;
  }

  /**
   * 实现比较方法
   *
   * @param o1
   *          对象1
   * @param o2
   *          对象2
   * @return 返回大小
   */
  public int compare(final Object o1, final Object o2) {
    DOC lit1 = (DOC) o1;
    DOC lit2 = (DOC) o2;
    // With desc true the smaller value sorts later: ages 3 and 5 return 1, placing o1 after o2; a
    // field whose type is neither INT_KEY nor STR_KEY is skipped.
    for (int i = 0; i < keys.length; i++) {
      if (keytypes[i] == INT_KEY) {
        if (lit1.geti(keys[i]) < lit2.geti(keys[i])) {
          return desc ? 1 : -1;
        } else if (lit1.geti(keys[i]) > lit2.geti(keys[i])) {
          return desc ? -1 : 1;
        }
      } else if (keytypes[i] == STR_KEY) {
        String value1 = lit1.get(keys[i]);
        String value2 = lit2.get(keys[i]);
        char[] cs1 = value1.toCharArray();
        char[] cs2 = value2.toCharArray();
        // Strings compare by UTF-16 char code, and when one is a prefix of the other the shorter
        // one counts as smaller.
        int minlength = (cs1.length > cs2.length) ? cs2.length : cs1.length;
        for (int j = 0; j < minlength; j++) {
          if (cs1[j] < cs2[j]) {
            return desc ? 1 : -1;
          } else if (cs1[j] > cs2[j]) {
            return desc ? -1 : 1;
          }
        }
        if (cs1.length < cs2.length) {
          return desc ? 1 : -1;
        } else if (cs1.length > cs2.length) {
          return desc ? -1 : 1;
        }
      }
    }
    return 0;
  }

  /** 定义比较类型 INT_KEY int */
  public static final int INT_KEY = 1;

  /** 定义比较类型 STR_KEY int */
  public static final int STR_KEY = 2;
}
