/*
 * Stand-in for the old JDK type com.sun.image.codec.jpeg.ImageFormatException, which Java 17 no
 * longer has and jcaptcha 1.0's ImageCaptcha still names. Only what jcaptcha uses is here.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ImageFormatException(String message) {
		super(message);
	}
}
