/*
 * Stand-in for the JPEG encoder that the JDK no longer has (com.sun.image.codec.jpeg); it hands
 * the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	void encode(BufferedImage image) throws IOException;
}
