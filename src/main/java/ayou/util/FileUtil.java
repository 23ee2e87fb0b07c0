/*
 * Static file helpers that read and write whole text files in the shared encoding, create
 * directories and list a folder tree. Read and write failures are printed and become "" or false
 * rather than being thrown.
 */
package ayou.util;

import ayou.frame.DOC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * Public and mutable. Every later read and write in the program uses it, for decoding and for
	 * encoding alike, so changing it affects all of them.
	 */
	public static String encoding = "GBK";

	/**
	 * 读取文件内容，文件不存在时返回""
	 */
	public static String read(String filename) {
		File file = new File(filename);
		if (!file.isFile())
			return "";
		try (InputStream in = new FileInputStream(file)) {
			return new String(in.readAllBytes(), encoding);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean write(String filename, String content) {
		return write(filename, content, false);
	}

	public static boolean appendWrite(String filename, String content) {
		return write(filename, content, true);
	}

	private static boolean write(String filename, String content, boolean append) {
		File file = new File(filename);
		// Missing parent directories are created first. A bare file name has no parent and is
		// written in the working directory.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write(content.getBytes(encoding));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String unixPath(String path) {
		return path == null ? null : path.replace('\\', '/');
	}

	public static boolean mkdir(String dir) {
		if (dir == null)
			return false;
		File file = new File(dir);
		// True when the directory already exists or mkdirs creates it; false if creation fails.
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * 列出目录下（含子目录）的全部文件
	 */
	public static DOC[] listTheFolder(String dir) {
		SuperRead sr = new SuperRead();
		sr.listDir(dir);
		return sr.output();
	}
}
