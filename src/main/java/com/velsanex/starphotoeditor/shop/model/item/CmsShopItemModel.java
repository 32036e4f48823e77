/*
 * Describes one shop item from the CMS: category, product id, badge, images, open flag and date,
 * and per-language titles, descriptions and prices, all in a nested field set that the public
 * getters read. Titles, descriptions and prices for the current language are fetched by reflective
 * calls to suffixed getters. A currency format chosen at construction turns prices into text.
 * getState recomputes the purchase state on every call from the owned and buying flags set by
 * callers, the current price and the discount test.
 */
package com.velsanex.starphotoeditor.shop.model.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.shop.model.ModelUtil;
import com.renvenix.cms.server.network.model.CmsContentsImageFile;

import java.text.NumberFormat;
import java.util.Locale;

public class CmsShopItemModel extends CmsShopBaseModel {
	
	/**
	 * updateState checks states in this order: owned content first, then buying, free and normal,
	 * each split by discount; UNKNOWN marks the empty field set.
	 */
	public static enum PurchaseState {

		HASCONTENT, BUYING_NODISCOUNT, BUYING_DISCOUNT, FREE_NODISCOUNT, FREE_DISCOUNT, NORMAL_NODISCOUNT, NORMAL_DISCOUNT, UNKNOWN
	}

	public static enum Category {
		KPOPSTAR, CHARACTER, DESIGN, PACKAGE, ETC
	}

	public static enum Badge {
		_1_NEW, _2_HOT, _3_NONE
	}

	/**
	 * Image fields start as the shared empty image file so URL getters have an object to read;
	 * prices start at 0.0 and open at null.
	 */
	public static class ContentsFieldSet {
		private Category category;
		private String pId;
		private String title_ko;
		private String title_en;
		private String title_ja;
		private String description_ko;
		private String description_en;
		private String description_ja;
		private double orgPrice_ko;
		private double curPrice_ko;
		private double orgPrice_en;
		private double curPrice_en;
		private Badge badge;
		private CmsContentsImageFile itemPackThumb = NULL_CMS_CONTENTS_IMAGE_FILE;
		private CmsContentsImageFile thumbnail = NULL_CMS_CONTENTS_IMAGE_FILE;
		private CmsContentsImageFile preview_image = NULL_CMS_CONTENTS_IMAGE_FILE;
		private long open_date;
		private CmsContentsImageFile pFile = NULL_CMS_CONTENTS_IMAGE_FILE;
		private String open;

		public Category getCategory() {
			return category;
		}

		public void setCategory(Category category) {
			this.category = category;
		}

		public String getpId() {
			return pId;
		}

		public void setpId(String pId) {
			this.pId = pId;
		}

		public String getTitle_ko() {
			return title_ko;
		}

		public void setTitle_ko(String title_ko) {
			this.title_ko = title_ko;
		}

		public String getTitle_en() {
			return title_en;
		}

		public void setTitle_en(String title_en) {
			this.title_en = title_en;
		}

		public String getTitle_ja() {
			return title_ja;
		}

		public void setTitle_ja(String title_ja) {
			this.title_ja = title_ja;
		}

		public String getDescription_ko() {
			return description_ko;
		}

		public void setDescription_ko(String description_ko) {
			this.description_ko = description_ko;
		}

		public String getDescription_en() {
			return description_en;
		}

		public void setDescription_en(String description_en) {
			this.description_en = description_en;
		}

		public String getDescription_ja() {
			return description_ja;
		}

		public void setDescription_ja(String description_ja) {
			this.description_ja = description_ja;
		}

		public double getOrgPrice_ko() {
			return orgPrice_ko;
		}

		public void setOrgPrice_ko(double orgPrice_ko) {
			this.orgPrice_ko = orgPrice_ko;
		}

		public double getCurPrice_ko() {
			return curPrice_ko;
		}

		public void setCurPrice_ko(double curPrice_ko) {
			this.curPrice_ko = curPrice_ko;
		}

		public double getOrgPrice_en() {
			return orgPrice_en;
		}

		public void setOrgPrice_en(double orgPrice_en) {
			this.orgPrice_en = orgPrice_en;
		}

		public double getCurPrice_en() {
			return curPrice_en;
		}

		public void setCurPrice_en(double curPrice_en) {
			this.curPrice_en = curPrice_en;
		}

		public Badge getBadge() {
			return badge;
		}

		public void setBadge(Badge badge) {
			this.badge = badge;
		}

		public CmsContentsImageFile getItemPackThumb() {
			return itemPackThumb;
		}

		public void setItemPackThumb(CmsContentsImageFile itemPackThumb) {
			this.itemPackThumb = itemPackThumb;
		}

		public CmsContentsImageFile getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(CmsContentsImageFile thumbnail) {
			this.thumbnail = thumbnail;
		}

		public CmsContentsImageFile getPreview_image() {
			return preview_image;
		}

		public void setPreview_image(CmsContentsImageFile preview_image) {
			this.preview_image = preview_image;
		}

		public long getOpen_date() {
			return open_date;
		}

		public void setOpen_date(long open_date) {
			this.open_date = open_date;
		}

		public CmsContentsImageFile getpFile() {
			return pFile;
		}

		public void setpFile(CmsContentsImageFile pFile) {
			this.pFile = pFile;
		}

		public String getOpen() {
			return open;
		}

		public void setOpen(String open) {
			this.open = open;
		}
	}

	/**
	 * ContentsFieldSet doesn't override equals, so only the shared empty set itself counts as
	 * empty. Example on a Korean locale: an item that is not owned and not being bought, with
	 * current price 0 and original price 3000, gives FREE_DISCOUNT; an owned item is HASCONTENT
	 * whatever its prices.
	 */
	public void updateState() {
		if (contentsFieldSet.equals(NULL_CONTENTS_FIELD_SET)) {
			state = PurchaseState.UNKNOWN;
		} else {
			if (hasContent()) {
				state = PurchaseState.HASCONTENT;
			} else if (isBuying()) {
				if (isDiscount()) {
					state = PurchaseState.BUYING_DISCOUNT;
				} else {
					state = PurchaseState.BUYING_NODISCOUNT;
				}
			} else if (isFree()) {
				if (isDiscount()) {
					state = PurchaseState.FREE_DISCOUNT;
				} else {
					state = PurchaseState.FREE_NODISCOUNT;
				}
			} else if (isDiscount()) {
				state = PurchaseState.NORMAL_DISCOUNT;
			} else {
				state = PurchaseState.NORMAL_NODISCOUNT;
			}
		}
	}

	/**
	 * Recomputed on each call so the result follows the latest flags and prices.
	 */
	public PurchaseState getState() {
		updateState();
		return state;
	}

	public CmsShopItemModel() {
		initailize();
	}

	private void initailize() {
		initResource();
		initCurrencyFormat();
	}

	/**
	 * Resets the flags and points at the shared empty set, so a new model reports UNKNOWN until a
	 * field set is assigned.
	 */
	private void initResource() {
		hasContent = false;
		state = PurchaseState.UNKNOWN;
		contentsFieldSet = NULL_CONTENTS_FIELD_SET;
	}

	/**
	 * Only a default locale equal to ko_KR uses its own currency with no fraction digits, so
	 * 3000.0 shows as a whole won amount. All others use US dollars with two decimals, so 1.5
	 * shows as "$1.50". The choice stays fixed even if the default locale later changes.
	 */
	private void initCurrencyFormat() {
		if (Locale.getDefault().equals(Locale.KOREA)) {
			currencyFormat = NumberFormat.getCurrencyInstance();
			currencyFormat.setMaximumFractionDigits(0);
		} else {
			currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
		}
	}

	public ContentsFieldSet getContentsFieldSet() {
		return contentsFieldSet;
	}

	public void setContentsFieldSet(ContentsFieldSet contentsFieldSet) {
		this.contentsFieldSet = contentsFieldSet;
	}

	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	public void setBuying(boolean isBuyItem) {
		this.isBuying = isBuyItem;
	}

	public String getItemPackThumbUrl() {
		return getFileUrl(contentsFieldSet.getItemPackThumb());
	}

	public String getPreview_imageUrl() {
		return getFileUrl(contentsFieldSet.getPreview_image());
	}

	public String getProductFileUrl() {
		return getFileUrl(contentsFieldSet.getpFile());
	}

	/**
	 * Reads the shared empty file when pFile was never set.
	 */
	public long getProductFileSize() {
		return contentsFieldSet.getpFile().getFileSize();
	}

	public Category getCategory() {
		return contentsFieldSet.getCategory();
	}

	public String getpId() {
		return contentsFieldSet.getpId();
	}

	public Badge getBadge() {
		return contentsFieldSet.getBadge();
	}

	public long getOpen_date() {
		return contentsFieldSet.getOpen_date();
	}

	/**
	 * Titles have ko, en and ja variants, so a Japanese default locale reads getTitle_ja, while
	 * other non-US languages without a variant fall back to getTitle_en.
	 */
	public String getTitle() {
		return (String) ModelUtil.callGetterMethod(this, "getTitle");
	}

	public String getTitle_ko() {
		return contentsFieldSet.getTitle_ko();
	}

	public String getTitle_en() {
		return contentsFieldSet.getTitle_en();
	}

	public String getTitle_ja() {
		return contentsFieldSet.getTitle_ja();
	}

	/**
	 * Carriage returns become line feeds, so "a\r\nb" turns into "a\n\nb".
	 */
	public String getDescription() {
		return ((String) ModelUtil.callGetterMethod(this, "getDescription")).replaceAll("\r", "\n");
	}

	public String getDescription_ko() {
		return contentsFieldSet.getDescription_ko();
	}

	public String getDescription_en() {
		return contentsFieldSet.getDescription_en();
	}

	public String getDescription_ja() {
		return contentsFieldSet.getDescription_ja();
	}

	public String getOrgPriceText() {
		return currencyFormat.format(getOrgPrice());
	}

	/**
	 * Boxed because the reflective call returns the primitive double result as a Double; only _ko
	 * and _en price getters exist, so a Japanese locale reads the English price.
	 */
	public Double getOrgPrice() {
		return (Double) ModelUtil.callGetterMethod(this, "getOrgPrice");
	}

	public double getOrgPrice_ko() {
		return contentsFieldSet.getOrgPrice_ko();
	}

	public double getOrgPrice_en() {
		return contentsFieldSet.getOrgPrice_en();
	}

	public String getCurPriceText() {
		return currencyFormat.format(getCurPrice());
	}

	public Double getCurPrice() {
		return (Double) ModelUtil.callGetterMethod(this, "getCurPrice");
	}

	public double getCurPrice_ko() {
		return contentsFieldSet.getCurPrice_ko();
	}

	public double getCurPrice_en() {
		return contentsFieldSet.getCurPrice_en();
	}

	/**
	 * Only the exact value "Y" counts as open; open must be non-null or equals cannot be called.
	 */
	public boolean isOpen() {
		return contentsFieldSet.getOpen().equals(VALUE_TRUE);
	}

	/**
	 * A zero or negative current price counts as free.
	 */
	public boolean isFree() {
		return getCurPrice() <= 0;
	}

	/**
	 * 할인 여부를 반환
	 * 
	 * @return 할인 가격이 없으면 true, 아니면 false
	 */
	public boolean isNoDiscount() {
		// Prices closer than half the currency's smallest unit (1 for zero fraction digits, 0.01
		// for two) round to the same shown price and count as no discount.
		return Math.abs(getOrgPrice() - getCurPrice()) < Math.pow(0.1, currencyFormat.getMaximumFractionDigits()) / 2;
	}

	/**
	 * 할인 여부를 반환
	 * 
	 * @return 할인 가격이 있으면 true, 아니면 false
	 */
	public boolean isDiscount() {
		// The threshold is half of 0.1 raised to the fraction digits: 0.5 with zero digits, so
		// 3000 against 2999.7 is no discount; 0.005 with two digits, so 1.99 against 1.49 is a
		// discount.
		return !isNoDiscount();
	}

	public boolean hasContent() {
		return hasContent;
	}

	public boolean isBuying() {
		return isBuying;
	}

	/**
	 * A null badge and _3_NONE both map to the none drawable; each call looks the drawable up
	 * again from the context's resources.
	 */
	public Drawable getBadgeDrawable(Context context) {
		Drawable badge;
		if (contentsFieldSet.getBadge() == null) {
			badge = context.getResources().getDrawable(R.drawable.shop_test_badge_none);
		} else {
			switch (contentsFieldSet.getBadge()) {
			case _1_NEW:
				badge = context.getResources().getDrawable(R.drawable.shop_test_badge_new);
				break;
			case _2_HOT:
				badge = context.getResources().getDrawable(R.drawable.shop_test_badge_hot);
				break;
			default:
				badge = context.getResources().getDrawable(R.drawable.shop_test_badge_none);
			}
		}

		return badge;
	}

	private ContentsFieldSet contentsFieldSet;

	/**
	 * Set once in the constructor; prices are chosen by the locale at call time but formatted by
	 * this fixed format.
	 */
	private NumberFormat currencyFormat;
	private boolean hasContent;
	private boolean isBuying;
	private PurchaseState state;

	private static final String VALUE_TRUE = "Y";
	private static final String VALUE_FALSE = "F";

	private static final String TAG = CmsShopItemModel.class.getSimpleName();
	/**
	 * Must stay above NULL_CMS_SHOP_ITEM_MODEL: the constructor assigns this field, and static
	 * fields initialize in order, so reversing them would give the null model a null field set.
	 */
	private static final ContentsFieldSet NULL_CONTENTS_FIELD_SET = new ContentsFieldSet();
	public static final CmsShopItemModel NULL_CMS_SHOP_ITEM_MODEL = new CmsShopItemModel();
}
