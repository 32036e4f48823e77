/*
 * Carries shop item entries from a CMS contents-list response as a typed contents list, on top of
 * whatever CmsGetContentsListModel already provides.
 */
package com.velsanex.starphotoeditor.shop.model.list;

import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.renvenix.cms.server.network.model.CmsGetContentsListModel;

import java.util.List;

public class CmsShopItemListModel extends CmsGetContentsListModel {
	
	private List<CmsShopItemModel> contents;

	public List<CmsShopItemModel> getContents() {
		return contents;
	}

	public void setContents(List<CmsShopItemModel> contents) {
		this.contents = contents;
	}
	
	
}
