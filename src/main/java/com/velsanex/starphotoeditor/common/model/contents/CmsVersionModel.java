/*
 * Data model for a content-server response about an app version: the fields inherited from
 * CmsContentsModel plus one Contents object that holds the update version code and name. Contents
 * is an inner, non-static class, so each instance must be created through an enclosing
 * CmsVersionModel, as in model.new Contents().
 */
package com.velsanex.starphotoeditor.common.model.contents;

import com.renvenix.cms.server.network.model.CmsContentsModel;

/**
 * @brief   CmsVersionModel.java
 */
public class CmsVersionModel extends CmsContentsModel
{
    /** 변수 */
    private Contents contentsFieldSet = null;

    /**
     * Returns null until setContentsFieldSet is called; a new Contents starts with code 0 and a
     * null name.
     */
    public Contents getContentsFieldSet() {
        return contentsFieldSet;
    }

    public void setContentsFieldSet(Contents contents) {
        this.contentsFieldSet = contents;
    }

    /**
     * @brief 버전 상세 정보 model
     */
    public class Contents
    {
        /** Update Version Code */
        private int updateVersionCode = 0;
        /** Update Version Name */
        private String updateVersionName = null;

        public int getUpdateVersionCode() {
            return updateVersionCode;
        }

        public void setUpdateVersionCode(int updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
        }

        public String getUpdateVersionName() {
            return updateVersionName;
        }

        public void setUpdateVersionName(String updateVersionName) {
            this.updateVersionName = updateVersionName;
        }
    }// end of Contents class
}// end of CmsVersionModel class
