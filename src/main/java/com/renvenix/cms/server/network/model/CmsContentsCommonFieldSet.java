package com.renvenix.cms.server.network.model;

/**
 * Fields every content has; modifyDate is epoch milliseconds.
 */
public class CmsContentsCommonFieldSet {

	/**
	 * Stays 0 until a date is set.
	 */
	private long modifyDate = 0L;

	public long getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}
}
