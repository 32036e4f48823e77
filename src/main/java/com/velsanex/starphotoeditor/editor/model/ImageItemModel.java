/*
 * Holds one image item's bitmap, either given directly or decoded from a JSON object's Base64
 * string under bitmapByteArray.
 */
package com.velsanex.starphotoeditor.editor.model;

import android.graphics.Bitmap;
import android.util.Base64;

import com.velsanex.starphotoeditor.common.util.BitmapUtil;

import org.json.JSONObject;

/**
 * Bitmap of an image item; the JSON form carries it Base64-encoded under bitmapByteArray.
 */
public class ImageItemModel {

    private Bitmap bitmap = null;

    public ImageItemModel() {
    }

    public ImageItemModel(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageItemModel(JSONObject contentsObject) {
        // optString yields a zero-length string for a missing key, so decoding is skipped and
        // bitmap stays null.
        String encoded = contentsObject.optString("bitmapByteArray");
        if (encoded.length() > 0) {
            this.bitmap = BitmapUtil.getBitmapByByteArray(Base64.decode(encoded, Base64.DEFAULT), 1);
        }
    }

    public void bitmapRecycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // Setting the field to null after recycle keeps getBitmap from returning a recycled
            // bitmap and makes a second call do nothing.
            bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
