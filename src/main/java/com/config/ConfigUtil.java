/*
 * Caches configuration values as static fields, most of them flags that are true only when the
 * stored integer equals 1. The initialisers run when the class is first loaded and call
 * Config.geti, which loads the configuration if needed. The fields are snapshots, so after
 * Config.set they stay stale until init reads the file again and recomputes them.
 */
package com.config;

/**
 * <p>
 * Description: 配置文件属性类
 * </p>
 *
 *
 *
 */
public class ConfigUtil {
  /** 配置项vcode为1时启用 */
  public static boolean vcode = Config.geti("vcode") == 1;

  /** 是否启用短信发送 */
  public static boolean usesms = Config.geti("usesms") == 1;

  /** 是否启用删除权限 */
  public static boolean usedel = Config.geti("usedel") == 1;

  /** 配置项usecomment为1时启用 */
  public static boolean usecomment = Config.geti("usecomment") == 1;

  /** 配置项limit为1时启用 */
  public static boolean limit = Config.geti("limit") == 1;

  /** 配置项mysite为1时为true */
  public static boolean isTemp = Config.geti("mysite") == 1;

  /** 是否已安装初始化数据 */
  public static boolean isInstalled = Config.geti("installed") == 1;

  /** 配置项ipcount的值 */
  public static int ipcount = Config.geti("ipcount");

  /** 配置项unicode为1时启用 */
  public static boolean unicode = Config.geti("unicode") == 1;

  /** 配置项kftype的值 */
  public static int kftype = Config.geti("kftype");

  /** 是否发送提醒进度短信 (配置为1时启用) */
  public static boolean smsjindu = Config.geti("smsauto1") == 1;

  /** 订单派送 (配置为1时启用) */
  public static boolean smspaisong = Config.geti("smsauto2") == 1;

  /** 签收提醒 (配置为1时启用) */
  public static boolean smsqianshou = Config.geti("smsauto3") == 1;

  /** 配置项smsauto4为1时启用 */
  public static boolean smsauto4 = Config.geti("smsauto4") == 1;

  /** 配置项smsauto5为1时启用 */
  public static boolean smsauto5 = Config.geti("smsauto5") == 1;

  /** 配置项smsauto6为1时启用 */
  public static boolean smsauto6 = Config.geti("smsauto6") == 1;

  /** 配置项smsauto7为1时启用 */
  public static boolean smsauto7 = Config.geti("smsauto7") == 1;

  /** 配置项smsauto8为1时启用 */
  public static boolean smsauto8 = Config.geti("smsauto8") == 1;

  /** 配置项smsauto9为1时启用 */
  public static boolean smsauto9 = Config.geti("smsauto9") == 1;

  /** 配置项smsauto10为1时启用 */
  public static boolean smsauto10 = Config.geti("smsauto10") == 1;

  /**
   * 初始化类
   *
   */
  public static void init() {
    // Reloading first makes the lookups below read the current file rather than the copy loaded
    // earlier.
    Config.init();
    // Any value other than 1, such as 0 or 2, leaves the flag false.
    vcode = Config.geti("vcode") == 1;
    usesms = Config.geti("usesms") == 1;
    usedel = Config.geti("usedel") == 1;
    usecomment = Config.geti("usecomment") == 1;
    limit = Config.geti("limit") == 1;
    // Some fields are named differently from the keys they read, so a rename must change the key
    // string, not the field name.
    isTemp = Config.geti("mysite") == 1;
    isInstalled = Config.geti("installed") == 1;
    // ipcount and kftype keep the raw integer instead of a flag.
    ipcount = Config.geti("ipcount");
    unicode = Config.geti("unicode") == 1;
    kftype = Config.geti("kftype");
    // The SMS flags map to the numbered keys smsauto1 to smsauto10, and the first three use
    // descriptive field names.
    smsjindu = Config.geti("smsauto1") == 1;
    smspaisong = Config.geti("smsauto2") == 1;
    smsqianshou = Config.geti("smsauto3") == 1;
    smsauto4 = Config.geti("smsauto4") == 1;
    smsauto5 = Config.geti("smsauto5") == 1;
    smsauto6 = Config.geti("smsauto6") == 1;
    smsauto7 = Config.geti("smsauto7") == 1;
    smsauto8 = Config.geti("smsauto8") == 1;
    smsauto9 = Config.geti("smsauto9") == 1;
    smsauto10 = Config.geti("smsauto10") == 1;
  }
}
