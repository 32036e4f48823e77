/*
 * Turns a CMS content model of type T into the URL of one of its images.
 */
package com.velsanex.starphotoeditor.shop.provider.item;

import com.renvenix.cms.server.network.model.CmsContentsModel;

public interface ImageUrlSupplyable<T extends CmsContentsModel> {
    public abstract String getImageUrl(T targetModel);
}
