package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which solarizes an image.
 */
public class SolarizeFilter extends TransferFilter {

	protected float transferFunction(float v) {
		// Gives a V shape: 0 and 1 both map to 1, 0.5 maps to 0, 0.25 maps to 0.5.
		return (v > 0.5f) ? (v - 0.5f) * 2 : (0.5f - v) * 2;
	}

	public String toString() {
		return "Colors/Solarize";
	}
}
