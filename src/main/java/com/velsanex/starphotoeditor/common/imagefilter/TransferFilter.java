package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which maps each colour channel through a transfer function, looked up in a table.
 */
public class TransferFilter extends PointFilter {

	// Built on first use; subclasses set it back to null when their function changes.
	protected int[] table;

	public TransferFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		// The table is filled once for all 256 channel values, on the first pixel after it was
		// cleared.
		if (table == null) {
			int[] t = new int[256];
			// Rounded results are clamped to 0..255, so the function may go outside 0..1.
			for (int i = 0; i < 256; i++)
				t[i] = Math.max(0, Math.min(255, Math.round(255 * transferFunction(i / 255f))));
			// The field is set only after every entry is filled.
			table = t;
		}
		// The same table serves r, g and b; alpha is kept.
		return (rgb & 0xff000000) | (table[(rgb >> 16) & 0xff] << 16) | (table[(rgb >> 8) & 0xff] << 8) | table[rgb & 0xff];
	}

	/** Maps a channel value in 0..1 to a new one in 0..1; the identity here. */
	protected float transferFunction(float v) {
		return v;
	}

	public String toString() {
		return "Colors/Transfer";
	}
}
