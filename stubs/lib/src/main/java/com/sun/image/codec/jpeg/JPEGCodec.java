/*
 * Stand-in for the JPEG codec factory that the JDK no longer has (com.sun.image.codec.jpeg):
 * its encoder writes the image with javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return image -> ImageIO.write(image, "jpg", out);
	}
}
