// Stand-in for blaze3d's NativeImage: an image held in a BufferedImage.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
	private final BufferedImage image;

	public NativeImage(int width, int height, boolean clear) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	private NativeImage(BufferedImage image) {
		this.image = image;
	}

	public static NativeImage m_85058_(InputStream in) throws IOException {
		BufferedImage image = ImageIO.read(in);
		if (image == null) {
			throw new IOException("Not an image");
		}
		return new NativeImage(image);
	}

	public int m_84982_() {
		return image.getWidth();
	}

	public int m_85084_() {
		return image.getHeight();
	}

	public int m_84985_(int x, int y) {
		return image.getRGB(x, y);
	}

	public void m_84988_(int x, int y, int color) {
		image.setRGB(x, y, color);
	}

	/**
	 * Close frees nothing here, unlike blaze3d's NativeImage, which releases its native pixel
	 * memory.
	 */
	@Override
	public void close() {
	}
}
