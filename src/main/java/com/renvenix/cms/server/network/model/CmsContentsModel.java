/*
 * Abstract bean for one content item: a content id, a service id, a content-type id and a common
 * field set, each starting null and reached only through plain getters and setters. Unlike the
 * response models here, it does not extend HttpResponseData.
 */
package com.renvenix.cms.server.network.model;

public abstract class CmsContentsModel {

	private String contentsId = null;
	private String serviceId = null;
	private String contentsTypeId = null;

	private CmsContentsCommonFieldSet commonFieldSet = null;

	public String getContentsId() {
		return contentsId;
	}

	public void setContentsId(String contentsId) {
		this.contentsId = contentsId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getContentsTypeId() {
		return contentsTypeId;
	}

	public void setContentsTypeId(String contentsTypeId) {
		this.contentsTypeId = contentsTypeId;
	}

	public CmsContentsCommonFieldSet getCommonFieldSet() {
		return commonFieldSet;
	}

	public void setCommonFieldSet(CmsContentsCommonFieldSet commonFieldSet) {
		this.commonFieldSet = commonFieldSet;
	}
}
