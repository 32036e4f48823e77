/*
 * Holds one placed item's geometry and flags (position, size, rotation, mirroring, scale,
 * translation, pivot and edit state) and converts a persistent subset to and from JSON and out to
 * XML. The JSON constructor and setJsonData share the same eight keys, so an object written by
 * setJsonData can be read back by the constructor. Touch-time state such as lastPoint,
 * beforeAngle, scale, translation and the edit, rotate and delete flags is carried by neither
 * format. The XML writer uses a different set of fields: it adds notMoveY, minScale and the
 * original bitmap size, but leaves out clsName.
 */
package com.velsanex.starphotoeditor.editor.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemModel {
    public static final float PIVOT_VALUE = 0.6434122f;

    private float x = 0F;
    private float y = 0F;
    private float w = 0F;
    private float h = 0F;
    private float lastPointX = 0F;
    private float lastPointY = 0F;
    private String clsName = null;

    private float degrees = 0F;
    private boolean isEdit = false;
    private boolean isRotate = false;
    private boolean isDelete = false;

    private float beforeAngle = 0F;
    /**
     * scale and minScale both start at 1, and this class never clamps scale against minScale.
     */
    private float scale = 1f;
    private float translateX = 0F;
    private float translateY = 0F;

    private boolean bLeftRightReverse = false;
    private boolean bUpDownInversion = false;
	private boolean isNotMoveY = false;
	private float minScale = 1f;

    private float originalBitmapW = 0f;
    private float originalBitmapH = 0f;
	/**
	 * The two disable flags and imageMakeScale live only in memory; neither writer outputs them.
	 */
	private boolean isUpBitmapDisable = false;
	private boolean isDownBitmapDisable = false;
    private float imageMakeScale = 1.0f;

    /**
     * Both pivots start at PIVOT_VALUE and change only through their setters; neither writer
     * records them.
     */
    private float pivotX = PIVOT_VALUE;
    private float pivotY = PIVOT_VALUE;

    public ItemModel() {
    }

    /**
     * Each numeric key is read as a string and then parsed. A JSON number such as 12.5 comes back
     * as "12.5" and becomes 12.5f. A missing key yields an empty string, which Float.valueOf
     * rejects with NumberFormatException, so x, y, w, h and degrees must all be present. The
     * mirror flags fall back to false when absent, clsName falls back to an empty string, and
     * every other field keeps its default.
     */
    public ItemModel(JSONObject contentsObject) {
        this.x = Float.valueOf(contentsObject.optString("x"));
        this.y = Float.valueOf(contentsObject.optString("y"));
        this.h = Float.valueOf(contentsObject.optString("h"));
        this.w = Float.valueOf(contentsObject.optString("w"));
        this.degrees = Float.valueOf(contentsObject.optString("degrees"));
        this.clsName = contentsObject.optString("clsName");
        this.bLeftRightReverse = contentsObject.optBoolean("leftRightReverse");
        this.bUpDownInversion = contentsObject.optBoolean("upDownReverse");
    }

    /**
     * Writes exactly the keys the JSON constructor reads, with floats stored as doubles. put
     * throws JSONException for a NaN or infinite value, leaving the keys already written in place.
     * A null clsName removes that key, which the constructor then reads back as an empty string.
     */
    public void setJsonData(JSONObject contentsObject) throws JSONException {
        contentsObject.put("x", getX());
        contentsObject.put("y", getY());
        contentsObject.put("w", getW());
        contentsObject.put("h", getH());
        contentsObject.put("degrees", getDegrees());
        contentsObject.put("clsName", getClsName());
        contentsObject.put("leftRightReverse", isbLeftRightReverse());
        contentsObject.put("upDownReverse", isbUpDownInversion());
    }

    /**
     * Returns element text only, with no enclosing root. Floats and booleans use Java's string
     * forms: the default minScale gives <minScale>1.0</minScale>, and an unmirrored item gives
     * <leftRightReverse>false</leftRightReverse>.
     */
    public String setXMLParser() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<x>");
        buffer.append(getX());
        buffer.append("</x>");
        buffer.append("<y>");
        buffer.append(getY());
        buffer.append("</y>");
        buffer.append("<w>");
        buffer.append(getW());
        buffer.append("</w>");
        buffer.append("<h>");
        buffer.append(getH());
        buffer.append("</h>");
        buffer.append("<degrees>");
        buffer.append(getDegrees());
        buffer.append("</degrees>");
        buffer.append("<leftRightReverse>");
        buffer.append(isbLeftRightReverse());
        buffer.append("</leftRightReverse>");
        buffer.append("<upDownReverse>");
        buffer.append(isbUpDownInversion());
        buffer.append("</upDownReverse>");
        buffer.append("<notMoveY>");
        buffer.append(isNotMoveY());
        buffer.append("</notMoveY>");
        buffer.append("<minScale>");
        buffer.append(getMinScale());
        buffer.append("</minScale>");
        buffer.append("<originalBitmapW>");
        buffer.append(getOriginalBitmapW());
        buffer.append("</originalBitmapW>");
        buffer.append("<originalBitmapH>");
        buffer.append(getOriginalBitmapH());
        buffer.append("</originalBitmapH>");

        return buffer.toString();
    }

    /**
     * Does nothing in this class. It is public and non-final, so a subclass can override it.
     */
    public void bitmapRecycle(){}

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getW() {
        return this.w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return this.h;
    }

    public void setH(float h) {
        this.h = h;
    }


    public void setDegrees(float degrees) {
        this.degrees = degrees;
    }

    public float getDegrees() {
        return this.degrees;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isRotate() {
        return isRotate;
    }

    public void setRotate(boolean rotate) {
        isRotate = rotate;
    }

    public float getBeforeAngle() {
        return beforeAngle;
    }

    public void setBeforeAngle(float beforeAngle) {
        this.beforeAngle = beforeAngle;
    }

    public float getLastPointX() {
        return lastPointX;
    }

    public void setLastPointX(float lastPointX) {
        this.lastPointX = lastPointX;
    }

    public float getLastPointY() {
        return lastPointY;
    }

    public void setLastPointY(float lastPointY) {
        this.lastPointY = lastPointY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }


    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public boolean isbLeftRightReverse() {
        return bLeftRightReverse;
    }

    public void setbLeftRightReverse(boolean bLeftRightReverse) {
        this.bLeftRightReverse = bLeftRightReverse;
    }

    public boolean isbUpDownInversion() {
        return bUpDownInversion;
    }

    public void setbUpDownInversion(boolean bUpDownInversion) {
        this.bUpDownInversion = bUpDownInversion;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }


    public boolean isNotMoveY() {
        return isNotMoveY;
    }

    public void setNotMoveY(boolean notMoveY) {
        isNotMoveY = notMoveY;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getOriginalBitmapW() {
        return originalBitmapW;
    }

    public void setOriginalBitmapW(float originalBitmapW) {
        this.originalBitmapW = originalBitmapW;
    }
    public float getOriginalBitmapH() {
        return originalBitmapH;
    }

    public void setOriginalBitmapH(float originalBitmapH) {
        this.originalBitmapH = originalBitmapH;
    }

    public boolean isUpBitmapDisable() {
        return isUpBitmapDisable;
    }

    public void setUpBitmapDisable(boolean upBitmapDisable) {
        isUpBitmapDisable = upBitmapDisable;
    }

    public boolean isDownBitmapDisable() {
        return isDownBitmapDisable;
    }

    public void setDownBitmapDisable(boolean downBitmapDisable) {
        isDownBitmapDisable = downBitmapDisable;
    }

    public float getImageMakeScale() {
        return imageMakeScale;
    }

    public void setImageMakeScale(float imageMakeScale) {
        this.imageMakeScale = imageMakeScale;
    }
}
