package com.velsanex.starphotoeditor.shop.model.list;

import com.renvenix.cms.server.network.model.CmsGetContentsModel;

/**
 * Response to the contents URL request: the private and public contents domains.
 */
public class CmsShopDomainModel extends CmsGetContentsModel {
}
