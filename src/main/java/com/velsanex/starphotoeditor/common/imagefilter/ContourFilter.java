package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which draws contour lines of equal brightness over an image.
 */
public class ContourFilter {

	private float levels = 5;
	private float offset = 0;
	private float scale = 0;

	/** The number of bands the brightness range 0..1 is cut into. */
	public void setLevels(float levels) {
		this.levels = levels;
	}

	/** Shifts the lines, in bands: with 5 levels and offset 0.5, lines fall at brightness 0.1, 0.3 ... 0.9. */
	public void setOffset(float offset) {
		this.offset = offset;
	}

	/** The share of a pixel's colour kept on a line: 0 draws black lines, 1 draws none. */
	public void setScale(float scale) {
		this.scale = scale;
	}

	public int[] filter(int[] src, int w, int h) {
		int[] band = new int[w * h];
		for (int i = 0; i < band.length; i++) {
			int p = src[i];
			// The weights 77 + 151 + 28 sum to 256, and 256 * 255 = 65280, so white gives
			// brightness 1.0.
			float brightness = (((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 151 + (p & 0xff) * 28) / 65280f;
			// With 5 levels and offset 0, brightness 0.5 falls in band 2.
			band[i] = (int) Math.floor(brightness * levels + offset);
		}
		int[] dst = new int[w * h];
		for (int y = 0, i = 0; y < h; y++) {
			for (int x = 0; x < w; x++, i++) {
				int p = src[i];
				// A pixel whose band differs from the one to its right or below lies on a line.
				if ((x + 1 < w && band[i + 1] != band[i]) || (y + 1 < h && band[i + w] != band[i])) {
					// scale defaults to 0, so lines are drawn black unless it is changed. Alpha is
					// kept.
					int r = Math.round(((p >> 16) & 0xff) * scale);
					int g = Math.round(((p >> 8) & 0xff) * scale);
					int b = Math.round((p & 0xff) * scale);
					p = (p & 0xff000000) | (r << 16) | (g << 8) | b;
				}
				dst[i] = p;
			}
		}
		return dst;
	}

	public String toString() {
		return "Stylize/Contour";
	}
}
