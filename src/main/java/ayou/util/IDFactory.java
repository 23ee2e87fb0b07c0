/*
 * Produces string identifiers from the current millisecond clock combined with one or two random
 * digits, through a single lazily created shared instance. Every generating method is synchronized
 * on that instance and pauses 2 ms while holding the lock. Callers are therefore serialized, and
 * each one reads a clock value taken after the previous caller's pause.
 */
package ayou.util;

import java.util.Random;

/**
 * <p>
 * Description:,生成id类
 * </p>
 *
 *
 *
 */
public class IDFactory {
  private static IDFactory idf = null;
  private Random r = new Random(); // 随机数

  private IDFactory() {
  }

  /**
   * 产生唯一ID
   *
   * @return 生成的ID
   */
  public synchronized String getID() {
    long id = System.currentTimeMillis(); // 当前毫秒数
    // randomInt(1, 10) yields 1 to 9, so the prefix is never 0 and the joined digits parse back
    // without losing a leading digit; for example digit 5 and clock 1234 give 51234, which is
    // printed in hex as c822.
    int one = randomInt(1, 10); // 得到1位
    String a = String.valueOf(one);
    String nid = String.valueOf(id);
    String newid = a + nid; // 随机位与毫秒数合并
    String sid = Long.toHexString(Long.parseLong(newid)); // 转换为16进制数

    try {
      Thread.sleep(2L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return sid;
  }

  /**
   * 根据时间产生唯一ID
   *
   * @return String
   */
  public synchronized String getTimeID() {
    long id = System.currentTimeMillis();
    int one = randomInt(1, 10);
    String a = String.valueOf(one);
    String nid = String.valueOf(id);

    String newid = a + nid;
    String sid = Long.toHexString(Long.parseLong(newid));
    try {
      Thread.sleep(2L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return sid;
  }

  /**
   * 根据时间产生唯一用户ID
   *
   * @return String
   */
  public synchronized String getUserID() {
    // Unlike getID, the clock is read before the pause and the result stays in decimal: two digits
    // from 1 to 9 followed by the millisecond count.
    long id = System.currentTimeMillis(); // 当前毫秒数
    try {
      Thread.sleep(2L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    String userid = String.valueOf(id);
    int one = randomInt(1, 10); // 得到1位，随机数
    int two = randomInt(1, 10); // 得到1位，随机数

    String a = String.valueOf(one);
    String b = String.valueOf(two);
    return a + b + userid;
  }

  /**
   * 产生以cm开头的公司ID
   *
   * @return String
   */
  public synchronized String getCompanyID() {
    return "cm" + getID();
  }

  /**
   * 产生区间之间的随机数
   *
   * @param startNum
   *          最小数
   * @param endNum
   *          上限(不含)
   * @return 随机数
   */
  protected int randomInt(final int startNum, final int endNum) {
    return startNum + r.nextInt(endNum - startNum);
  }

  /**
   * 得到id生成类实例
   *
   * @return IDFactory
   */
  public static synchronized IDFactory getInstance() {
    if (idf == null) {
      idf = new IDFactory();
    }
    return idf;
  }

  public static void main(final String[] args) {
    System.out.println(getInstance().getID());
  }
}
