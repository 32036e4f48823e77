/*
 * Holds one CMS shop banner: image, banner and landing types, a link value, and Korean and English
 * titles and descriptions, all kept in a nested field set. Public getters delegate to that set,
 * while getTitle and getDescription pick a language variant at call time through the base class's
 * reflective lookup. Defaults are shared empty instances instead of null, so getters work on a
 * model whose fields were never set.
 */
package com.velsanex.starphotoeditor.shop.model.item;

import com.renvenix.cms.server.network.model.CmsContentsImageFile;

public class CmsShopBannerModel extends CmsShopBaseModel {
	
	public static enum Landing_Type {
		PID,
		HTMLURL
	}
	
	public static enum Banner_Type {
		MAIN,
		SHOP
	}
	
	public static class ContentsFieldSet {
		private CmsContentsImageFile banner_image = NULL_CMS_CONTENTS_IMAGE_FILE;
		private Banner_Type banner_type;
		private Landing_Type landing_type;
		private String linkValue;
		
		private String title_ko;
		private String description_ko;
		private String title_en;
		private String description_en;
		
		public CmsContentsImageFile getBanner_image() {
			return banner_image;
		}
		public void setBanner_image(CmsContentsImageFile banner_image) {
			this.banner_image = banner_image;
		}
		public Banner_Type getBanner_type() {
			return banner_type;
		}
		public void setBanner_type(Banner_Type banner_type) {
			this.banner_type = banner_type;
		}
		public Landing_Type getLanding_type() {
			return landing_type;
		}
		public void setLanding_type(Landing_Type landing_type) {
			this.landing_type = landing_type;
		}
		public String getLinkValue() {
			return linkValue;
		}
		public void setLinkValue(String linkValue) {
			this.linkValue = linkValue;
		}
		public String getTitle_ko() {
			return title_ko;
		}
		public void setTitle_ko(String title_ko) {
			this.title_ko = title_ko;
		}
		public String getDescription_ko() {
			return description_ko;
		}
		public void setDescription_ko(String description_ko) {
			this.description_ko = description_ko;
		}
		public String getTitle_en() {
			return title_en;
		}
		public void setTitle_en(String title_en) {
			this.title_en = title_en;
		}
		public String getDescription_en() {
			return description_en;
		}
		public void setDescription_en(String description_en) {
			this.description_en = description_en;
		}
	}
	
	/**
	 * Starts as the one shared empty set, so setters called on it through getContentsFieldSet
	 * would change every banner still holding the default.
	 */
	private ContentsFieldSet contentsFieldSet = NULL_CONTENTS_FIELD_SET;
	
	public ContentsFieldSet getContentsFieldSet() {
		return contentsFieldSet;
	}
	
	public void setContentsFieldSet(ContentsFieldSet contentsFieldSet) {
		this.contentsFieldSet = contentsFieldSet;
	}
	
	public String getBanner_imageUrl() {
		return getFileUrl(contentsFieldSet.getBanner_image());
	}
	
	public Banner_Type getBanner_type() {
		return contentsFieldSet.getBanner_type();
	}
	
	public Landing_Type getLanding_type() {
		return contentsFieldSet.getLanding_type();
	}
	
	public String getLinkValue() {
		return contentsFieldSet.getLinkValue();
	}
	
	/**
	 * Only _ko and _en variants exist, so a Japanese default locale finds no getTitle_ja and falls
	 * back to getTitle_en; getDescription works the same way.
	 */
	public String getTitle() {
		return (String) callLocaleMethod("getTitle");
	}
	
	public String getTitle_ko() {
		return contentsFieldSet.getTitle_ko();
	}
	
	public String getTitle_en() {
		return contentsFieldSet.getTitle_en();
	}
	
	public String getDescription() {
		return (String) callLocaleMethod("getDescription");
	}
	
	public String getDescription_ko() {
		return contentsFieldSet.getDescription_ko();
	}
	
	public String getDescription_en() {
		return contentsFieldSet.getDescription_en();
	}
	
	private static final String TAG = CmsShopBannerModel.class.getSimpleName();
	
	/**
	 * Must stay above NULL_CMS_SHOP_BANNER_MODEL: static fields initialize in order and the
	 * model's field initializer reads this one, so reversing them would leave the null model with
	 * a null field set.
	 */
	private static final ContentsFieldSet NULL_CONTENTS_FIELD_SET = new ContentsFieldSet();
	public static final CmsShopBannerModel NULL_CMS_SHOP_BANNER_MODEL = new CmsShopBannerModel();
}
