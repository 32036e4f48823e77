/*
 * Base class for the drawable editor items. Subclasses supply the bitmap, the drawing and the JSON
 * output. This class adds a helper that insets the item box by a margin, plus three flip
 * operations built on getBitmap and setBitmap. Each flip replaces the bitmap with a mirrored copy
 * and recycles the old one, so a subclass whose getBitmap returns null is left unchanged.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.view.interfaces.IContent;

import org.json.JSONObject;

/**
 *이미지의 그림을 그리고 위치를 남겨두어 정확한 위치에서 다음을 받을수 있도록 하기위해
 */
public abstract  class ItemDraw implements IContent {
	public float rectMargin = 0;		
	public Paint paint = null;	
	
	public ItemDraw() {
		
	}
	
	/**
	 * Insets the item box by rectMargin on its longer axis, and by rectMargin times the aspect
	 * ratio on the shorter axis. Squares take the else branch. right and bottom hold widths until
	 * the end, when x and y are added. Example: x=10, y=20, w=200, h=100, margin 10 gives ratio
	 * 0.5, so the result is left 20, top 25, right 200, bottom 115.
	 */
	protected RectF getBitmapRect(ItemModel itemModel,float rectMargin){
		float left = itemModel.getX();
		float top = itemModel.getY();
		float right = itemModel.getW();
		float bottom = itemModel.getH();
		if(itemModel.getW() > itemModel.getH()){				
			//절대적인 값을 가지는 top와 bottom은 줄때의 비율을 rectMargin의 값에 곱해주어야한다.
			//location들은 margin의 비율을 조절한 것이다. 가로 - 세로-의 비율에 따라 top,bottom 조정
			//left,right가 top,bottom의 기준이 된다. 
			left = left + rectMargin;        //왼쪽     
			right = right - rectMargin;   //오른쪽
			float locationScale = itemModel.getH()/itemModel.getW(); //top,bottom비율

			top = top + rectMargin*locationScale;     
			bottom = bottom - rectMargin*locationScale;
		}else{				
			top = top + rectMargin;        //위쪽     
			bottom = bottom - rectMargin;   //아래쪽
			
			float locationScale = itemModel.getW()/itemModel.getH(); //left,right비율

			left = left + rectMargin*locationScale;     
			right = right - rectMargin*locationScale;
		}

		RectF result = new RectF(left, top,itemModel.getX()+right, itemModel.getY()+bottom);
		return result;		
	}
		

	
	@Override
	public abstract void bitmapRecycle();

	@Override
	public abstract Bitmap getBitmap();

	public abstract void setBitmap(Bitmap bitmap);

	@Override
	public abstract void draw(Canvas canvas, float width, float height,
			float scale, float zoomCenterX, float zoomCenterY,
			ItemModel itemModel);

	@Override
	public abstract void setJsonData(JSONObject jsonObject);

	@Override
	public void setInverseBitmap(){
		if(getBitmap()!=null){
			Matrix matrix = new Matrix();
			// Scaling both axes by -1 turns the image half a turn.
			matrix.setScale(-1, -1);		
			setInserseBitmap(matrix);	
		}		
	}

	@Override
	public void setLeftRightInverseBitmap(){
		if(getBitmap()!=null){
			Matrix matrix = new Matrix();
			// Mirrors left to right; the up-down variant below uses (1, -1) instead.
			matrix.setScale(-1, 1);		
			setInserseBitmap(matrix);	
		}		
	}

	@Override
	public void setUpDownInverseBitmap(){
		if(getBitmap()!=null){	
			Matrix matrix = new Matrix();
			matrix.setScale(1, -1);
			setInserseBitmap(matrix);	
		}		
	}

	private void setInserseBitmap(Matrix matrix){
		if(getBitmap()!=null){
			// The copy is made before the source is recycled, because a recycled bitmap can no
			// longer be read.
			Bitmap inverseBitmap = Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), matrix, false);           	
			getBitmap().recycle();	
			setBitmap(inverseBitmap);
		}		
	}
	
}
