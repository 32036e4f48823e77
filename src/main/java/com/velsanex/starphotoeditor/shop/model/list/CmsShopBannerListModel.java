/*
 * Carries shop banner entries from a CMS contents-list response as a typed contents list, on top
 * of whatever CmsGetContentsListModel already provides.
 */
package com.velsanex.starphotoeditor.shop.model.list;

import com.velsanex.starphotoeditor.shop.model.item.CmsShopBannerModel;
import com.renvenix.cms.server.network.model.CmsGetContentsListModel;

import java.util.List;

public class CmsShopBannerListModel extends CmsGetContentsListModel {
	
	private List<CmsShopBannerModel> contents;

	public List<CmsShopBannerModel> getContents() {
		return contents;
	}

	public void setContents(List<CmsShopBannerModel> contents) {
		this.contents = contents;
	}
	
	
}
