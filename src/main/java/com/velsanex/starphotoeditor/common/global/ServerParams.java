/*
 * Holds string constants for a content server: the host, request paths, key names with their
 * expected values, content and service ids, and a separate sample server.
 */
package com.velsanex.starphotoeditor.common.global;

public class ServerParams {
	
	// 디버깅용 데이터 모음
	public static final boolean isDebug = false;
	
	/**
	 * API paths below are appended to this host. The system property starphotoeditor.cms.host
	 * replaces it; it is read once, when this class initialises.
	 */
	public static final String SERVER_HOST = System.getProperty("starphotoeditor.cms.host", "http://content.example");
	/**
	 * Each path starts with a slash, and the default host has no trailing slash, so the two join
	 * into one well-formed address.
	 */
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_LIST = "/requestContentsList.do";
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_DESC = "/requestContentsDesc.do";
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_URL = "/requestContentsURL.do";
	/**
	 * Key names for the contents-URL request; PURCHASE_DATA maps to the key purchaseNo, not
	 * purchaseData.
	 */
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_SERVICE_ID = "serviceId";
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_CONTENTS_ID = "contentsId";
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_PURCHASE_FLAG = "purchaseFlag";
	public static final String SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_PURCHASE_DATA = "purchaseNo";
	
	/**
	 * A constant with a double underscore holds a value of the key named before it; the yes value
	 * here is lowercase y.
	 */
	public static final String COLUMN_NOTI_DATE = "date";
	public static final String COLUMN_NOTI_OPEN = "pushOK";
	public static final String COLUMN_NOTI_OPEN__YES = "y";
	
	/**
	 * Values SHOP and MAIN go with the banner_type key.
	 */
	public static final String COLUMN_PROMOTION_BANNER_TYPE = "banner_type";
	public static final String COLUMN_PROMOTION_BANNER_TYPE__SHOP = "SHOP";
	public static final String COLUMN_PROMOTION_BANNER_TYPE__MAIN = "MAIN";
	
	/**
	 * The shop open flag uses uppercase Y and N, unlike the lowercase y of COLUMN_NOTI_OPEN__YES,
	 * so the two cannot be swapped.
	 */
	public static final String COLUMN_SHOPCONTENTS_PID = "pId";
	public static final String COLUMN_SHOPCONTENTS_BADGE = "badge";	
	public static final String COLUMN_SHOPCONTENTS_BADGE__NEW = "NEW";	
	public static final String COLUMN_SHOPCONTENTS_BADGE__HOT = "HOT";
	public static final String COLUMN_SHOPCONTENTS_BADGE__NONE = "NONE";
	public static final String COLUMN_SHOPCONTENTS_OPEN = "open";
	public static final String COLUMN_SHOPCONTENTS_OPEN__YES = "Y";
	public static final String COLUMN_SHOPCONTENTS_OPEN__NO = "N";

	/**
	 * The none value here is mixed-case None, which differs from the badge value NONE.
	 */
	public static final String COLUMN_SHOPCONTENTS_SELL_COUNTRY = "sell_country";
	public static final String COLUMN_SHOPCONTENTS_SELL_COUNTRY_NONE = "None";
	
	public static final String COLUMN_MODIFY_DATE = "modifyDate";
	// contents id
	public static final String SERVER_HOST_ID_CONTENT_SHOPCONTENT = "519db041e4b09a942fa2c69b";
	public static final String SERVER_HOST_ID_CONTENT_VERSION = "519dfd34e4b09a942fa2c6a1";
	public static final String SERVER_HOST_ID_CONTENT_NOTICE = "519d763ce4b09a942fa2c699";
	public static final String SERVER_HOST_ID_CONTENT_PROMOTION = "519d8a17e4b09a942fa2c69a";
	// service id
	public static final String SERVER_HOST_ID_SERVICE = "YOUR_SERVICE_ID";
	
	/**
	 * The sample host and paths are fixed strings that the system property does not change; the
	 * two paths equal the main API paths.
	 */
	public static final String SAMPLE_SERVER_HOST = "http://sample.example";
	public static final String SAMPLE_CMS_URL_REQUEST_CONTENTS_LIST = "/requestContentsList.do";
	public static final String SAMPLE_CMS_URL_REQUEST_CONTENTS_DESC = "/requestContentsDesc.do";
	public static final String SAMPLE_CMS_URL_PARAMS_ITEM_OPEN_DATE = "open_date";
	public static final String SAMPLE_CMS_URL_PARAMS_ITEM_TITLE_KO = "title_KOR";
	public static final String SAMPLE_CMS_URL_PARAMS_ITEM_DESC_KO = "description_KOR";
	public static final String SAMPLE_CMS_SERVICE_ID = "YOUR_SERVICE_ID";
	public static final String SAMPLE_CMS_ITEM_CONTENTS_TYPE_ID = "509a21dce4b091bbed18d4f3";
}
