/*
 * Draws a star item's bitmap from the wrapped StarItemModel, using the same translate, zoom and
 * rotate sequence as image items and tinting the box in edit mode. It writes that bitmap out as an
 * encoded string for JSON or XML. getBitmap returns null and setBitmap ignores its argument, so
 * the inherited flips do nothing here. Drawing, serialization and recycling go to the model
 * directly.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.StarItemModel;
import com.velsanex.starphotoeditor.editor.view.util.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 스타 관련 그림을 그리기위해 좌표,사이즈,비트 맵 그리고 이미지 bitmap paint
 *
 */
public class StarDraw extends ItemDraw {
	private StarItemModel starItemModel = null;
	 private Paint bitmapPaint = null;
	/**
	 * rectMargin is not set here, so it keeps the base default of 0.
	 */
	public StarDraw(StarItemModel starItemModel) {
		this.starItemModel = starItemModel;
		paint = new Paint();
        paint.setColor(0x11FF0000);		
        bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
	}

	@Override
	public void draw(Canvas canvas, float width, float height,
			float scale, float zoomCenterX, float zoomCenterY,
			ItemModel itemModel) {	
		// Nothing is drawn, not even the edit tint, while the model has no bitmap.
		if (starItemModel.getBitmap()!=null) {
			float left = itemModel.getX();
			float top = itemModel.getY();
			float right = itemModel.getX() + itemModel.getW();
			float bottom = itemModel.getY() + itemModel.getH();			
			RectF bitmapRect = new RectF(left, top, right, bottom);
			canvas.save();
			canvas.translate(itemModel.getTranslateX() * itemModel.getScale(), itemModel.getTranslateY() * itemModel.getScale());//확대비율 반영
			canvas.scale(itemModel.getScale(), itemModel.getScale(),width/2,height/2);
			canvas.rotate(itemModel.getDegrees(),itemModel.getX()+itemModel.getW()/2,itemModel.getY()+itemModel.getH()/2);
			canvas.drawBitmap(starItemModel.getBitmap(), null, bitmapRect, bitmapPaint);
			// The tint uses the same rectangle as the bitmap, so it rotates and zooms with it.
			if(itemModel.isEdit())canvas.drawRect(bitmapRect, paint);			
			canvas.restore();			
		}		
	}

	@Override
	public void bitmapRecycle() {
		starItemModel.bitmapRecycle();
		
	}

	@Override
	public Bitmap getBitmap() {
		return null;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		
	}

	@Override
	public void setJsonData(JSONObject jsonObject) {
		try {
			// If put throws JSONException, the trace is printed and the object is left without
			// this key.
			jsonObject.put("bitmapByteArray", ImageUtil.encodeToString(starItemModel.getBitmap()));	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public String setXMLParser()
	{
		StringBuffer contentBuffer=new StringBuffer();
		contentBuffer.append("<bitmapByteArray>");
		contentBuffer.append(ImageUtil.encodeToString(starItemModel.getBitmap()));
		contentBuffer.append("</bitmapByteArray>");
		return contentBuffer.toString();
	}
}
