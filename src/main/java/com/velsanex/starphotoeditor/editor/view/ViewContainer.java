/*
 * Turns touches into hit tests and into rotate, proportional-resize and move edits for one editor
 * item. Every method maps the item's model coordinates to screen coordinates through
 * DrawUtil.setZoomX/Y, using the item's scale and translation. The hit tests return this on a hit
 * and null on a miss; the edit methods write position, size, angle, pivot and flip flags back into
 * the shared ItemModel. Drag state lives in the model between calls: rotateItem keeps an angle
 * offset in beforeAngle, and sizeChangeItem keeps the previous unrotated touch in lastPoint and a
 * reference corner in the pivot. Handle hit tests only succeed while the item is in edit mode, and
 * the rotate and priority buttons never hit for StarDraw content.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.util.FloatMath;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.PointXY;
import com.velsanex.starphotoeditor.editor.model.ToolInfoModel;
import com.velsanex.starphotoeditor.editor.model.ToolModel;
import com.velsanex.starphotoeditor.editor.view.interfaces.IContent;
import com.velsanex.starphotoeditor.editor.view.util.DrawUtil;
import com.velsanex.starphotoeditor.editor.view.util.RotateUtil;

public class ViewContainer {

	/**
	 * Shared with the rest of the editor and changed in place by every edit method; only
	 * rotateItem and sizeChangeItem check it for null.
	 */
	private ItemModel itemModel = null;
	private IContent iContent = null;
	/**
	 * Only its twist flag is read, to decide whether a resize drag may flip the image.
	 */
	private ToolInfoModel toolInfoModel = null;
	
	/**
	 * Pixel margin from a dimension resource. It is added to the handle-based minimum width and,
	 * scaled by the short-to-long side ratio, to the minimum height.
	 */
	private float minWH = 0;
	
	public ViewContainer(ItemModel itemModel, IContent iContent, ToolInfoModel toolInfoModel) {
		this.itemModel = itemModel;
		this.iContent = iContent;
		this.toolInfoModel = toolInfoModel;
		this.minWH = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_min_value);
	}
	
	/**
	 * 오브젝트 회전시 좌표 앵글 값 계산
	 */
	public boolean rotateItem(float touchX, float touchY, int screenWidth, int screenHeight) {
		boolean result = false;
		if (itemModel != null) {
			// Center of the item in model units, mapped to screen units so it can be compared with
			// the touch.
			float rX = itemModel.getX() + itemModel.getW() / 2;
			float rY = itemModel.getY() + itemModel.getH() / 2;
			rX = DrawUtil.setZoomX(rX, itemModel.getScale(), screenWidth, itemModel.getTranslateX());
			rY = DrawUtil.setZoomY(rY, itemModel.getScale(), screenHeight, itemModel.getTranslateY());
			
			float angleX = touchX - rX;
			float angleY = touchY - rY;
			
			// atan2 gives (-180, 180] in degrees; the next line folds that into [0, 360).
			float angle = (float) (Math.atan2(angleY,  angleX) * RotateUtil.TO_DEGREES);
			
			if (angle < 0.0F) angle += 360.0F;	
			// A zero beforeAngle means no offset is stored yet. The first call stores degrees
			// minus the touch angle, so the item keeps its angle instead of snapping to the
			// finger. Example: item at 30 and touch at 100 store -70 and keep 30; a later touch at
			// 110 gives 110 - 70 = 40.
			if (itemModel.getBeforeAngle() == 0.0F) {
				float angleOffset = itemModel.getDegrees() - angle;
				angle += angleOffset;
				itemModel.setBeforeAngle(angleOffset);
			} else {
				angle += itemModel.getBeforeAngle();
			}
			
			// With degrees in [0, 360), the offset lies in (-360, 360) and the sum in (-360, 720),
			// so one correction of 360 is enough.
			if (angle < 0.0F) angle += 360.0F;
			if (angle >= 360.0F) angle -= 360.0F;
			
			itemModel.setDegrees(angle);
			itemModel.setRotate(true);
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 오브젝트 사이즈 조절 시 좌표 계산
	 */
	public boolean sizeChangeItem(float touchX, float touchY, int screenWidth, int screenHeight, ToolModel toolModel) {
		// Stays false only when there is no model; accepted and rejected steps both return true.
		boolean result = false;
		if (itemModel != null) {
			float rX = itemModel.getX() + itemModel.getW() / 2;
			float rY = itemModel.getY() + itemModel.getH() / 2;
			rX = DrawUtil.setZoomX(rX, itemModel.getScale(), screenWidth, itemModel.getTranslateX());
			rY = DrawUtil.setZoomY(rY, itemModel.getScale(), screenHeight, itemModel.getTranslateY());
			
			// Rotates the touch vector by minus the item angle, which moves the touch into the
			// item's unrotated frame. Example: at 90 degrees, a touch 10 px right of center maps
			// to (0, -10), which is 10 px above center.
			float rotateX = (touchX - rX) * FloatMath.cos((float) Math.toRadians(itemModel.getDegrees())) + (touchY - rY) * FloatMath.sin((float) Math.toRadians(itemModel.getDegrees()));
			float rotateY = -1f * (touchX - rX) * FloatMath.sin((float) Math.toRadians(itemModel.getDegrees())) + (touchY - rY) * FloatMath.cos((float) Math.toRadians(itemModel.getDegrees()));
	
			// The center is recomputed from the same inputs and added back, so rotateX and rotateY
			// are the unrotated touch in screen coordinates.
			rX = itemModel.getX() + itemModel.getW() / 2;
			rY = itemModel.getY() + itemModel.getH() / 2;
			rX = DrawUtil.setZoomX(rX, itemModel.getScale(), screenWidth, itemModel.getTranslateX());
			rY = DrawUtil.setZoomY(rY, itemModel.getScale(), screenHeight, itemModel.getTranslateY());
			
			rotateX = rotateX + rX;
			rotateY = rotateY + rY;
			
			// PIVOT_VALUE marks an unset pivot; it is seeded with the item's left edge and bottom
			// edge in screen units.
			if (itemModel.getPivotX() == ItemModel.PIVOT_VALUE) { // pivotX 값 초기화 시 이미지 뒤집기에 상관없이 좌표에 따른 값을 넣어 줌 
				float pivotX = itemModel.getX();
				pivotX = DrawUtil.setZoomX(pivotX, itemModel.getScale(), screenWidth, itemModel.getTranslateX());
				itemModel.setPivotX(pivotX);
			}
			
			if (itemModel.getPivotY() == ItemModel.PIVOT_VALUE) { // pivotY 값 초기화 시 이미지 뒤집기에 상관없이 좌표에 따른 값을 넣어 줌
				float pivotY = itemModel.getY() + itemModel.getH();
				pivotY = DrawUtil.setZoomY(pivotY, itemModel.getScale(), screenHeight, itemModel.getTranslateY());
				itemModel.setPivotY(pivotY);
			}
			
			// Flip detection compares the unrotated touch with the pivot seeded above.
			if (toolInfoModel.isTwist()) {
				imageTwist(touchX, touchY, rotateX, rotateY);
			}
			
			// A zero lastPoint starts a drag: seeding it with the current point makes the first
			// step's delta zero, so the item does not jump.
			if (itemModel.getLastPointX() == 0) {
				itemModel.setLastPointX(rotateX);
			}
			
			if (itemModel.getLastPointY() == 0) {
				itemModel.setLastPointY(rotateY);
			}
		
			// 아이템 좌표 계산 (움직일 좌표 포함)
			CalculateRectF rectF = calculateItemCoord(rotateX, rotateY, screenWidth, screenHeight);

			// The minimum width is half the up handle plus half the size handle, plus minWH; the
			// height uses the rotate and size handles.
			float bitmapW = toolModel.getUpBitmap().getWidth() / 2 + toolModel.getSizeBitmap().getWidth() / 2;
			float bitmapH = toolModel.getRotateBitmap().getHeight() / 2 + toolModel.getSizeBitmap().getHeight() / 2;
			bitmapW = bitmapW + minWH;

			// s is the short side over the long side, at most 1. Example: W 200 and H 100 give s
			// 0.5, so half of minWH is added to the minimum height.
			float s = itemModel.getW() / itemModel.getH();
			if (itemModel.getW() > itemModel.getH()) {
				s = itemModel.getH() / itemModel.getW();
			} else {
				s = itemModel.getW() / itemModel.getH();
			}
			
			bitmapH = bitmapH + minWH * s;
			
			// Dividing by scale turns the screen-pixel minimums into item units, the units of
			// rectF. Example: 120 px at scale 2 becomes 60.
			bitmapW = bitmapW / itemModel.getScale();
			bitmapH = bitmapH / itemModel.getScale();
			
			// Growing skips the minimum check; either side growing is enough to take this branch.
			if (rectF.width > itemModel.getW() || rectF.height > itemModel.getH()) { // 아이템 변경 좌표가 기존 좌표보다 크면

				float bY = itemModel.getY();
				// With notMoveY the bottom edge stays fixed. A step is accepted only when the new
				// size exceeds the original bitmap in either dimension, or is at least minScale
				// times it in both.
				if (itemModel.isNotMoveY()) {
					if (rectF.width > itemModel.getOriginalBitmapW() || rectF.height > itemModel.getOriginalBitmapH() || 
						!(itemModel.getOriginalBitmapW() * itemModel.getMinScale() > rectF.width || itemModel.getOriginalBitmapH() * itemModel.getMinScale() > rectF.height)) { // 원본 이미지 크기보다 크거나 최소 크기 이상이면
							
						// bY becomes moveY and the new y becomes old y minus 2*moveY, so the
						// bottom edge stays where it was. Example: y 100, h 50 and moveY 5 give y
						// 90 and h 60, with the bottom still at 150.
						bY = bY - rectF.y;
						// A new top edge under 10 rejects the step and leaves the item unchanged.
						if (rectF.y + (-bY) < 10) {
							itemModel.setLastPointX(rotateX);
							itemModel.setLastPointY(rotateY);
							return true;
						}
							
						itemModel.setY(rectF.y + (-bY));
					} else {
						itemModel.setLastPointX(rotateX);
						itemModel.setLastPointY(rotateY);
						return true;
					}
				} else {
					// Without notMoveY the rectangle grows around its center on both axes.
					itemModel.setY(rectF.y);
				}

				itemModel.setX(rectF.x);
				itemModel.setW(rectF.width);
				itemModel.setH(rectF.height);

				// Every exit advances lastPoint, accepted or not, so the next step measures only
				// new finger motion.
				itemModel.setLastPointX(rotateX);
				itemModel.setLastPointY(rotateY);
				result = true;
				
			} else { // 아이템 변경 좌표가 기존 좌표보다 작으면
				// Shrinking stops once either side would fall below the handle-based minimum.
				// rectF is already in item units, like the bitmap minimums.
				if (bitmapW > rectF.width || bitmapH > rectF.height) { // 최소치보다 작아지면 크기를 바꾸지 않음
					// Advancing lastPoint here means more inward motion keeps being rejected,
					// while any outward motion grows the item at once, with nothing to unwind
					// first.
					itemModel.setLastPointX(rotateX);
					itemModel.setLastPointY(rotateY);
					result = true;
				} else {
					
					// Same bottom-anchored rules as the growing branch. Here moveY is negative, so
					// y moves down by twice its size and the bottom edge still stays fixed.
					float bY = itemModel.getY();
					
					if (itemModel.isNotMoveY()) {
						if (rectF.width > itemModel.getOriginalBitmapW() || rectF.height > itemModel.getOriginalBitmapH() || 
							!(itemModel.getOriginalBitmapW() * itemModel.getMinScale() > rectF.width || itemModel.getOriginalBitmapH() * itemModel.getMinScale() > rectF.height)) { // 원본 이미지 크기보다 크거나 최소 크기 이상이면
							
							bY = bY - rectF.y;
							if (rectF.y + (-bY) < 10) {
								itemModel.setLastPointX(rotateX);
								itemModel.setLastPointY(rotateY);
								return true;
							}
							
							itemModel.setY(rectF.y + (-bY));
						} else {
							itemModel.setLastPointX(rotateX);
							itemModel.setLastPointY(rotateY);
							return true;
						}
					} else {
						itemModel.setY(rectF.y);
					}
					
					itemModel.setX(rectF.x);
					itemModel.setW(rectF.width);
					itemModel.setH(rectF.height);
					
					itemModel.setLastPointX(rotateX);
					itemModel.setLastPointY(rotateY);
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 오브젝트 사이즈 조절 시 움직임에 따른 아이템의 좌표를 계산한다.
	 */
	private CalculateRectF calculateItemCoord(float rotateX, float rotateY, int screenWidth, int screenHeight) {
		float moveY = 0;
		float moveX = 0;
		float movePoint = 0;
		float xTemp = 0;
		float yTemp = 0;
		
		// Deltas since the previous step, in item units. The y delta is inverted so that moving up
		// counts as positive, like moving right. The delta with the larger magnitude drives the
		// resize.
		xTemp = (rotateX - itemModel.getLastPointX()) / itemModel.getScale();
		yTemp = (itemModel.getLastPointY() - rotateY) / itemModel.getScale();
		if (Math.abs(xTemp) > Math.abs(yTemp)) {
			movePoint = xTemp;
		} else {
			movePoint = yTemp;
		}
		
		// The delta goes to the longer side and, scaled by the short/long ratio, to the other,
		// which keeps the aspect ratio. Example: W 200, H 100 and movePoint 10 give moveX 10 and
		// moveY 5, for a 220 by 110 rectangle.
		if (itemModel.getW() > itemModel.getH()) { //가로기준
			float s = itemModel.getH() / itemModel.getW();
			moveX = movePoint;
			moveY = movePoint * s;
		} else { // 세로기준
			float s = itemModel.getW() / itemModel.getH();
			moveX = movePoint * s;
			moveY = movePoint;
		}
		
		CalculateRectF rectF = new CalculateRectF();
		// Once the touch is left of pivotX or below pivotY the signs reverse, so the same motion
		// shrinks the item, and the pivot moves to the right and top edges. Otherwise the pivot
		// sits at the left and bottom edges. Both branches keep the center fixed and write the
		// pivot into the model as a side effect.
		if (itemModel.getPivotX() > rotateX || itemModel.getPivotY() < rotateY) { // 이미지가 뒤집대가 된 상태
			rectF.x = itemModel.getX() + moveX;
			rectF.width = itemModel.getW() - (2 * moveX);
			
			float pivotX = rectF.x + rectF.width;
			pivotX = DrawUtil.setZoomX(pivotX, itemModel.getScale(), screenWidth, itemModel.getTranslateX());
			itemModel.setPivotX(pivotX);
			
			rectF.y = itemModel.getY() + moveY;
			rectF.height = itemModel.getH() - (2 * moveY);
			
			float pivotY = rectF.y;
			pivotY = DrawUtil.setZoomY(pivotY, itemModel.getScale(), screenHeight, itemModel.getTranslateY());
			itemModel.setPivotY(pivotY);
		} else {
			rectF.x = itemModel.getX() - moveX;
			rectF.width = itemModel.getW() + (2 * moveX);
			
			float pivotX = rectF.x;
			pivotX = DrawUtil.setZoomX(pivotX, itemModel.getScale(), screenWidth, itemModel.getTranslateX());
			itemModel.setPivotX(pivotX);
			
			rectF.y = itemModel.getY() - moveY;
			rectF.height = itemModel.getH() + (2 * moveY);
			
			float pivotY = rectF.y + rectF.height;
			pivotY = DrawUtil.setZoomY(pivotY, itemModel.getScale(), screenHeight, itemModel.getTranslateY());
			itemModel.setPivotY(pivotY);
		}
		
		return rectF;
	}
	
	/**
	 * 오브젝트 움직이기 시 좌표 계산
	 */
	public void moveItem(float x, float y, float downX, float downY) {
		float setX = itemModel.getX();
		float setY = itemModel.getY();
		
		// The touch offset from the down point is divided by scale to turn screen pixels into item
		// units. Example: a 40 px drag at scale 2 moves the item 20.
		float moveX = (x - downX) / itemModel.getScale();
		float moveY = ( y - downY) / itemModel.getScale();
		
		setX = setX + moveX;
		setY = setY + moveY;
		
		itemModel.setX(setX);
		// With notMoveY the item only slides horizontally.
		if (!itemModel.isNotMoveY()) {
			itemModel.setY(setY);
		}
	}
	
	/**
	 * 터치 좌표로 오브젝트를 선택한다.
	 */
	public ViewContainer findItem(float touchX, float touchY, int screenWidth, int screenHeight) {
		ViewContainer result = this;
		// Corners of the rotated item; the loop below rewrites them in screen coordinates.
		PointXY[] pointXY = RotateUtil.getPointXY(itemModel);
		
		/* 
		 * 화면 zoom에 따른 좌표 재설정
		 */
		for (int i = 0; i < pointXY.length; i++) {
			pointXY[i].setX(DrawUtil.setZoomX(pointXY[i].getX(), itemModel.getScale(), screenWidth, itemModel.getTranslateX()));
			pointXY[i].setY(DrawUtil.setZoomY(pointXY[i].getY(), itemModel.getScale(), screenHeight, itemModel.getTranslateY()));
		}
		
		// The corners' bounding box is the first test. The corner that set each extreme is kept as
		// left, top, right and bottom for the rotated edge tests.
		float minX = 0;
		float minY = 0;
		float maxX = 0;
		float maxY = 0;
		
		float leftX = 0;
		float leftY = 0;
		float topX = 0;
		float topY = 0;
		float rightX = 0;
		float rightY = 0;
		float bottomX = 0;
		float bottomY = 0;
		
		for (int i = 0; i < pointXY.length; i++) {
			if (i == 0) {
				minX = pointXY[i].getX();
				minY = pointXY[i].getY();
				
				maxX = pointXY[i].getX();
				maxY = pointXY[i].getY();
			}
			
			// Ties use >= and <=, so a later corner with an equal coordinate replaces the earlier
			// one as the extreme point.
			if (minX >= pointXY[i].getX()) {
				minX = pointXY[i].getX();
				
				leftX = pointXY[i].getX();
				leftY = pointXY[i].getY();
			} else if (maxX <= pointXY[i].getX()) {
				maxX = pointXY[i].getX();
				
				rightX = pointXY[i].getX();
				rightY = pointXY[i].getY();
			}
			
			if (minY >= pointXY[i].getY()) {
				minY = pointXY[i].getY();
				
				topX = pointXY[i].getX();
				topY = pointXY[i].getY();
			} else if (maxY <= pointXY[i].getY()) {
				maxY = pointXY[i].getY();
				
				bottomX = pointXY[i].getX();
				bottomY = pointXY[i].getY();
			}
		}
		
		if ((minX <= touchX && touchX <= maxX) && (minY <= touchY && touchY <= maxY)) { // 영역 안에 들어오면
			
			if (itemModel.getDegrees() != 0.0F) { // 회전각도가 0이 아닌 경우, 바깥쪽 좌표들을 가지고 사각형의 영역 안에 있는지 계산한다.
				// Each edge of the rotated rectangle joins two extreme points, and outside it the
				// bounding box has a corner triangle. A touch in any of the four triangles misses.
				// A square turned 45 degrees covers half its box, and the triangles are the other
				// half.
				float b = 0F;
				float a = 0F;
				float aY = 0F;
				
				// left, top 계산 (inside)
				b = (topY - ((leftY/leftX) * topX)) / (1 - (topX/leftX));
				// b and a describe the line y = a*x + b through the left and top points. Putting a
				// = (leftY - b) / leftX into the top point's equation gives the b formula above.
				a = (leftY - b) / leftX;
				aY = a * touchX + b;
				
				// Screen y grows downward, so topY < touchY < aY is the strip between the box top
				// and the edge line, which lies outside the item.
				if ((leftX <= touchX && touchX <= topX) && (topY < touchY && touchY < aY)) {
					result = null;
				} else {
					
					// top, right 계산 (inside)
					b = (topY - ((rightY/rightX) * topX)) / (1 - (topX/rightX));
					aY = ((rightY - b) / rightX) * touchX + b;
					
					if ((topX <= touchX && touchX <= rightX) && (topY < touchY && touchY < aY)) {
						result =  null;
					} else {
						
						// right, bottom 계산 (inside)
						b = (rightY - ((bottomY/bottomX) * rightX)) / (1 - (rightX/bottomX));
						aY = ((bottomY - b) / bottomX) * touchX + b;
						
						// For the two lower edges the outside triangle lies between the line and
						// the box bottom, so the test becomes aY < touchY < bottomY.
						if ((bottomX <= touchX && touchX <= rightX) && (aY < touchY && touchY < bottomY)) {
							result =  null;
						} else {
						
							// bottom, left (inside)
							b = (bottomY - ((leftY/leftX) * bottomX)) / (1 - (bottomX/leftX));
							aY = ((leftY - b) / leftX) * touchX + b;
							
							if ((leftX <= touchX && touchX <= bottomX) && (aY < touchY && touchY < bottomY)) {
								result = null;
							} else {
								result = this;
							}
							
						}
					}
				}
			} else { // 회전각도가 0인 경우에는 위의 계산할 필요가 없다..
				result = this;
			}
			
		} else { // 영역 밖에 있으면
			result = null;
		}
		
		return result;
	}
	
	/**
	 * 회전에 따른 터치 좌표로 오브젝트를 선택한다.
	 */
	public ViewContainer rotateFindItem(float touchX, float touchY, int width, int height, int screenWidth, int screenHeight) {
		ViewContainer result = this;

		// Never a hit for StarDraw content.
		if (iContent instanceof StarDraw) {
			result = null;
		} else {
			PointXY[] pointXY = RotateUtil.getPointXY(itemModel);
			
			/* 
			 * 화면 zoom에 따른 좌표 재설정
			 */
			for (int i = 0; i < pointXY.length; i++) {
				pointXY[i].setX(DrawUtil.setZoomX(pointXY[i].getX(), itemModel.getScale(), screenWidth, itemModel.getTranslateX()));
				pointXY[i].setY(DrawUtil.setZoomY(pointXY[i].getY(), itemModel.getScale(), screenHeight, itemModel.getTranslateY()));
			}
			// The rotate handle is centered on corner index 3, or on index 0 only when both flip
			// flags are set.
			float mX = pointXY[3].getX();
			float mY = pointXY[3].getY();
			
			if (itemModel.isbLeftRightReverse() && itemModel.isbUpDownInversion()) { // 좌우 상하 반전일 경우 
				
				mX = pointXY[0].getX();
				mY = pointXY[0].getY();
			}
			
			// width and height are ints, so width / 2 truncates: a 45 px handle has a half-extent
			// of 22. A touch inside the box still misses unless the item is in edit mode.
			if (((mX - (width / 2)) <= touchX && (mX + (width / 2)) >= touchX) &&
					((mY - (height / 2)) <= touchY && (mY + (height / 2)) >= touchY)) {
				if (itemModel.isEdit()) return result;
			}
			
			result = null;
		}
		
		return result;
	}
	
	/**
	 * 확대,축소에 따른 터치 좌표로 오브젝트를 선택한다.
	 */
	public ViewContainer sizeChangeFindItem(float touchX, float touchY, int width, int height, int screenWidth, int screenHeight) {
		ViewContainer result = this;
		
		PointXY[] pointXY = RotateUtil.getPointXY(itemModel);
		
		/* 
		 * 화면 zoom에 따른 좌표 재설정
		 */
		for (int i = 0; i < pointXY.length; i++) {
			pointXY[i].setX(DrawUtil.setZoomX(pointXY[i].getX(), itemModel.getScale(), screenWidth, itemModel.getTranslateX()));
			pointXY[i].setY(DrawUtil.setZoomY(pointXY[i].getY(), itemModel.getScale(), screenHeight, itemModel.getTranslateY()));
		}
		
		// The size handle uses corner index 1, or index 2 when both flip flags are set. Unlike the
		// rotate handle, it is also tested for StarDraw content.
		float mX = pointXY[1].getX();
		float mY = pointXY[1].getY();
		
		if (itemModel.isbLeftRightReverse() && itemModel.isbUpDownInversion()) { // 좌우 상하 반전일 경우 
			
			mX = pointXY[2].getX();
			mY = pointXY[2].getY();
		}
		
		if (((mX - (width / 2)) <= touchX && (mX + (width / 2)) >= touchX) &&
				((mY - (height / 2)) <= touchY && (mY + (height / 2)) >= touchY)) {
			if (itemModel.isEdit()) return this;
		}
		
		result = null;
		
		return result;
	}
	
	/**
	 * 오브젝트 좌우, 상하 반전 처리
	 */
	private void imageTwist(float touchX, float touchY, float movingX, float movingY) {
		
		// No flip is detected while either pivot is zero or negative.
		if (itemModel.getPivotX() > 0 && itemModel.getPivotY() > 0) {
			// Only two transitions change state. Passing left of and below the pivot with no flags
			// set flips the bitmap and sets both flags; passing right of and above it with both
			// flags set flips back and clears them. Example: pivot (100, 400) and point (90, 410)
			// turn the flip on, then (110, 390) turns it off.
			if ((movingX < itemModel.getPivotX()) && (movingY > itemModel.getPivotY())) { // 좌 상
				if (!itemModel.isbLeftRightReverse() && !itemModel.isbUpDownInversion()) { // 좌우 상하가 먼저 반전이 되어 있지 않았다면..
					// The flags record the flipped state, so further moves on the same side do not
					// call setInverseBitmap again.
					iContent.setInverseBitmap();
					itemModel.setbLeftRightReverse(true);
					itemModel.setbUpDownInversion(true);
				} else {
					if (itemModel.isbLeftRightReverse()) { // 이미 좌우 반전 되어 있다면..
						
					} else if (itemModel.isbUpDownInversion()) { // 이미 상하 반전 되어 있다면..
						
					}
				}
			} else if (movingX < itemModel.getPivotX()) { // 좌 하
				if (itemModel.isbLeftRightReverse()) { // 이미 좌우 반전이 되어 있다면..
					
				} else {
					
				}
			} else if (movingY > itemModel.getPivotY()) { // 우 상
				if (itemModel.isbUpDownInversion()) { // 이미 상하 반전 되어 있다면..
					
				} else {
					
				}
			}
			
			if (movingX > itemModel.getPivotX() && movingY < itemModel.getPivotY()) { // 우 하
				if (itemModel.isbLeftRightReverse() && itemModel.isbUpDownInversion()) { // 좌우 상하가 이미 반전 되어 있다면..
					iContent.setInverseBitmap();
					itemModel.setbLeftRightReverse(false);
					itemModel.setbUpDownInversion(false);
				} else {
					if (itemModel.isbLeftRightReverse()) { // 이미 좌우 반전 되어 있다면..
						
					} else if (itemModel.isbUpDownInversion()) { // 이미 상하 반전 되어 있다면..
						
					}
				}
			} else if (movingX > itemModel.getPivotX()) { // 우 상
				if (itemModel.isbLeftRightReverse()) { // 이미 좌우 반전이 되어 있다면..
					
				} else {
					
				}
			} else if (movingY < itemModel.getPivotY()) { // 우 상
				if (itemModel.isbUpDownInversion()) { // 이미 상하 반전 되어 있다면..
					
				} else {
					
				}
			}
		}
	}
	
	/**
	 * 삭제 버튼을 선택한다.
	 */
	public ViewContainer deleteFindItem(float touchX, float touchY, float btnWidth, float btnHeight, int screenWidth, int screenHeight) {
		ViewContainer result = this;
		
		PointXY[] pointXY = RotateUtil.getPointXY(itemModel);
		
		/* 
		 * 화면 zoom에 따른 좌표 재설정
		 */
		for (int i = 0; i < pointXY.length; i++) {
			pointXY[i].setX(DrawUtil.setZoomX(pointXY[i].getX(), itemModel.getScale(), screenWidth, itemModel.getTranslateX()));
			pointXY[i].setY(DrawUtil.setZoomY(pointXY[i].getY(), itemModel.getScale(), screenHeight, itemModel.getTranslateY()));
		}
		
		// Uses the same corner as the size handle. A hit also needs isDelete, so an item without
		// delete enabled never reports one.
		float mX = pointXY[1].getX();
		float mY = pointXY[1].getY();
		
		if (itemModel.isbLeftRightReverse() && itemModel.isbUpDownInversion()) { // 좌우 상하 반전일 경우
			mX = pointXY[2].getX();
			mY = pointXY[2].getY();
		}
		
		// Button sizes are floats here, so the half-extents keep their fractions.
		if (((mX - (btnWidth / 2.0F)) <= touchX && (mX + (btnWidth / 2.0F)) >= touchX) &&
				((mY - (btnHeight / 2.0F)) <= touchY && (mY + (btnHeight / 2.0F)) >= touchY)) {
			if (itemModel.isEdit() && itemModel.isDelete()) return this;
		}
		
		result = null;
		
		return result;
	}
	
	/**
	 * 오브젝트 우선순위 down 버튼을 선택한다.
	 */
	public ViewContainer priorityDown(float touchX, float touchY, float x, float y, int width, int height) {
		ViewContainer result = this;
		
		if (iContent instanceof StarDraw) {
			result = null;
		} else {
			// An axis-aligned box with its top-left at (x, y), in screen units and with no zoom
			// mapping; it only hits for items in edit mode.
			if ((x <= touchX && (x + width) >= touchX) &&
					(y <= touchY && (y + height) >= touchY)) {
				if (itemModel.isEdit()) return result;
			}
			
			result = null;
		}
		
		return result;
	}
	
	/**
	 * 오브젝트 우선순위 Up 버튼을 선택한다.
	 */
	public ViewContainer priorityUp(float touchX, float touchY, float x, float y, int width, int height) {
		ViewContainer result = this;
		
		if (iContent instanceof StarDraw) {
			result = null;
		} else {
			// Same test as priorityDown; only the button position the caller passes tells the two
			// apart.
			if ((x <= touchX && (x + width) >= touchX) &&
					(y <= touchY && (y + height) >= touchY)) {
				if (itemModel.isEdit()) return result;
			}
			
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Proposed rectangle in item units from calculateItemCoord; sizeChangeItem copies it into the
	 * model only when the step is accepted.
	 */
	public class CalculateRectF {
		public float x;
		public float y;
		public float width;
		public float height;
	}
	
	public IContent getiContent() {
		return iContent;
	}

	public void setiContent(IContent iContent) {
		this.iContent = iContent;
	}
	
	public ItemModel getItemModel() {
		return itemModel;
	}

	/**
	 * Drag state such as beforeAngle and lastPoint lives in the model, so a new model brings its
	 * own.
	 */
	public void setItemModel(ItemModel itemModel) {
		this.itemModel = itemModel;
	}

	public ToolInfoModel getToolInfoModel() {
		return toolInfoModel;
	}

	public void setToolInfoModel(ToolInfoModel toolInfoModel) {
		this.toolInfoModel = toolInfoModel;
	}
	
}
