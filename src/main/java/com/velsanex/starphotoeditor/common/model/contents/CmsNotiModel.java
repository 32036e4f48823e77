package com.velsanex.starphotoeditor.common.model.contents;

import com.renvenix.cms.server.network.model.CmsContentsModel;

/**
 * @brief   CmsNotiModel.java
 */
public class CmsNotiModel extends CmsContentsModel
{

    /* field */
    /** 변수 */
    private Contents contentsFieldSet = null;


    /**
     * @brief 변수 반환
     * @return Contents
     */
    public Contents getContentsFieldSet() {
        // Null until setContentsFieldSet is called, so callers must check before reading the
        // notice fields.
        return contentsFieldSet;
    }


    /**
     * @brief 변수 설정
     */
    public void setContentsFieldSet(Contents contents) {
        this.contentsFieldSet = contents;
    }


    /**
     * @brief notify 상세 정보 model
     */
    public class Contents
    {
        /* field */
        /** Noti Read Flag */
        private boolean isCheck = false;


        /** English Title */
        private String title_en = null;


        /** English Notify */
        private String notice_en = null;


        /** Korean Title */
        private String title_ko = null;


        /** Korean Notify */
        private String notice_ko = null;


        /** Japanese Title */
        private String title_jp = null;


        /** Japanese Notify */
        private String notice_jp = null;


        /** Date */
        private long date = 0;


        /**
         * @brief 변수 반환
         * @return boolean
         */
        public boolean isCheck() {
            // Defaults to false until setCheck(true) is called.
            return isCheck;
        }


        /**
         * @brief 변수 설정
         */
        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getTitle_en() {
            // Each language has its own title and notice pair, and any of them may be null if that
            // language was never set.
            return title_en;
        }


        /**
         * @brief 변수 설정
         */
        public void setTitle_en(String title_en) {
            this.title_en = title_en;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getNotice_en() {
            return notice_en;
        }


        /**
         * @brief 변수 설정
         */
        public void setNotice_en(String notice_en) {
            this.notice_en = notice_en;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getTitle_ko() {
            return title_ko;
        }


        /**
         * @brief 변수 설정
         */
        public void setTitle_ko(String title_ko) {
            this.title_ko = title_ko;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getNotice_ko() {
            return notice_ko;
        }


        /**
         * @brief 변수 설정
         */
        public void setNotice_ko(String notice_ko) {
            this.notice_ko = notice_ko;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getTitle_jp() {
            return title_jp;
        }


        /**
         * @brief 변수 설정
         */
        public void setTitle_jp(String title_jp) {
            this.title_jp = title_jp;
        }


        /**
         * @brief 변수 반환
         * @return String
         */
        public String getNotice_jp() {
            return notice_jp;
        }


        /**
         * @brief 변수 설정
         */
        public void setNotice_jp(String notice_jp) {
            this.notice_jp = notice_jp;
        }


        /**
         * @brief 변수 반환
         * @return long
         */
        public long getDate() {
            // Defaults to 0 when no date has been set, so 0 means unset rather than a real time.
            return date;
        }


        /**
         * @brief 변수 설정
         */
        public void setDate(long date) {
            this.date = date;
        }
    }// end of Contents class
}// end of CmsNotiModel class
