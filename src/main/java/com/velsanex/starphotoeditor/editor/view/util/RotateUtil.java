/*
 * Finds the four corners of an item's box rotated about its centre and uses them to decide whether
 * a view point hits the item. getPointXY gives each corner an angle and passes it to
 * rotateChangeXY to place it. findItem maps the corners through DrawUtil's zoom, tests their
 * axis-aligned bounds, and for rotated items rejects points in the four triangles between those
 * bounds and the rotated edges.
 */
package com.velsanex.starphotoeditor.editor.view.util;

import android.util.FloatMath;

import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.PointXY;

public class RotateUtil {

	// multiplying a degree by TO_RADIANS converts it to radians
	public static final float TO_RADIANS = 0.017453294F; 
	// multiplying radians by TO_DEGREES converts them to degrees
	public static final float TO_DEGREES = 57.295776F; 
	// quarter-turn multiples in radians
	public static final float RADIANS_90 = 1.5707965F;
	public static final float RADIANS_180 = 3.141593F;
	public static final float RADIANS_270 = 4.7123895F;
	public static final float RADIANS_360 = 6.283186F;	
	/**
	 * Base corner angles in degrees; getPointXY adds the diagonal's angle from the width to
	 * entries 0 and 3, and its angle from the height to entries 1 and 2.
	 */
	private static final float[] revisionAngle = { 180, 270, 90, 0 };

	/**
	 * Returns {x, y} at distance wR and angle radians from the item centre. By trig identities
	 * every branch reduces to centre plus wR times (cos, sin) of radians. The branch is picked by
	 * getDegrees(), and a value below 0 or at least 360 matches none, giving (0, 0).
	 */
	public static float[] rotateChangeXY(ItemModel itemModel, float wR, float radians) {
		float[] pixel = new float[2];
		float mX=0.0f, mY=0.0f;

		if (270 <= itemModel.getDegrees() && itemModel.getDegrees() < 360) {
			float x1 = wR * FloatMath.sin(radians - RADIANS_270);
			float y1 = wR * FloatMath.cos(radians - RADIANS_270);
			mX = itemModel.getX() + itemModel.getW()/2.0f + x1;
			mY = itemModel.getY() + itemModel.getH()/2.0f - y1;
		} else if (0 <= itemModel.getDegrees() && itemModel.getDegrees() < 90) {
			float x1 = wR * FloatMath.cos(radians);
			float y1 = wR * FloatMath.sin(radians);
			mX = itemModel.getX() + itemModel.getW()/2.0f + x1;
			mY = itemModel.getY() + itemModel.getH()/2.0f + y1;
		} else if (90 <= itemModel.getDegrees() && itemModel.getDegrees() < 180) {
			float x1 = wR * FloatMath.sin(radians - RADIANS_90);
			float y1 = wR * FloatMath.cos(radians - RADIANS_90);
			mX = itemModel.getX() + itemModel.getW()/2.0f - x1;
			mY = itemModel.getY() + itemModel.getH()/2.0f + y1;
		} else if (180 <= itemModel.getDegrees() && itemModel.getDegrees() < 270) {
			float x1 = wR * FloatMath.cos(radians-RADIANS_180);
			float y1 = wR * FloatMath.sin(radians-RADIANS_180);
			mX = itemModel.getX() + itemModel.getW()/2.0f - x1;
			mY = itemModel.getY() + itemModel.getH()/2.0f - y1;
		}

		pixel[0] = mX; 
		pixel[1] = mY; 
		return pixel;
	}

	/**
	 * Example: w 200 and h 100 give wR about 111.8, a width angle of 26.57 and a height angle of
	 * 63.43. At 0 degrees the corner angles 206.57, 333.43, 153.43 and 26.57 place top-left,
	 * top-right, bottom-left and bottom-right, with y growing downward.
	 */
	public static PointXY[] getPointXY(ItemModel itemModel) {
		float[] radians = new float[4];

		float wR = FloatMath.sqrt( (float) (Math.pow((itemModel.getW()/2.0f), 2) + Math.pow((itemModel.getH()/2.0f), 2)));
		
		// Angle between the half-diagonal and the horizontal; the height form below is its
		// complement to 90 degrees.
		float revisionDegreesW = (float) (Math.acos((itemModel.getW()/2.0f)/wR)*TO_DEGREES);
		float revisionDegreesH = (float) (Math.acos((itemModel.getH()/2.0f)/wR)*TO_DEGREES);

		float[] rAngle = new float[4];
		int j;
		for (j = 0; j < revisionAngle.length; j++) {
			if (j == 1 || j == 2) {
				rAngle[j] = revisionAngle[j] + revisionDegreesH;
			} else {
				rAngle[j] = revisionAngle[j] + revisionDegreesW;
			}
		}
		PointXY[] pointXY = new PointXY[4];
		float[] pixel;
		for (j = 0; j < rAngle.length; j++) {
			radians[j] = (itemModel.getDegrees() + rAngle[j]) * TO_RADIANS;
			pixel = rotateChangeXY(itemModel, wR, radians[j]);
			pointXY[j] = new PointXY(pixel[0], pixel[1]);
		}
		return pointXY;
	}

	/**
	 * x and y are view coordinates; mWidth and mHeight are the view size used by the zoom mapping.
	 * Points outside the corners' bounding box return false.
	 */
	public static boolean findItem(float x, float y, int mWidth, int mHeight, ItemModel itemModel) {
		PointXY[] pointXY = getPointXY(itemModel);

		int i, j;
		for(i = 0; i < pointXY.length; i++) {
			pointXY[i].setX(DrawUtil.setZoomX(pointXY[i].getX(), itemModel.getScale(), mWidth, itemModel.getTranslateX()));
			pointXY[i].setY(DrawUtil.setZoomY(pointXY[i].getY(), itemModel.getScale(), mHeight, itemModel.getTranslateY()));
		}

		float minX = 0, maxX = 0, minY = 0, maxY = 0, a, b, _x, _y;

		float leftX = 0.0f, leftY = 0.0f, topX = 0.0f, topY = 0.0f, rightX = 0.0f, rightY = 0.0f, bottomX = 0.0f, bottomY = 0.0f;

		// Keeps the leftmost, rightmost, top and bottom corners with both coordinates, so the
		// rotated edges can be rebuilt as left-top, top-right, right-bottom and bottom-left.
		for (j = 0; j < pointXY.length; j++) {
			if (j == 0) {
				minX = pointXY[j].getX();
				minY = pointXY[j].getY();
				maxX = pointXY[j].getX();
				maxY = pointXY[j].getY();
			}

			if (minX >= pointXY[j].getX()) {
				minX = pointXY[j].getX();
				leftX = pointXY[j].getX();
				leftY = pointXY[j].getY();
			} else if (maxX <= pointXY[j].getX()) {
				maxX = pointXY[j].getX();
				rightX = pointXY[j].getX();
				rightY = pointXY[j].getY();
			}

			if (minY >= pointXY[j].getY()) {
				minY = pointXY[j].getY();
				topX = pointXY[j].getX();
				topY = pointXY[j].getY();
			} else if (maxY <= pointXY[j].getY()) {
				maxY = pointXY[j].getY();
				bottomX = pointXY[j].getX();
				bottomY = pointXY[j].getY();
			}
		}

		boolean result = false;
		// if point is in rectangle
		if ((minX <= x && x <= maxX) && (minY <= y && y <= maxY)) {
			/*
			 * 1. if there is no rotate items select here
			 */
			if (itemModel.getDegrees() == 0.0f) {
				// Only an exact 0 takes this path, where the bounding box is the item itself.
				result = true; 
			} else {					
				// Fits the left-top edge as y = a*x + b through its two end corners, so _y is that
				// edge's height at the touch x. A point above it between leftX and topX lies
				// outside the rotated item.
				b = (topY - (leftY / leftX) * topX) / (1 - (topX / leftX));
				a = (leftY - b) / leftX;
				_x = x; _y = a * _x + b;
				// if point is in between topX & leftX
				if ((leftX <= _x && _x <= topX) && (topY < y && y < _y)) {
					result = false;
				} else {// if point is not between topX and leftX
					// The same test against the top-right edge.
					b = (topY - (rightY / rightX) * topX) / (1 - (topX / rightX));
					a = (rightY - b) / rightX;
					_x = x; _y = a * _x + b;
					// if point is in between topX & rightX
					if ((topX <= _x && _x <= rightX) && (topY < y && y < _y)) {
						result = false;
					} else {// if point is not between topX and rightX
						// For the bottom-right edge, a point outside lies below the edge.
						b = (rightY - (bottomY / bottomX) * rightX) / (1 - (rightX / bottomX));
						a = (bottomY - b) / bottomX;
						_x = x; _y = a * _x + b;
						// if point is in between bottomX & rightX
						if ((bottomX <= _x && _x <= rightX) && (_y < y && y < bottomY)) {
							result = false;
						} else {// if point is not between bottomX and rightX
							// This is the last triangle, so passing all four edge tests counts as
							// a hit.
							b = (bottomY - (leftY / leftX) * bottomX) / (1 - (bottomX / leftX));
							a = (leftY - b) / leftX;
							_x = x; _y = a * _x + b;
							// if point is in between leftX & bottomX
							if ((leftX <= _x && _x <= bottomX) && (_y < y && y < bottomY)) {
								result = false;
							} else {
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}
}
