/*
 * Response model for a content-list request, holding the private and public content domains, a
 * total count and a CmsQueryModel; RespDataParser fills whichever fields the JSON carries and
 * leaves the rest at their defaults.
 */
package com.renvenix.cms.server.network.model;

public class CmsGetContentsListModel extends HttpResponseData {

	private String privateContentsDomain = null;
	private String publicContentsDomain = null;

	/**
	 * Stays 0 when the response has no totalCount.
	 */
	private long totalCount = 0l;
	private CmsQueryModel query = null;

	public String getPrivateContentsDomain() {
		return privateContentsDomain;
	}

	public void setPrivateContentsDomain(String privateContentsDomain) {
		this.privateContentsDomain = privateContentsDomain;
	}

	public String getPublicContentsDomain() {
		return publicContentsDomain;
	}

	public void setPublicContentsDomain(String publicContentsDomain) {
		this.publicContentsDomain = publicContentsDomain;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public CmsQueryModel getQuery() {
		return query;
	}

	public void setQuery(CmsQueryModel query) {
		this.query = query;
	}

}
