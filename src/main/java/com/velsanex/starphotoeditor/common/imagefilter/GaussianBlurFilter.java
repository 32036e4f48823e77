package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which blurs an image with a Gaussian, run once along the rows and once along the columns.
 */
public class GaussianBlurFilter {

	private float radius = 2;

	/** The radius in pixels the blur reaches; the Gaussian's sigma is a third of it. */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int[] filter(int[] src, int w, int h) {
		float[] kernel = makeKernel(radius);
		int[] tmp = new int[w * h];
		int[] dst = new int[w * h];
		// Each pass writes its result transposed, so the second pass blurs the columns as rows.
		blurAndTranspose(kernel, src, tmp, w, h);
		blurAndTranspose(kernel, tmp, dst, h, w);
		return dst;
	}

	private static float[] makeKernel(float radius) {
		// Radius 2 gives r 2, a 5-tap kernel with sigma 0.667. A radius of 0 or less gives the
		// single tap {1}, which leaves the image as it is.
		int r = (int) Math.ceil(radius);
		if (r < 1)
			return new float[] { 1 };
		float[] kernel = new float[2 * r + 1];
		float sigma = radius / 3, total = 0;
		for (int i = -r; i <= r; i++)
			total += kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
		for (int i = 0; i < kernel.length; i++)
			kernel[i] /= total;
		return kernel;
	}

	private static void blurAndTranspose(float[] kernel, int[] in, int[] out, int w, int h) {
		int r = kernel.length / 2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float a = 0, red = 0, g = 0, b = 0;
				for (int k = -r; k <= r; k++) {
					// Pixels past the edge repeat the edge pixel.
					int p = in[y * w + Math.max(0, Math.min(w - 1, x + k))];
					float f = kernel[k + r];
					a += f * (p >>> 24);
					red += f * ((p >> 16) & 0xff);
					g += f * ((p >> 8) & 0xff);
					b += f * (p & 0xff);
				}
				// Written at x * h + y, so out is h wide and w tall. The second call, with w and h
				// swapped, turns it back. Alpha is blurred too.
				out[x * h + y] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
			}
		}
	}

	public String toString() {
		return "Blur/Gaussian Blur";
	}
}
