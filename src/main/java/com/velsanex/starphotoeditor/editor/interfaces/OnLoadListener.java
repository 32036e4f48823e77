/*
 * Three load notices a loader can send: start, success carrying the filled EditorLoadModel, or
 * failure carrying the exception.
 */
package com.velsanex.starphotoeditor.editor.interfaces;

import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;

public interface OnLoadListener {
    void onLoadStart();

    void onLoadSuccess(EditorLoadModel editorLoadModel);

    void onLoadFail(Exception e);
}
