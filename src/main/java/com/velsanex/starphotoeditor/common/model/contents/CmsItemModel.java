package com.velsanex.starphotoeditor.common.model.contents;

import com.renvenix.cms.server.network.model.CmsContentsImageFile;
import com.renvenix.cms.server.network.model.CmsContentsModel;

/**
 * @brief   CmsItemModel.java
 */
public class CmsItemModel extends CmsContentsModel
{

    /* field */
    /** 변수 */
    private Contents contentsFieldSet = null;


    /**
     * @brief 변수 반환
     * @return Contents
     */
    public Contents getContentsFieldSet() {
        // Null until setContentsFieldSet is called.
        return contentsFieldSet;
    }


    /**
     * @brief 변수 설정
     */
    public void setContentsFieldSet(Contents contents) {
        // Stored by reference, so later changes to the Contents object show through this model.
        this.contentsFieldSet = contents;
    }


    /**
     * @brief item pack 상세 정보 model
     */
    public class Contents
    {
        /* field */
        /** Item Pack Name */
        private String title_KOR = null;


        /** Item Pack Description */
        private String description_KOR = null;


        /** Item Pack Thumb */
        private CmsContentsImageFile itemPackThumb = null;


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getTitle_KOR() {
            // Null until it is set; callers showing the pack name should handle a missing title.
            return title_KOR;
        }


        /**
         * @brief 변수 설정
         */
        public void setTitle_KOR(String title_KOR) {
            this.title_KOR = title_KOR;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getDescription_KOR() {
            // Null until it is set.
            return description_KOR;
        }


        /**
         * @brief 변수 설정
         */
        public void setDescription_KOR(String description_KOR) {
            this.description_KOR = description_KOR;
        }


        /**
         * @brief 변수 반환
         * @return CmsContentsImageFile
         */
        public CmsContentsImageFile getItemPackThumb() {
            // Null until it is set; this holds the thumbnail image file for the item pack.
            return itemPackThumb;
        }


        /**
         * @brief 변수 설정
         */
        public void setItemPackThumb(CmsContentsImageFile itemPackThumb) {
            this.itemPackThumb = itemPackThumb;
        }
    }// end of Contents class
}// end of CmsItemModel class
