package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which inverts the colour of an image.
 */
public class InvertFilter extends PointFilter {

	public InvertFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		int a = rgb & 0xff000000;
		// Flips only the RGB bits; 0xFF102030 becomes 0xFFEFDFCF.
		return a | (~rgb & 0x00ffffff);
	}

	public String toString() {
		return "Colors/Invert";
	}
}
