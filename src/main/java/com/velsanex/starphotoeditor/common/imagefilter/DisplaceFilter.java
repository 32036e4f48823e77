package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which moves each pixel along the gradient of the image's own brightness.
 */
public class DisplaceFilter {

	/** A spot past the edge is transparent. */
	public static final int ZERO = 0;
	/** A spot past the edge takes the nearest edge pixel. */
	public static final int CLAMP = 1;
	/** A spot past the edge wraps round to the other side. */
	public static final int WRAP = 2;

	private float amount = 1;
	private int edgeAction = CLAMP;

	/** Pixels moved per brightness step (0..255) of the gradient; 0 leaves the image as it is. */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	/** One of ZERO, CLAMP or WRAP. */
	public void setEdgeAction(int edgeAction) {
		this.edgeAction = edgeAction;
	}

	public int[] filter(int[] src, int w, int h) {
		int[] brightness = new int[w * h];
		for (int i = 0; i < brightness.length; i++) {
			int p = src[i];
			// Brightness is 0..255: white gives 255 * 256 >> 8 = 255.
			brightness[i] = (((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 151 + (p & 0xff) * 28) >> 8;
		}
		int[] dst = new int[w * h];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				// Central differences, with the edge pixel repeated past the edge.
				float gx = (brightness[y * w + Math.min(w - 1, x + 1)] - brightness[y * w + Math.max(0, x - 1)]) / 2f;
				float gy = (brightness[Math.min(h - 1, y + 1) * w + x] - brightness[Math.max(0, y - 1) * w + x]) / 2f;
				// With amount 1 and a gradient of 10, a pixel takes its colour from 10 pixels
				// away.
				int sx = Math.round(x + amount * gx);
				int sy = Math.round(y + amount * gy);
				// Any other edgeAction, including ZERO, leaves dst at 0, which is transparent
				// black.
				if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
					dst[i] = src[sy * w + sx];
				} else if (edgeAction == WRAP) {
					// Adding h before the second modulo keeps negatives in range: sy -1 with h 10
					// gives row 9.
					dst[i] = src[((sy % h + h) % h) * w + (sx % w + w) % w];
				} else if (edgeAction == CLAMP) {
					dst[i] = src[Math.max(0, Math.min(h - 1, sy)) * w + Math.max(0, Math.min(w - 1, sx))];
				}
			}
		}
		return dst;
	}

	public String toString() {
		return "Distort/Displace";
	}
}
