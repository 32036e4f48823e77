package com.velsanex.starphotoeditor.common.model.response;

import com.velsanex.starphotoeditor.common.model.contents.CmsVersionModel;
import com.renvenix.cms.server.network.model.CmsGetContentsListModel;

import java.util.List;

/**
 * @brief   [CMS] 버전체크
 */
public class CmsVersionListInfoModel extends CmsGetContentsListModel
{

    /* field */
    /** 변수 */
    private List<CmsVersionModel> contents = null;


    /**
     * @brief 변수 반환
     * @return List
     */
    public List<CmsVersionModel> getContents() {
        // Null until setContents is called; callers need to handle that separately from an empty
        // list.
        return contents;
    }


    /**
     * @brief 변수 설정
     */
    public void setContents(List<CmsVersionModel> contents) {
        this.contents = contents;
    }
}// end of CmsVersionListInfoModel class
