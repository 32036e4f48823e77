package com.velsanex.starphotoeditor.common.controller;

import com.velsanex.starphotoeditor.common.global.ServerParams;
import com.velsanex.starphotoeditor.common.util.UrlParameterBuilder;
import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.internal.AsyncHttpRequest;
import com.renvenix.cms.server.network.model.CmsQueryOrderByObject;
import com.renvenix.cms.server.network.model.CmsQueryQueryObject;
import com.renvenix.cms.server.query.CmsRequester;
import com.renvenix.cms.server.query.QueryMaker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Requests to the content server named in ServerParams. Each one is sent with AsyncHttpRequest,
 * and its handler parses the answer on the main thread.
 */
public class NetworkHelper {

	/**
	 * A content matches only when every condition holds.
	 */
	private static final String QUERY_PREFIX_AND = "AND";
	/**
	 * The field must equal the value.
	 */
	private static final String QUERY_OPERATION_EQUAL = "EQ";
	/**
	 * The value is a list, and any of its values matches.
	 */
	private static final String QUERY_OPERATION_IN = "IN";
	/**
	 * With COLUMN_MODIFY_DATE, this puts the newest first.
	 */
	private static final String ORDER_TYPE_DESC = "DESC";

	/**
	 * Static helpers only; no instances.
	 */
	private NetworkHelper() {
	}

	/**
	 * Open notices, newest first.
	 */
	public static void getNotiList(int pageNum, int pageSize, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		QueryMaker queryMaker = new QueryMaker(pageNum, pageSize);
		queryMaker.setQueryList(condition(ServerParams.COLUMN_NOTI_OPEN, ServerParams.COLUMN_NOTI_OPEN__YES));
		queryMaker.setOrderByList(newestFirst());
		requestList(ServerParams.SERVER_HOST_ID_CONTENT_NOTICE, queryMaker, handler);
	}

	/**
	 * The newest version entry only.
	 */
	public static void getVersionInfo(HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		// Page 1 of size 1, newest first, so only the latest entry comes back.
		QueryMaker queryMaker = new QueryMaker(1, 1);
		queryMaker.setOrderByList(newestFirst());
		requestList(ServerParams.SERVER_HOST_ID_CONTENT_VERSION, queryMaker, handler);
	}

	/**
	 * Open shop items, newest first, so that pages of the same size follow one another.
	 */
	public static void getShopItemList(int page, int pageSize, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		QueryMaker queryMaker = new QueryMaker(page, pageSize);
		queryMaker.setQueryList(condition(ServerParams.COLUMN_SHOPCONTENTS_OPEN, ServerParams.COLUMN_SHOPCONTENTS_OPEN__YES));
		queryMaker.setOrderByList(newestFirst());
		requestList(ServerParams.SERVER_HOST_ID_CONTENT_SHOPCONTENT, queryMaker, handler);
	}

	/**
	 * The shop items of the given product ids, open or not. The ids go as a JSONArray, which
	 * QueryMaker writes as a JSON list.
	 */
	public static void getShopItemList(List<String> ids, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		// The page size equals the number of ids, so all matches fit on one page. For 3 ids this
		// is page 1 of size 3.
		QueryMaker queryMaker = new QueryMaker(1, ids.size());
		queryMaker.setQueryList(condition(ServerParams.COLUMN_SHOPCONTENTS_PID, new JSONArray(ids)));
		queryMaker.setOrderByList(newestFirst());
		requestList(ServerParams.SERVER_HOST_ID_CONTENT_SHOPCONTENT, queryMaker, handler);
	}

	public static void getShopItem(String id, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		// No order is set, since one product id picks out one item.
		QueryMaker queryMaker = new QueryMaker(1, 1);
		queryMaker.setQueryList(condition(ServerParams.COLUMN_SHOPCONTENTS_PID, id));
		requestList(ServerParams.SERVER_HOST_ID_CONTENT_SHOPCONTENT, queryMaker, handler);
	}

	/**
	 * Promotion banners of one type (ServerParams.COLUMN_PROMOTION_BANNER_TYPE__*), newest first.
	 */
	public static void getBannerItemList(String bannerType, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		// No page is given, so QueryMaker's own paging applies.
		QueryMaker queryMaker = new QueryMaker();
		queryMaker.setQueryList(condition(ServerParams.COLUMN_PROMOTION_BANNER_TYPE, bannerType));
		queryMaker.setOrderByList(newestFirst());
		requestList(ServerParams.SERVER_HOST_ID_CONTENT_PROMOTION, queryMaker, handler);
	}

	/**
	 * Asks for the contents domains of a purchase. The caller passes no product id: it is inside
	 * purchaseNo, so the request names the shop contents as its contentsId.
	 */
	public static void getContentUrl(int purchaseFlag, String purchaseNo, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		UrlParameterBuilder builder = new UrlParameterBuilder(ServerParams.SERVER_HOST + ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_URL);
		builder.add(ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_SERVICE_ID, ServerParams.SERVER_HOST_ID_SERVICE);
		builder.add(ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_CONTENTS_ID, ServerParams.SERVER_HOST_ID_CONTENT_SHOPCONTENT);
		builder.add(ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_PURCHASE_FLAG, purchaseFlag);
		// purchaseNo goes into the URL, so it is encoded as UTF-8 first.
		builder.add(ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_URL_COLUMN_PURCHASE_DATA, URLEncoder.encode(purchaseNo, "UTF-8"));
		AsyncHttpRequest.post(builder.toString(), handler);
	}

	private static void requestList(String contentsTypeId, QueryMaker queryMaker, HttpRespParseHandler handler)
			throws UnsupportedEncodingException, JSONException {
		// Every list request goes to the same host, API and service. Only the contents type id
		// tells them apart.
		CmsRequester requester = new CmsRequester(ServerParams.SERVER_HOST, ServerParams.SERVER_HOST_API_REQUEST_CONTENTS_LIST,
				ServerParams.SERVER_HOST_ID_SERVICE, contentsTypeId, queryMaker);
		AsyncHttpRequest.post(requester.getCmsListRequester(), handler);
	}

	private static List<CmsQueryQueryObject> condition(String field, Object value) {
		List<CmsQueryQueryObject> queryList = new ArrayList<CmsQueryQueryObject>();
		// A JSONArray value becomes IN, and anything else EQ. A plain List is not a JSONArray, so
		// it must be wrapped to match any of its values.
		queryList.add(new CmsQueryQueryObject(QUERY_PREFIX_AND, field, value,
				value instanceof JSONArray ? QUERY_OPERATION_IN : QUERY_OPERATION_EQUAL));
		return queryList;
	}

	private static List<CmsQueryOrderByObject> newestFirst() {
		List<CmsQueryOrderByObject> orderByList = new ArrayList<CmsQueryOrderByObject>();
		orderByList.add(new CmsQueryOrderByObject(ServerParams.COLUMN_MODIFY_DATE, ORDER_TYPE_DESC));
		return orderByList;
	}
}
