/*
 * Holds one sort key of a list query, the field and its direction, as NetworkHelper builds with
 * the modify date and DESC to list newest first.
 */
package com.renvenix.cms.server.network.model;

/**
 * Sort field of a list query; orderType is ASC or DESC.
 */
public class CmsQueryOrderByObject {

	private String field = null;
	private String orderType = null;

	public CmsQueryOrderByObject() {
	}

	public CmsQueryOrderByObject(String field, String orderType) {
		this.field = field;
		this.orderType = orderType;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
