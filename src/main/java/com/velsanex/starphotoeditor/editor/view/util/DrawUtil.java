/*
 * Maps item coordinates into zoomed view coordinates by scaling about the view centre, and derives
 * a bitmap scale shrunk by a margin.
 */
package com.velsanex.starphotoeditor.editor.view.util;

public class DrawUtil {

	public static float setZoomX(float inputX, float scale, int mWidth, float translateX) {
		// The view centre stays fixed: inputX 200, scale 2, width 400 and translate 0 give 400 -
		// 200 = 200.
		return inputX*scale - (mWidth*(scale-1)/ 2) + (translateX*scale);
	}

	public static float setZoomY(float inputY, float scale, int mHeight, float translateY) {
		return inputY*scale - (mHeight*(scale-1)/ 2) + (translateY*scale);
	}
	
	public static float getMarginScale(float scale, float width, float mMargin) {
		float bitmapScale;
		bitmapScale = 1.0f - (mMargin/scale/width);
		if(bitmapScale < 0.4f) bitmapScale = 0.4f;
		return bitmapScale;
	}
}
