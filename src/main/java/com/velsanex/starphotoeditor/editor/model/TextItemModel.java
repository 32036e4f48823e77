/*
 * Holds a text item's string and ARGB color, a Paint built on demand, and an optional bitmap that
 * bitmapRecycle releases.
 */
package com.velsanex.starphotoeditor.editor.model;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.json.JSONObject;

public class TextItemModel {

    private String contentText = null;
    public Paint textPaint = null;
    private Bitmap bitmap = null;
    /**
     * ARGB value with full alpha; it is used by setTextPaint only if the paint does not exist yet.
     */
    private int textColor = 0xff333333;


    public TextItemModel() {
    }

    public TextItemModel(JSONObject contentsObject, String contentText) {
        this.contentText = contentText;
    }

    /**
     * textColor must be a decimal int string. The default 0xff333333 corresponds to "-13421773",
     * while a hex form such as "#333333" throws NumberFormatException.
     */
    public TextItemModel(String contentText, String textColor) {
        this.contentText = contentText;
        this.textColor = Integer.parseInt(textColor);
    }

    public TextItemModel(String contentText) {
        this.contentText = contentText;
    }

    /**
     * A missing contentText key yields an empty string, not null.
     */
    public TextItemModel(JSONObject contentsObj) {
        this.contentText = contentsObj.optString("contentText");
    }

    /**
     * Builds the paint only when textPaint is null, so a later setTextColor does not reach an
     * existing paint; set the color first.
     */
    public void setTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(40f);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
            textPaint.setColor(textColor);
        }
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Nulls the field after recycling, so a second call finds null and does nothing.
     */
    public void bitmapRecycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
