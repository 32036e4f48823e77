package com.velsanex.starphotoeditor.common.imagefilter;

import java.util.Random;

/**
 * A filter which scatters an image's pixels, each taken from a random spot up to a given distance away.
 */
public class DiffuseFilter {

	private float scale = 4;
	private final Random random = new Random();

	/** The largest distance, in pixels, a pixel can move along each axis. */
	public void setScale(float scale) {
		this.scale = scale;
	}

	public int[] filter(int[] src, int w, int h) {
		int[] dst = new int[w * h];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				// Spots past the edge take the edge pixel.
				int sx = Math.max(0, Math.min(w - 1, Math.round(x + (2 * random.nextFloat() - 1) * scale)));
				int sy = Math.max(0, Math.min(h - 1, Math.round(y + (2 * random.nextFloat() - 1) * scale)));
				dst[i] = src[sy * w + sx];
			}
		}
		return dst;
	}

	public String toString() {
		return "Distort/Diffuse";
	}
}
