/*
 * Stand-in for the old JDK type com.sun.image.codec.jpeg.JPEGImageEncoder, which Java 17 no
 * longer has and jcaptcha 1.0's ImageCaptcha still names. Only what jcaptcha uses is here.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
	void encode(BufferedImage image) throws IOException, ImageFormatException;
}
