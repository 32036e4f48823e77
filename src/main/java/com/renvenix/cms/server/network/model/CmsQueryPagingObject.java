/*
 * Holds a list query's page number and size; both stay 0 until set, which is not a valid 1-based
 * page.
 */
package com.renvenix.cms.server.network.model;

/**
 * Page of a list query, 1-based.
 */
public class CmsQueryPagingObject {

	private int pageNum = 0;
	private int pageSize = 0;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
