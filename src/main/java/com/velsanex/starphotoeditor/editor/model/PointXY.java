/*
 * A mutable float x and y pair; the setters change the point in place, so every holder of a shared
 * instance sees the change.
 */
package com.velsanex.starphotoeditor.editor.model;

/**
 * One corner of an item after rotation.
 */
public class PointXY {

    private float x = 0F;
    private float y = 0F;

    public PointXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
