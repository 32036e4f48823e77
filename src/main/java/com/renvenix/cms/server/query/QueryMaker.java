/*
 * Collects filter conditions, sort orders and paging settings and serialises them into a
 * URL-encoded JSON string for CmsRequester's filter parameter. getQuery builds the JSON only when
 * at least one part is present: a non-empty condition list, a non-empty order list, or a page
 * number and page size that are both above zero. The setters replace the lists outright, and a
 * null list is treated as absent.
 */
package com.renvenix.cms.server.query;

import com.renvenix.cms.server.network.model.CmsQueryOrderByObject;
import com.renvenix.cms.server.network.model.CmsQueryQueryObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMaker {
	/**
	 * Key names in the JSON sent to the server; QUERY_FIELD and ORDER_BY_FIELD share the name
	 * "field" but go into different objects.
	 */
	private static final String TYPE = "queryType";
	private static final String QUERY = "query";
	private static final String QUERY_PREFIX = "prefix";
	private static final String QUERY_FIELD = "field";
	private static final String QUERY_VALUE = "value";
	private static final String QUERY_OPERATION = "operation";
	private static final String ORDER_BY_LIST = "orderByList";
	private static final String ORDER_BY_FIELD = "field";
	private static final String ORDER_BY_ORDER_TYPE = "orderType";
	private static final String PAGING = "paging";
	private static final String PAGING_PAGE_NUM = "pageNum";
	private static final String PAGING_PAGE_SIZE = "pageSize";

	private String queryType = "C";
	/**
	 * Both lists start empty and change only through the setters, so a new QueryMaker with no
	 * paging builds no filter.
	 */
	private List<CmsQueryQueryObject> queryList = new ArrayList<CmsQueryQueryObject>();
	private List<CmsQueryOrderByObject> orderByList = new ArrayList<CmsQueryOrderByObject>();
	private int pageNum = 0;
	private int pageSize = 0;

	public QueryMaker() {

	}

	public QueryMaker(int pageNum, int pageSize) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list appear in getQuery; null
	 * counts as no conditions.
	 */
	public void setQueryList(List<CmsQueryQueryObject> queryList) {
		this.queryList = queryList;
	}

	public void setOrderByList(List<CmsQueryOrderByObject> orderByList) {
		this.orderByList = orderByList;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Query를 반환 한다.
	 * 
	 * @return Query
	 * @throws JSONException
	 */
	protected String getQuery() throws JSONException,
			UnsupportedEncodingException {
		String ret = "";

		// Example: pageNum 2 with pageSize 0 and both lists empty fails all three tests, so "" is
		// returned.
		if ((this.queryList != null && this.queryList.size() > 0)
				|| (this.orderByList != null && this.orderByList.size() > 0)
				|| (this.pageNum > 0 && this.pageSize > 0)) {

			JSONObject jsonObject = new JSONObject();

			// #1 TYPE Setting
			jsonObject.put(TYPE, this.queryType);

			// #2 Query Setting
			if (this.queryList != null && this.queryList.size() > 0) {
				JSONArray jsonQueryArray = new JSONArray();
				for (CmsQueryQueryObject queryObject : this.queryList) {
					JSONObject jsonQueryObject = new JSONObject();
					// org.json drops a key whose value is null, so a condition with no prefix is
					// sent without that key.
					jsonQueryObject.put(QUERY_PREFIX, queryObject.getPrefix());
					jsonQueryObject.put(QUERY_FIELD, queryObject.getField());
					jsonQueryObject.put(QUERY_VALUE, queryObject.getValue());
					jsonQueryObject.put(QUERY_OPERATION,
							queryObject.getOperation());
					jsonQueryArray.put(jsonQueryObject);
				}
				jsonObject.put(QUERY, jsonQueryArray);
			}

			// #3 OrderBy Setting
			if (this.orderByList != null && this.orderByList.size() > 0) {
				JSONArray jsonOrderByArray = new JSONArray();
				for (CmsQueryOrderByObject orderByObject : this.orderByList) {
					JSONObject jsonOrderByObject = new JSONObject();
					jsonOrderByObject.put(ORDER_BY_FIELD,
							orderByObject.getField());
					jsonOrderByObject.put(ORDER_BY_ORDER_TYPE,
							orderByObject.getOrderType());
					jsonOrderByArray.put(jsonOrderByObject);
				}
				jsonObject.put(ORDER_BY_LIST, jsonOrderByArray);
			}

			// #4 Paging Setting
			if (this.pageNum > 0 && this.pageSize > 0) {
				JSONObject jsonPagingObject = new JSONObject();
				jsonPagingObject.put(PAGING_PAGE_NUM, this.pageNum);
				jsonPagingObject.put(PAGING_PAGE_SIZE, this.pageSize);
				jsonObject.put(PAGING, jsonPagingObject);
			}
			// Form-encodes the whole JSON, so {"queryType":"C"} becomes
			// %7B%22queryType%22%3A%22C%22%7D, ready to follow filter= in CmsRequester.
			ret = URLEncoder.encode(jsonObject.toString(), "UTF-8");
		}
		return ret;
	}

}
