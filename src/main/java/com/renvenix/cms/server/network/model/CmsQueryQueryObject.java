/*
 * Holds one condition of a list query: how it joins the others (prefix), the field, the value and
 * the comparison (operation). NetworkHelper fills it with prefix AND and operation EQ for a single
 * value, or IN when the value is a JSONArray.
 */
package com.renvenix.cms.server.network.model;

/**
 * One condition of a list query; a list value means any of its values.
 */
public class CmsQueryQueryObject {

	private String prefix = null;
	private String field = null;
	/**
	 * Typed Object so it can carry either one value or a JSONArray of values.
	 */
	private Object value = null;
	private String operation = null;

	public CmsQueryQueryObject() {
	}

	public CmsQueryQueryObject(String prefix, String field, Object value, String operation) {
		this.prefix = prefix;
		this.field = field;
		this.value = value;
		this.operation = operation;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
