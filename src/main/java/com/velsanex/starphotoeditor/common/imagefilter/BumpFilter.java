package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which gives an image a raised look with a fixed 3x3 embossing convolution.
 */
public class BumpFilter {

	// Sums to 1, so flat areas keep their colour and only edges change.
	private static final int[] KERNEL = {
		-1, -1, 0,
		-1, 1, 1,
		0, 1, 1
	};

	/**
	 * src holds w * h ARGB pixels, row by row. Alpha is copied and colour is clamped to 0..255; a
	 * flat area of 100 sums to 100 and stays 100.
	 */
	public int[] filter(int[] src, int w, int h) {
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// Pixels past the edge repeat the edge pixel.
					int sx = Math.max(0, Math.min(w - 1, x + k % 3 - 1));
					int sy = Math.max(0, Math.min(h - 1, y + k / 3 - 1));
					int p = src[sy * w + sx];
					r += KERNEL[k] * ((p >> 16) & 0xff);
					g += KERNEL[k] * ((p >> 8) & 0xff);
					b += KERNEL[k] * (p & 0xff);
				}
				// Sums can fall below 0 or above 255 at edges, hence the clamp.
				dst[y * w + x] = (src[y * w + x] & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
			}
		}
		return dst;
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : c > 255 ? 255 : c;
	}

	public String toString() {
		return "Blur/Emboss Edges";
	}
}
