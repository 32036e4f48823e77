package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which takes an image's brightness as a height field and shows it lit from one direction, in grey.
 */
public class EmbossFilter {

	private float azimuth = 135 * (float) Math.PI / 180;
	private float elevation = 30 * (float) Math.PI / 180;
	private float bumpHeight = 1;

	/** The light's direction around the image, in radians; 0 lights from the right (+x). */
	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}

	/** The light's angle above the image, in radians; flat areas get the grey sin(elevation). */
	public void setElevation(float elevation) {
		this.elevation = elevation;
	}

	/** How steep the height field is: 0 gives a flat grey, larger values deepen the relief. */
	public void setBumpHeight(float bumpHeight) {
		this.bumpHeight = bumpHeight;
	}

	public int[] filter(int[] src, int w, int h) {
		float[] height = new float[w * h];
		for (int i = 0; i < height.length; i++) {
			int p = src[i];
			// Weights sum to 256, so height runs from 0 for black to 1.0 for white.
			height[i] = (((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 151 + (p & 0xff) * 28) / 65280f;
		}
		float lx = (float) (Math.cos(azimuth) * Math.cos(elevation));
		float ly = (float) (Math.sin(azimuth) * Math.cos(elevation));
		float lz = (float) Math.sin(elevation);
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Sobel slopes of the height field; the surface normal is (-gx, -gy, 1), scaled to length 1.
				float gx = at(height, w, h, x + 1, y - 1) + 2 * at(height, w, h, x + 1, y) + at(height, w, h, x + 1, y + 1)
						- at(height, w, h, x - 1, y - 1) - 2 * at(height, w, h, x - 1, y) - at(height, w, h, x - 1, y + 1);
				float gy = at(height, w, h, x - 1, y + 1) + 2 * at(height, w, h, x, y + 1) + at(height, w, h, x + 1, y + 1)
						- at(height, w, h, x - 1, y - 1) - 2 * at(height, w, h, x, y - 1) - at(height, w, h, x + 1, y - 1);
				gx *= bumpHeight;
				gy *= bumpHeight;
				// Both vectors have length 1, so shade is at most 1 and grey at most 255. With the
				// default elevation, a flat area gets 0.5, i.e. grey 128.
				float shade = (-gx * lx - gy * ly + lz) / (float) Math.sqrt(gx * gx + gy * gy + 1);
				// Faces turned away from the light give negative shade and go black.
				int grey = Math.round(255 * Math.max(0, shade));
				dst[y * w + x] = (src[y * w + x] & 0xff000000) | (grey << 16) | (grey << 8) | grey;
			}
		}
		return dst;
	}

	private static float at(float[] height, int w, int h, int x, int y) {
		// Coordinates past the edge take the nearest edge value.
		return height[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
	}

	public String toString() {
		return "Stylize/Emboss";
	}
}
