/*
 * Builds ImageMagick convert and identify command lines and runs them through the inherited
 * process method. identify output is captured in a StringWriter to read back the format and
 * dimensions. command and identify are built from dir when the object is constructed, so changing
 * dir later does not change them.
 */
package ayou.system;

import ayou.util.FileUtil;
import ayou.util.IntUtil;

import java.io.File;
import java.io.StringWriter;

public class Imagick extends Command {
	public String dir = "/usr/bin/";
	public String command = dir + "convert";
	public String identify = dir + "identify";

	/**
	 * Converts only the first frame ([0]) to a JPEG at newname plus ".jpg", then moves that file
	 * onto newname, so the result holds JPEG data whatever newname's extension. The parent
	 * directory is created first so convert can write there.
	 */
	public boolean scale(String filename, String newname, int width, int height) {
		FileUtil.mkdir(new File(newname).getParent());
		process(command + " " + filename + "[0] -quality 75% -scale " + width + "x" + height + " " + newname + ".jpg", null);
		return mv(newname + ".jpg", newname);
	}

	/**
	 * Inside the command string, the text is piped through iconv in backticks to convert it from
	 * GB2312 to UTF-8 before convert draws it at left,top.
	 */
	public boolean drawText(String filename, String newname, String text, String font, int size, int top, int left) {
		return process(command + " " + filename + " -font " + font + " -pointsize " + size + " -draw \"text " + left + "," + top + " '`echo \"" + text
				+ "\"|iconv -f \"GB2312\" -t \"UTF-8\"`'\" " + newname, null);
	}

	/**
	 * +repage resets the virtual canvas so the cropped image keeps no offset from the source.
	 */
	public boolean crop(String filename, String newname, int width, int height, int left, int top) {
		return process(command + " " + filename + " -crop " + width + "x" + height + "+" + left + "+" + top + " +repage " + newname, null);
	}

	public boolean border(String filename, String newname, int borderwidth, int borderheight, String bordercolor) {
		return process(command + " -bordercolor " + bordercolor + " -border " + borderwidth + "x" + borderheight + " " + filename + " " + newname, null);
	}

	public boolean format(String filename, String newname, String format) {
		return process(command + " " + filename + " -format \"" + format + "\" " + newname, null);
	}

	/**
	 * %m makes identify print the format name, e.g. JPEG, which is returned as jpeg.
	 */
	public String getFormat(String filename) {
		StringWriter out = new StringWriter();
		process(identify + " -format %m " + filename, out);
		return out.toString().trim().toLowerCase();
	}

	/**
	 * Splits identify output such as 640_480 at the underscore into {640, 480}. Output with no
	 * underscore makes substring throw, and any failure gives {0, 0}.
	 */
	public int[] getSize(String filename) {
		try {
			StringWriter out = new StringWriter();
			process(identify + " -format %w_%h " + filename, out);
			String size = out.toString().trim();
			int width = IntUtil.s2i(size.substring(0, size.indexOf("_")));
			int height = IntUtil.s2i(size.substring(size.indexOf("_") + 1));
			return new int[] { width, height };
		} catch (Exception e) {
			return new int[2];
		}
	}

}
