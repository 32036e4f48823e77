/*
 * Three save notices: start, success with the written file path, or failure with the exception.
 */
package com.velsanex.starphotoeditor.editor.interfaces;

public interface OnSaveListener {

    void onSaveStart();

    void onSaveSuccess(String filePath);

    void onSaveFail(Exception e);
}
