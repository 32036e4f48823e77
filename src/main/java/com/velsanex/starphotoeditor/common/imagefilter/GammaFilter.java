package com.velsanex.starphotoeditor.common.imagefilter;

/**
 * A filter which changes the gamma of an image: above 1 brightens the mid tones, below 1 darkens them.
 */
public class GammaFilter extends TransferFilter {

	private float gamma = 1;

	public void setGamma(float gamma) {
		this.gamma = gamma;
		// table was built for the old gamma, so it is cleared here.
		table = null;
	}

	protected float transferFunction(float v) {
		// 0 and 1 stay put; with gamma 2, 0.25 maps to 0.5.
		return (float) Math.pow(v, 1 / gamma);
	}

	public String toString() {
		return "Colors/Gamma";
	}
}
