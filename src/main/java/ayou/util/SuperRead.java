/*
 * Walks a directory tree recursively and builds one DOC per file or directory, holding its path,
 * modification time, size, hash code and a directory flag. These go into a static buffer that
 * output returns. The buffer is shared by all instances and is replaced by each constructor call.
 */
package ayou.util;

import ayou.frame.DOC;
import ayou.frame.DOCSBuffer;

import java.io.File;

/**
 * <p>
 * Description: 专业的读取文件类
 * </p>
 *
 *
 *
 */
class SuperRead {
  private static DOCSBuffer docsb = null;

  /**
   * 构造一个专业的读取文件类
   *
   */
  public SuperRead() {
    docsb = new DOCSBuffer();
  }

  /**
   * 查找当前对应的目录下的文件列表
   *
   * @param dir
   *          目录
   */
  public void listDir(final String dir) {
    try {
      File file = new File(dir); // 得到dir的文件对象
      // listFiles yields null for a path that is not a directory or cannot be read, so such a path
      // adds nothing.
      File[] files = file.listFiles(); // 得到这个文件夹下所有的文件集合
      if (files == null) // 不能读取的目录跳过
        return;
      DOC[] tempdocs = new DOC[files.length];

      for (int i = 0; i < files.length; i++) {
        tempdocs[i] = new DOC(5);
        // 目录标志0为文件 1为目录
        String dirnum = "0";

        if (files[i].isDirectory()) {
          dirnum = "1";
        }

        tempdocs[i].put("filename", FileUtil.unixPath(files[i].getPath()));
        tempdocs[i].put("modtime", String.valueOf(files[i].lastModified()));
        tempdocs[i].put("filesize", String.valueOf(files[i].length()));
        tempdocs[i].put("hashcode", String.valueOf(files[i].hashCode())); // 文件对象的hash值
        tempdocs[i].put("dir", dirnum);
        if (files[i].isDirectory()) { // 判断是文件还是文件夹
          // Recursion runs before this level is appended, so the entries of subdirectories come
          // before their parent's.
          listDir(files[i].getPath()); // 递归文件夹
        }
      }
      docsb.append(tempdocs);
    } catch (Exception e) {
      e.printStackTrace();
      docsb = null; // 出错置空
    }
  }

  /**
   * 返回读取到的文件列表DOC数组
   *
   * @return DOC[] 文件列表
   */
  public DOC[] output() {
    return docsb.output();
  }
}
