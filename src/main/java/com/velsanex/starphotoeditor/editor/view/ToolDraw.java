/*
 * Draws the selection frame and control buttons around one editable item on a canvas, and stores
 * where each button was drawn in toolModel. The constructor decodes the normal, pressed ("Pre")
 * and disabled button images into toolModel and builds the frame paint. drawTool maps the item's
 * corner points through the zoom helpers and strokes four edges. It then places the up and down
 * buttons unrotated near a corner, and places the rotate, size and delete buttons inside a canvas
 * rotated by the item's angle. Button positions and pressed flags live in toolModel, and
 * initBitmapPre clears the pressed flags.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.PointXY;
import com.velsanex.starphotoeditor.editor.model.ToolInfoModel;
import com.velsanex.starphotoeditor.editor.model.ToolModel;
import com.velsanex.starphotoeditor.editor.view.util.DrawUtil;
import com.velsanex.starphotoeditor.editor.view.util.RotateUtil;

public class ToolDraw {
	
	/**
	 * Holds the button bitmaps, their last drawn positions and the pressed flags; drawTool both
	 * reads and writes it on every call.
	 */
	public ToolModel toolModel = new ToolModel();
	public Paint rectPaint = null;
	
	/**
	 * Bitmaps go into the model created at field initialization; drawTool calls getWidth and
	 * getHeight on them, so a model swapped in later must already carry its own bitmaps.
	 */
	public ToolDraw(Context context) {
		decodeDefaltBitmap(context);
		
		setRectPaint();
	}
	
	/**
	 * Builds the paint only once; a later call keeps the existing paint, so the 3-pixel
	 * anti-aliased stroke settings apply only to a fresh paint.
	 */
	protected void setRectPaint() {
		if (rectPaint == null) {
			rectPaint = new Paint();
			rectPaint.setColor(0xffb7b7b7);
			rectPaint.setStyle(Paint.Style.STROKE);
			rectPaint.setStrokeWidth(3.0f);
			rectPaint.setAntiAlias(true);
		}	
	}
	

	public void drawTool(Canvas canvas, 
			int baseWidth, int baseHeight, float initScale,
			float zoomCenterX, float zoomCenterY,
			ItemModel item,
			ToolInfoModel toolInfo) {		
		// The edges drawn below join corners 0-1, 1-3, 0-2 and 2-3, so the array needs at least
		// four entries and corners 0 and 3 are diagonal opposites; the points are converted in
		// place.
		PointXY [] pointXY = RotateUtil.getPointXY(item);
		
		// Each corner goes through the same zoom mapping (initScale, base size, item translation)
		// that is later applied to the rotation centre, which keeps the frame and the rotated
		// buttons aligned.
		for (int i = 0; i < pointXY.length; i++) {
			pointXY[i].setX(DrawUtil.setZoomX(pointXY[i].getX(), 
					initScale, baseWidth, item.getTranslateX()));
			pointXY[i].setY(DrawUtil.setZoomY(pointXY[i].getY(), 
					initScale, baseHeight, item.getTranslateY()));
		}
		
		// draw rect
		canvas.drawLine(pointXY[0].getX(), pointXY[0].getY(), 
				pointXY[1].getX(), pointXY[1].getY(), rectPaint);
		canvas.drawLine(pointXY[1].getX(), pointXY[1].getY(), 
				pointXY[3].getX(), pointXY[3].getY(), rectPaint);
		canvas.drawLine(pointXY[0].getX(), pointXY[0].getY(), 
				pointXY[2].getX(), pointXY[2].getY(), rectPaint);	
		canvas.drawLine(pointXY[2].getX(), pointXY[2].getY(), 
				pointXY[3].getX(), pointXY[3].getY(), rectPaint);
	
		// The up button is centred on corner 0, with integer halving of the bitmap width: a corner
		// x of 200 and a width of 45 give 200 - 22 = 178.
		toolModel.setUpBitmapX(pointXY[0].getX()
				- getToolModel().getUpBitmap().getWidth() / 2);
		toolModel.setUpBitmapY(pointXY[0].getY()
				- getToolModel().getUpBitmap().getHeight() / 2);
		toolModel.setDownBitmapX(pointXY[0].getX()
				- getToolModel().getDownBitmap().getWidth() / 2);
		// The down button sits 5 pixels below the up button: an upY of 100 with an up height of 40
		// gives 145.
		toolModel.setDownBitmapY(getToolModel().getUpBitmapY()
				+ (getToolModel().getUpBitmap().getHeight() + 5));
		

		// 上下反転 
		if(item.isbLeftRightReverse() && item.isbUpDownInversion()) {
			// When the item is flipped both ways, the pair moves to the opposite corner 3 and the
			// down button is stacked above the up button instead of below.
			toolModel.setUpBitmapX(pointXY[3].getX()
					- getToolModel().getDownBitmap().getWidth() / 2);
			toolModel.setUpBitmapY(pointXY[3].getY()
					- getToolModel().getDownBitmap().getHeight() / 2);
			toolModel.setDownBitmapX(pointXY[3].getX()
					- getToolModel().getUpBitmap().getWidth() / 2); 
			toolModel.setDownBitmapY(getToolModel().getUpBitmapY()
					- (getToolModel().getUpBitmap().getHeight() + 5));
		}
		
		// Positions are stored even for a deleted item, but the up and down buttons are drawn only
		// when it is not deleted.
		if (!item.isDelete()) {	
			// up button 
			if (toolInfo.isUpBtnVisible()) {
				// The disabled image takes precedence over the pressed image, and the pressed
				// image over the normal one; the disabled state comes from the item, the pressed
				// state from toolModel.
				if (item.isUpBitmapDisable()) {
					canvas.drawBitmap(getToolModel().getUpDisableBitmap(), 
							getToolModel().getUpBitmapX(),
							getToolModel().getUpBitmapY(), null);
				} else if (getToolModel().isUpBitmapPre()) {
					canvas.drawBitmap(getToolModel().getUpBitmapPre(), 
							getToolModel().getUpBitmapX(),
							getToolModel().getUpBitmapY(), null);
				} else {
					canvas.drawBitmap(getToolModel().getUpBitmap(), 
							getToolModel().getUpBitmapX(),
							getToolModel().getUpBitmapY(), null);					
				}			
			}
			
			// down button
			if (toolInfo.isDownBtnVisible()) {
				// Same precedence as the up button: the item's disabled flag first, then the
				// model's pressed flag.
				if (item.isDownBitmapDisable()) {						
					canvas.drawBitmap(getToolModel().getDownDisableBitmap(), 
							getToolModel().getDownBitmapX(), 
							getToolModel().getDownBitmapY(), null);
				} else {
					if (getToolModel().isDownBitmapPre()) {
						canvas.drawBitmap(getToolModel().getDownBitmapPre(), 
								getToolModel().getDownBitmapX(), 
								getToolModel().getDownBitmapY(), null);
					} else {
						canvas.drawBitmap(getToolModel().getDownBitmap(), 
								getToolModel().getDownBitmapX(), 
								getToolModel().getDownBitmapY(), null);
					}
				}
			}
		}
		
		// save and restore bracket the rotation, so only the rotate, size and delete bitmaps drawn
		// between them are turned about the zoomed centre of the item.
		canvas.save();		
		float rotateCenterX = item.getX() + item.getW() / 2.0f;
		float rotateCenterY = item.getY() + item.getH() / 2.0f;
		// ズームのチェック
		rotateCenterX = DrawUtil.setZoomX(rotateCenterX, initScale,
				baseWidth, item.getTranslateX());
		rotateCenterY = DrawUtil.setZoomY(rotateCenterY, initScale,
				baseHeight, item.getTranslateY());
		canvas.rotate(item.getDegrees(), rotateCenterX, rotateCenterY);	
		
		// right down button
		float sizePointX = item.getX() + item.getW();
		float sizePointY = item.getY();
		float rotatePointY = item.getY() + item.getH();
		// ズームのチェック	
		sizePointX = DrawUtil.setZoomX(sizePointX, initScale,
				baseWidth, item.getTranslateX());
		sizePointY = DrawUtil.setZoomY(sizePointY, initScale,
				baseHeight, item.getTranslateY());
		rotatePointY = DrawUtil.setZoomY(rotatePointY, initScale,
				baseHeight, item.getTranslateY());
		
		// Positions are computed in the unrotated frame because the canvas applies the rotation.
		// The size button is centred on the top-right corner (x+w, y). The rotate button shares
		// its x and is centred vertically on the bottom edge (y+h).
		float sizeX = sizePointX - getToolModel().getSizeBitmap().getWidth() / 2;
		float sizeY = sizePointY - getToolModel().getSizeBitmap().getHeight() / 2;
		float rotateX = sizeX;
		float rotateY = rotatePointY - getToolModel().getRotateBitmap().getHeight() / 2;

		// 上下反転 
		if(item.isbLeftRightReverse() && item.isbUpDownInversion()) {	
			// left down button
			sizePointX = item.getX();
			// When flipped both ways, the size button moves to the bottom-left corner (x, y+h) and
			// the rotate button to the top-left corner (x, y), each centred using its own bitmap
			// width.
			sizePointY = item.getY() + item.getH();
			float rotatePointX = item.getX();
			rotatePointY = item.getY();
			// ズームのチェック	
			sizePointX = DrawUtil.setZoomX(sizePointX, initScale,
					baseWidth, item.getTranslateX());
			sizePointY = DrawUtil.setZoomY(sizePointY, initScale,
					baseHeight, item.getTranslateY());
			rotatePointX = DrawUtil.setZoomX(rotatePointX, initScale,
					baseWidth, item.getTranslateX());
			rotatePointY = DrawUtil.setZoomY(rotatePointY, initScale,
					baseHeight, item.getTranslateY());
			sizeX = sizePointX - getToolModel().getSizeBitmap().getWidth() / 2;
			sizeY = sizePointY - getToolModel().getSizeBitmap().getHeight() / 2;
			rotateX = rotatePointX - getToolModel().getRotateBitmap().getWidth() / 2;
			rotateY = rotatePointY - getToolModel().getRotateBitmap().getHeight() / 2;
		}
		
		toolModel.setSizeBitmapX(sizeX);
		toolModel.setSizeBitmapY(sizeY);
		toolModel.setRotateBitmapX(rotateX);
		toolModel.setRotateBitmapY(rotateY);					
		// The delete button reuses the size button's position; the two never overlap on screen
		// because delete is drawn only for deleted items and size only for the others.
		toolModel.setDeleteBitmapX(sizeX);
		toolModel.setDeleteBitmapY(sizeY);

		// item状態により、toolを表示する
		if (!item.isDelete()) {	
			// 回転ボタン
			if (toolInfo.isRotateBtnVisible()) {
				// The pressed image is chosen while the model's rotate pressed flag is set.
				if (getToolModel().isRotateBitmapPre()) {
					canvas.drawBitmap(getToolModel().getRotateBitmapPre(), 
							getToolModel().getRotateBitmapX(),
							getToolModel().getRotateBitmapY(), null);
				} else {
					canvas.drawBitmap(getToolModel().getRotateBitmap(), 
							getToolModel().getRotateBitmapX(),
							getToolModel().getRotateBitmapY(), null);
				}				
			}
			
			// zoomボタン
			if (toolInfo.isSizeChangeBtnVisible()) {
				if (getToolModel().isSizeBitmapPre()) {
					canvas.drawBitmap(getToolModel().getSizeBitmapPre(), 
							getToolModel().getSizeBitmapX(), 
							getToolModel().getSizeBitmapY(), null);
				} else {
					canvas.drawBitmap(getToolModel().getSizeBitmap(), 
							getToolModel().getSizeBitmapX(), 
							getToolModel().getSizeBitmapY(), null);
				}
			}			
		} else {
			// A deleted item shows only the delete button, in place of the rotate and size
			// buttons.
			if (toolInfo.isDeleteBtnVisible()) {
				if (getToolModel().isDeleteBitmapPre()) {
					canvas.drawBitmap(getToolModel().getDeleteBitmapPre(), 
							getToolModel().getDeleteBitmapX(),
							getToolModel().getDeleteBitmapY(), null);
				} else {
					canvas.drawBitmap(getToolModel().getDeleteBitmap(), 
							getToolModel().getDeleteBitmapX(),
							getToolModel().getDeleteBitmapY(), null);
				}
			}
		} 
	
		// Pops the rotation pushed by save, so later drawing on the same canvas is unrotated.
		canvas.restore();			
	}

	/**
	 * Delegates releasing the decoded images to toolModel; ToolDraw itself keeps no bitmap
	 * references.
	 */
	public void bitmapRecycle() {
		toolModel.bitmapRecycle();
	}
	
	/**
	 * Decodes twelve images: normal and pressed variants for five buttons, and disabled variants
	 * for the up and down buttons only. Each call decodes new bitmaps and replaces the model's
	 * references.
	 */
	public void decodeDefaltBitmap(Context context) {
		toolModel.setUpBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_up_nor));
		toolModel.setDownBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_down_nor));
		toolModel.setDeleteBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.del_nor));
		toolModel.setRotateBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_rotate_nor));
		toolModel.setSizeBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_wide_nor));
		// pre
		toolModel.setUpBitmapPre(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_up_pre));
		toolModel.setDownBitmapPre(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_down_pre));
		toolModel.setDeleteBitmapPre(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.del_pre));
		toolModel.setRotateBitmapPre(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_rotate_pre));
		toolModel.setSizeBitmapPre(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_wide_pre));
		
		toolModel.setUpDisableBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_up_disab));
		toolModel.setDownDisableBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.edit_down_disab));	
	}
	
	/**
	 * Clears the pressed flag of all five buttons so the next drawTool uses the normal images; the
	 * disabled state of up and down is untouched because it is read from the item.
	 */
	public void initBitmapPre() {
		toolModel.setDeleteBitmapPre(false);
		toolModel.setUpBitmapPre(false);
		toolModel.setDownBitmapPre(false);
		toolModel.setRotateBitmapPre(false);
		toolModel.setSizeBitmapPre(false);	
	}

	public ToolModel getToolModel() {
		return toolModel;
	}

	/**
	 * Replacing the model changes where drawTool reads its bitmaps and writes button positions.
	 */
	public void setToolModel(ToolModel toolModel) {
		this.toolModel = toolModel;
	}
	
}
