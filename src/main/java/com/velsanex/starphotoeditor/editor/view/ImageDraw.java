/*
 * Draws an image item's bitmap onto the editor canvas and writes it out for saving. The bitmap
 * comes from the wrapped ImageItemModel, while position, size, rotation, zoom and edit state come
 * from the ItemModel passed to draw. The flip helpers inherited from ItemDraw reach the same
 * bitmap through getBitmap and setBitmap, which both delegate to that model.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.editor.model.ImageItemModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.view.util.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 그림을 그리기위해 좌표,사이즈,비트 맵 그리고 이미지 bitmap paint
 *
 */
public class ImageDraw extends ItemDraw {
	/**
	 * Holds the bitmap for this item; getBitmap, setBitmap, bitmapRecycle and both serializers all
	 * go through it.
	 */
	private ImageItemModel imageItemModel = null;
	 private Paint bitmapPaint = null;
	public ImageDraw(ImageItemModel imageItemModel) {
		this.imageItemModel = imageItemModel;
		paint = new Paint();
        // A mostly transparent red, used only to tint the item's box while it is in edit mode.
        paint.setColor(0x11FF0000);		
        rectMargin = GlobalApplication.getInstance().getResources().getDimension(R.dimen.edit_tool_rect_margin);
        // A separate paint turns on filtering and dithering for the bitmap, which is scaled into
        // the box and may be rotated.
        bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
	}

	@Override
	public void draw(Canvas canvas, float width, float height,
			float scale, float zoomCenterX, float zoomCenterY,
			ItemModel itemModel) {	
		if (imageItemModel.getBitmap()!=null) {
			float left = itemModel.getX();
			float top = itemModel.getY();
			float right = itemModel.getX() + itemModel.getW();
			float bottom = itemModel.getY() + itemModel.getH();			
			RectF bitmapRect = new RectF(left, top, right, bottom);
			// Transforms act on the drawn content in reverse call order: rotate about the item
			// centre, then zoom about the view centre, then shift. restore undoes all three before
			// the next item is drawn.
			canvas.save();
			canvas.translate(itemModel.getTranslateX() * itemModel.getScale(), itemModel.getTranslateY() * itemModel.getScale());//확대비율 반영
			canvas.scale(itemModel.getScale(), itemModel.getScale(),width/2,height/2);
			canvas.rotate(itemModel.getDegrees(),itemModel.getX()+itemModel.getW()/2,itemModel.getY()+itemModel.getH()/2);
			canvas.drawBitmap(imageItemModel.getBitmap(), null, bitmapRect, bitmapPaint);
			if(itemModel.isEdit())canvas.drawRect(bitmapRect, paint);	

			canvas.restore();			
		}		
	}

	@Override
	public void bitmapRecycle() {
		imageItemModel.bitmapRecycle();
	}

	@Override
	public void setJsonData(JSONObject jsonObject) {
		try {
			// If put throws JSONException, the trace is printed and the object is left without
			// this key.
			jsonObject.put("bitmapByteArray", ImageUtil.encodeToString(imageItemModel.getBitmap()));	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String setXMLParser()
	{
		StringBuffer contentBuffer=new StringBuffer();
		contentBuffer.append("<bitmapByteArray>");
		// The bitmap is stored as the string ImageUtil.encodeToString returns, inside a
		// bitmapByteArray element.
		contentBuffer.append(ImageUtil.encodeToString(imageItemModel.getBitmap()));
		contentBuffer.append("</bitmapByteArray>");
		return contentBuffer.toString();
	}	
	
	@Override
	public Bitmap getBitmap() {
		return imageItemModel.getBitmap();
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		imageItemModel.setBitmap(bitmap);
	}
}
