/*
 * Subclass of ImageItemModel that adds no members; each of its three constructors hands its
 * argument, or none, straight to the matching superclass constructor.
 */
package com.velsanex.starphotoeditor.editor.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class StarItemModel extends ImageItemModel {

    public StarItemModel() {
        super();
    }

    public StarItemModel(JSONObject contentsObject) {
        super(contentsObject);
    }

    public StarItemModel(Bitmap bitmap) {
        super(bitmap);
    }
}
