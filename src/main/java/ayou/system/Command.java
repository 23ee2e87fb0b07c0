/*
 * Runs a command line through /bin/sh and moves files. Each method reports success as a boolean
 * and prints any exception's stack trace instead of throwing it.
 */
package ayou.system;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 执行系统命令
 */
public class Command {

	/**
	 * 用/bin/sh执行命令行，out不为null时写入命令的输出
	 * @return 命令退出码为0时为true
	 */
	public boolean process(String command, Writer out) {
		try {
			ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", command);
			// stderr goes straight to this JVM's own stderr, so only stdout needs to be read here.
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			Process p = pb.start();
			// stdout is drained completely before waitFor, even when the output is not wanted, so
			// the child cannot block on a full pipe.
			try (InputStream in = p.getInputStream()) {
				if (out != null) {
					// The output is decoded with the platform default charset.
					Reader reader = new InputStreamReader(in);
					reader.transferTo(out);
				} else {
					in.transferTo(OutputStream.nullOutputStream());
				}
			}
			return p.waitFor() == 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 移动文件，目标存在时覆盖
	 */
	public boolean mv(String from, String to) {
		try {
			Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
