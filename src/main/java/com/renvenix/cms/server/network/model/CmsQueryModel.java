/*
 * Bean for a query: a type, a list of conditions, one order-by object and a paging object, with
 * everything but the type starting null.
 */
package com.renvenix.cms.server.network.model;

import java.util.List;

public class CmsQueryModel {

	/**
	 * Defaults to "C", the same default QueryMaker starts with.
	 */
	private String queryType = "C";
	private List<CmsQueryQueryObject> query = null;
	private CmsQueryOrderByObject orderBy = null;
	private CmsQueryPagingObject paging = null;

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public List<CmsQueryQueryObject> getQuery() {
		return query;
	}

	public void setQuery(List<CmsQueryQueryObject> query) {
		this.query = query;
	}

	public CmsQueryOrderByObject getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(CmsQueryOrderByObject orderBy) {
		this.orderBy = orderBy;
	}

	public CmsQueryPagingObject getPaging() {
		return paging;
	}

	public void setPaging(CmsQueryPagingObject paging) {
		this.paging = paging;
	}

}
