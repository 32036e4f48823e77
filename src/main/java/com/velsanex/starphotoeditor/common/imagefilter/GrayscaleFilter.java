/*
 * Turns each pixel gray, keeping alpha and writing one weighted brightness into red, green and
 * blue.
 */
package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which converts an image to grayscale.
 */
public class GrayscaleFilter extends PointFilter {

	public GrayscaleFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		int a = rgb & 0xff000000;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// The weights sum to 256, so >>8 maps white to 255.
		int value = (r * 77 + g * 151 + b * 28) >> 8;
		return a | (value << 16) | (value << 8) | value;
	}


	public String toString() {
		return "Colors/Grayscale";
	}
}
