/*
 * Checks that Images decodes PNG bytes into a BufferedImage of the encoded size and keeps the
 * given x and y. Empty or non-image bytes must give a null image while still keeping the position.
 */
package com.zz.common.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImagesTest {

	@Test
	public void decodesPngAndKeepsPositionWhenBytesAreNoImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		Images img = new Images(4, 5, png.toByteArray());
		assertEquals(3, img.getBimg().getWidth());
		assertEquals(2, img.getBimg().getHeight());
		assertEquals(4, img.getX());
		assertEquals(5, img.getY());

		// Both the empty array and arbitrary text must produce a null image instead of throwing.
		for (byte[] data : new byte[][] { new byte[0], "not an image".getBytes() }) {
			img = new Images(1, 2, data);
			assertNull(img.getBimg());
			assertEquals(1, img.getX());
			assertEquals(2, img.getY());
		}
	}
}
