package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which posterizes an image, leaving each channel only a few evenly spaced levels.
 */
public class PosterizeFilter extends PointFilter {

	private int numLevels = 6;

	public PosterizeFilter() {
		canFilterIndexColorModel = true;
	}

	/** The number of levels per channel, at least 2; 0 and 255 are always among them. */
	public void setNumLevels(int numLevels) {
		this.numLevels = numLevels;
	}

	public int filterRGB(int x, int y, int rgb) {
		// Alpha passes through unchanged. Red, green and blue are each rounded on their own.
		return (rgb & 0xff000000) | (level((rgb >> 16) & 0xff) << 16) | (level((rgb >> 8) & 0xff) << 8) | level(rgb & 0xff);
	}

	private int level(int c) {
		// Rounds to the nearest of the levels; with 6 levels these are 0, 51, 102, 153, 204 and 255.
		int steps = numLevels - 1;
		// With 6 levels, 100 gives (500 + 127) / 255 = 2, then 2 * 255 / 5 = 102.
		return (c * steps + 127) / 255 * 255 / steps;
	}

	public String toString() {
		return "Colors/Posterize";
	}
}
