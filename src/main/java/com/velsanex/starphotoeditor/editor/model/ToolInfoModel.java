/*
 * Six independent boolean flags, named for delete, rotate, size-change, up and down buttons plus
 * twist. Each is read and written through its own getter and setter, with no checks and no links
 * between the flags.
 */
package com.velsanex.starphotoeditor.editor.model;

public class ToolInfoModel {
    /**
     * All six start true, so a new instance reports every button visible and isTwist true until a
     * setter clears one. Nothing in this class resets them, so a caller that wants defaults again
     * must set each flag back or make a new instance.
     */
    private boolean isDeleteBtnVisible = true;
    private boolean isRotateBtnVisible = true;
    private boolean isSizeChangeBtnVisible = true;
    private boolean isUpBtnVisible = true;
    private boolean isDownBtnVisible = true;
    private boolean isTwist = true;

    public boolean isDeleteBtnVisible() {
        return isDeleteBtnVisible;
    }

    public void setDeleteBtnVisible(boolean deleteBtnVisible) {
        isDeleteBtnVisible = deleteBtnVisible;
    }

    public boolean isRotateBtnVisible() {
        return isRotateBtnVisible;
    }

    public void setRotateBtnVisible(boolean rotateBtnVisible) {
        isRotateBtnVisible = rotateBtnVisible;
    }

    public boolean isSizeChangeBtnVisible() {
        return isSizeChangeBtnVisible;
    }

    public void setSizeChangeBtnVisible(boolean sizeChangeBtnVisible) {
        isSizeChangeBtnVisible = sizeChangeBtnVisible;
    }

    public boolean isUpBtnVisible() {
        return isUpBtnVisible;
    }

    public void setUpBtnVisible(boolean upBtnVisible) {
        isUpBtnVisible = upBtnVisible;
    }

    public boolean isDownBtnVisible() {
        return isDownBtnVisible;
    }

    public void setDownBtnVisible(boolean downBtnVisible) {
        isDownBtnVisible = downBtnVisible;
    }

    public boolean isTwist() {
        return isTwist;
    }

    public void setTwist(boolean twist) {
        isTwist = twist;
    }
}
