/*
 * Response model for a single-content request that adds only the private and public content
 * domains to HttpResponseData; each stays null when the response omits it.
 */
package com.renvenix.cms.server.network.model;

public class CmsGetContentsModel extends HttpResponseData {

	private String privateContentsDomain = null;
	private String publicContentsDomain = null;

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

}
