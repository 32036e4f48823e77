package com.velsanex.starphotoeditor.common.model.response;

import com.velsanex.starphotoeditor.common.model.contents.CmsItemModel;
import com.renvenix.cms.server.network.model.CmsGetContentsListModel;

import java.util.List;

/**
 * @brief   [CMS] 아이템 리스트 정보
 */
public class CmsItemListInfoModel extends CmsGetContentsListModel
{

    /* field */
    /** 변수 */
    private List<CmsItemModel> contents = null;


    /**
     * @brief 변수 반환
     * @return List
     */
    public List<CmsItemModel> getContents() {
        // Null until setContents is called; callers need to handle that separately from an empty
        // list.
        return contents;
    }


    /**
     * @brief 변수 설정
     */
    public void setContents(List<CmsItemModel> contents) {
        this.contents = contents;
    }
}// end of CmsItemListInfoModel class
