package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which changes each pixel on its own, from its position and colour alone.
 */
public abstract class PointFilter {

	// True when the result depends on the colour alone, so a palette could be filtered instead.
	protected boolean canFilterIndexColorModel = false;

	/**
	 * Reads src row by row, so it must hold at least w * h packed pixels. The result is always a
	 * new array of that size.
	 */
	public int[] filter(int[] src, int w, int h) {
		int[] dst = new int[w * h];
		// i runs alongside x and y, so it always equals y * w + x.
		for (int y = 0, i = 0; y < h; y++)
			for (int x = 0; x < w; x++, i++)
				dst[i] = filterRGB(x, y, src[i]);
		return dst;
	}

	public abstract int filterRGB(int x, int y, int rgb);
}
