/*
 * Stand-in for the old JDK type com.sun.image.codec.jpeg.JPEGCodec, which Java 17 no longer has
 * and jcaptcha 1.0's ImageCaptcha uses to serialize its image. The work is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage image) throws java.io.IOException {
				if (!ImageIO.write(image, "jpg", out))
					throw new ImageFormatException("no JPEG writer");
			}
		};
	}

	public static JPEGImageDecoder createJPEGDecoder(final InputStream in) {
		return new JPEGImageDecoder() {
			public BufferedImage decodeAsBufferedImage() throws java.io.IOException {
				BufferedImage image = ImageIO.read(in);
				if (image == null)
					throw new ImageFormatException("not a JPEG image");
				return image;
			}
		};
	}
}
