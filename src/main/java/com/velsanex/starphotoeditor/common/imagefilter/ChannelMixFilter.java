package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which mixes into each channel the mean of the other two, by an amount out of 255.
 */
public class ChannelMixFilter extends PointFilter {

	private int intoR, intoG, intoB;

	public ChannelMixFilter() {
		// The result depends only on the colour, not on x or y, so palette colours can be filtered
		// directly.
		canFilterIndexColorModel = true;
	}

	public void setIntoR(int intoR) {
		this.intoR = intoR;
	}

	public void setIntoG(int intoG) {
		this.intoG = intoG;
	}

	public void setIntoB(int intoB) {
		this.intoB = intoB;
	}

	/**
	 * intoR, intoG and intoB are expected in 0..255, since results are not clamped. With intoR
	 * 255, r 0, g 100 and b 200, nr = 38250 / 255 = 150.
	 */
	public int filterRGB(int x, int y, int rgb) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		// 0 keeps the channel, 255 replaces it by the mean of the other two.
		int nr = ((255 - intoR) * r + intoR * (g + b) / 2) / 255;
		int ng = ((255 - intoG) * g + intoG * (r + b) / 2) / 255;
		int nb = ((255 - intoB) * b + intoB * (r + g) / 2) / 255;
		return (rgb & 0xff000000) | (nr << 16) | (ng << 8) | nb;
	}

	public String toString() {
		return "Colors/Mix Channels";
	}
}
