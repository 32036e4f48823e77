package com.velsanex.starphotoeditor.common.model.response;

import com.velsanex.starphotoeditor.common.model.contents.CmsNotiModel;
import com.renvenix.cms.server.network.model.CmsGetContentsListModel;

import java.util.List;

/**
 * @brief   [CMS] Noti 리스트 정보
 */
public class CmsNotiListInfoModel extends CmsGetContentsListModel
{

    /* field */
    /** 변수 */
    private List<CmsNotiModel> contents = null;


    /**
     * @brief 변수 반환
     * @return List
     */
    public List<CmsNotiModel> getContents() {
        // Null until setContents is called; callers need to handle that separately from an empty
        // list.
        return contents;
    }


    /**
     * @brief 변수 설정
     */
    public void setContents(List<CmsNotiModel> contents) {
        this.contents = contents;
    }
}// end of CmsNotiListInfoModel class
