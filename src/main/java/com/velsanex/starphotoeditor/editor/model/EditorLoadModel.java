/*
 * Holds the editor's canvas state (original size, scale, offsets, content id, background image and
 * a list of view containers) and writes part of it out as either a JSON array of single-key
 * objects or an XML fragment. Both writers read through the getters, so values must be set before
 * they are called. Each takes the background from the bitmap field first and otherwise decodes the
 * resource id, encoding the image with ImageUtil.encodeToString. The two formats cover different
 * fields: XML also carries contentsId and the port canvas offsets, while canvas size, dir, title
 * and the container list appear in neither.
 */
package com.velsanex.starphotoeditor.editor.model;

import android.graphics.Bitmap;

import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;
import com.velsanex.starphotoeditor.editor.view.util.ImageUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorLoadModel {

    private ArrayList<ViewContainer> viewContainerList = null;
    private Bitmap bitmap = null;
    /**
     * Stays -1 until setBitmapRes is called; the writers use it only when bitmap is null.
     */
    private int bitmapRes = -1;
    private String dir = null;
    private String title = null;
    private float viewScale = 1.0f;
    /**
     * Both default to 640, so an untouched model writes viewWidth and viewHeight as 640.
     */
    private int originalW = 640;
    private int originalH = 640;
    /**
     * Canvas width and height are stored for callers, but neither writer outputs them.
     */
    private float canvasW = 0f;
    private float canvasH = 0f;
    private float canvasX = 0f;
    private float canvasY = 0f;
    private int portCanvasX = 0;
    private int portCanvasY = 0;
    private String contentsId = null;

    /**
     * Appends six objects after any entries already in imgArray, always in this order: background,
     * viewWidth, viewHeight, viewScale, canvasX, canvasY. Each object holds a single key, so a
     * reader must go by position or by key.
     */
    public void setJsonData(JSONArray imgArray) {
        JSONObject background = new JSONObject();
        JSONObject originalW = new JSONObject();
        JSONObject originalH = new JSONObject();
        JSONObject viewScale = new JSONObject();
        JSONObject canvasX = new JSONObject();
        JSONObject canvasY = new JSONObject();

        try {
            // JSONObject.put rejects a NaN or infinite float with JSONException. The catch below
            // then leaves the remaining objects empty, but all six are still appended.
            originalW.put("viewWidth", getOriginalW());
            originalH.put("viewHeight", getOriginalH());
            viewScale.put("viewScale", getViewScale());
            canvasX.put("canvasX", getCanvasX());
            canvasY.put("canvasY", getCanvasY());


            // The bitmap field wins. The resource is decoded only when that field is null, and if
            // decoding also yields null, the background object is appended as an empty {}.
            if (getBitmap() != null) {
                background.put("backgroundBitmapArray", ImageUtil.encodeToString(getBitmap()));
            } else {
                Bitmap bitmap = BitmapUtil.getBitmapByResource(GlobalApplication.getInstance().getResources(), getBitmapRes(), 1);
                if (bitmap != null) {
                    background.put("backgroundBitmapArray", ImageUtil.encodeToString(bitmap));
                }
                // Only the bitmap decoded here is passed to bitmapRecycle; the bitmap field is not
                // recycled by this method.
                EditorHelper.bitmapRecycle(bitmap);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        imgArray.put(background);
        imgArray.put(originalW);
        imgArray.put(originalH);
        imgArray.put(viewScale);
        imgArray.put(canvasX);
        imgArray.put(canvasY);
    }

    /**
     * Returns a flat run of elements with no root element. Numbers use Java's string form, so the
     * default scale is written as <viewScale>1.0</viewScale> and a zero canvasX as
     * <canvasX>0.0</canvasX>. A null contentsId is written as the text null.
     */
    public String setXMLParser() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<viewWidth>");
        buffer.append(getOriginalW());
        buffer.append("</viewWidth>");
        buffer.append("<viewHeight>");
        buffer.append(getOriginalH());
        buffer.append("</viewHeight>");
        buffer.append("<viewScale>");
        buffer.append(getViewScale());
        buffer.append("</viewScale>");
        buffer.append("<canvasX>");
        buffer.append(getCanvasX());
        buffer.append("</canvasX>");
        buffer.append("<canvasY>");
        buffer.append(getCanvasY());
        buffer.append("</canvasY>");
        buffer.append("<contentsId>");
        buffer.append(getContentsId());
        buffer.append("</contentsId>");
        buffer.append("<portCanvasX>");
        buffer.append(getPortCanvasX());
        buffer.append("</portCanvasX>");
        buffer.append("<portCanvasY>");
        buffer.append(getPortCanvasY());
        buffer.append("</portCanvasY>");
        // Same background choice as setJsonData, except that here the element is left out entirely
        // when no image is available.
        if ( getBitmap() != null ) {
            buffer.append("<backgroundBitmapArray>");
            buffer.append(ImageUtil.encodeToString(getBitmap()));
            buffer.append("</backgroundBitmapArray>");
        } else {
            Bitmap bitmap = BitmapUtil.getBitmapByResource(GlobalApplication.getInstance().getResources(), getBitmapRes(), 1);
            if ( bitmap != null ) {
                buffer.append("<backgroundBitmapArray>");
                buffer.append(ImageUtil.encodeToString(bitmap));
                buffer.append("</backgroundBitmapArray>");
            }
            EditorHelper.bitmapRecycle(bitmap);
        }

        return buffer.toString();
    }

    public ArrayList<ViewContainer> getViewContainerList() {
        return viewContainerList;
    }

    public void setViewContainerList(ArrayList<ViewContainer> viewContainerList) {
        this.viewContainerList = viewContainerList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getBitmapRes() {
        return bitmapRes;
    }

    public void setBitmapRes(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getViewScale() {
        return viewScale;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    public float getCanvasW() {
        return canvasW;
    }

    public int getOriginalW() {
        return originalW;
    }

    public void setOriginalW(int originalW) {
        this.originalW = originalW;
    }

    public int getOriginalH() {
        return originalH;
    }

    public void setOriginalH(int originalH) {
        this.originalH = originalH;
    }

    public void setCanvasW(float canvasW) {
        this.canvasW = canvasW;
    }

    public float getCanvasH() {
        return canvasH;
    }

    public void setCanvasH(float canvasH) {
        this.canvasH = canvasH;
    }

    public float getCanvasX() {
        return canvasX;
    }

    public void setCanvasX(float canvasX) {
        this.canvasX = canvasX;
    }

    public float getCanvasY() {
        return canvasY;
    }

    public void setCanvasY(float canvasY) {
        this.canvasY = canvasY;
    }

    public String getContentsId() {
        return contentsId;
    }

    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    public int getPortCanvasX() { return portCanvasX; }

    public void setPortCanvasX(int portCanvasX) { this.portCanvasX = portCanvasX; }

    public int getPortCanvasY() { return portCanvasY; }

    public void setPortCanvasY(int portCanvasY) { this.portCanvasY = portCanvasY; }

}
