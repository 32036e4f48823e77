package com.velsanex.starphotoeditor.editor.view.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.velsanex.starphotoeditor.editor.model.ItemModel;

import org.json.JSONObject;

/**
 * View width and height, scale and zoom centre are passed separately from the ItemModel being drawn.
 */
public interface IContent {
	Bitmap getBitmap();
	void draw(Canvas canvas, float width, float height, float scale, float zoomCenterX, float zoomCenterY, ItemModel itemModel);
	void setJsonData(JSONObject jObject);
	String setXMLParser();
	void setInverseBitmap();
	void setLeftRightInverseBitmap();
	void setUpDownInverseBitmap();
	void bitmapRecycle();
}
