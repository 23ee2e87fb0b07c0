/*
 * Builds ffmpeg command lines from the static binary path, prints each one and runs it through
 * process without capturing output. The -y flag lets ffmpeg overwrite an existing output file.
 */
package ayou.system;

public class Ffmpeg extends Command {
	public static String command = "/data/ffmpeg/bin/ffmpeg";

	/**
	 * ffmpeg chooses the output format from the output file name.
	 */
	public void chmp3(String input, String output) {
		System.out.println(command + " -y -i " + input + " " + output);
		process(command + " -y -i " + input + " " + output, null);
	}

	public void chwmv(String input, String output) {
		System.out.println(command + " -y -i " + input + " -acodec mp3 -vcodec wmv1 " + output);
		process(command + " -y -i " + input + " -acodec mp3 -vcodec wmv1 " + output, null);
	}

}
