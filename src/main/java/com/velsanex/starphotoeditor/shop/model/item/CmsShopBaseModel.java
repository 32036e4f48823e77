/*
 * Shared base for shop CMS models that turns image file paths into URLs using one of two domains
 * held in static fields. It also hands locale-specific getters to ModelUtil, which looks them up
 * on the model's own runtime class. The domains are global to all models and must be set through
 * the static setters before URLs are built.
 */
package com.velsanex.starphotoeditor.shop.model.item;

import android.text.TextUtils;

import com.velsanex.starphotoeditor.shop.model.ModelUtil;
import com.renvenix.cms.server.network.model.CmsContentsImageFile;
import com.renvenix.cms.server.network.model.CmsContentsModel;

public class CmsShopBaseModel extends CmsContentsModel {
	
	public String getDomain(boolean isAuthUrl) {
		return isAuthUrl ? getPrivateDomain() : getPublicDomain();
	}

	/**
	 * No separator is added: domain "D/" and path "a.png" give "D/a.png"; an empty or null path
	 * gives null.
	 */
	public String getFileUrl(CmsContentsImageFile cmsContentsImageFile) {
		if(TextUtils.isEmpty(cmsContentsImageFile.getFilePath()))
			return null;
		
		return new StringBuilder(String.valueOf(getDomain(cmsContentsImageFile.isAuth())))
		.append(cmsContentsImageFile.getFilePath()).toString();
	}
	
	public Object callLocaleMethod(String methodName) {
		return ModelUtil.callGetterMethod(this, methodName);
	}
	
	private static String privateDomain;
	private static String publicDomain;

	public static String getPublicDomain() {
		return publicDomain;
	}

	public static void setPublicDomain(String publicDomain) {
		CmsShopBaseModel.publicDomain = publicDomain;
	}

	public static String getPrivateDomain() {
		return privateDomain;
	}

	public static void setPrivateDomain(String privateDomain) {
		CmsShopBaseModel.privateDomain = privateDomain;
	}

	private static final String TAG = CmsShopItemModel.class.getSimpleName();

	public static final CmsContentsImageFile NULL_CMS_CONTENTS_IMAGE_FILE = new CmsContentsImageFile();
}
