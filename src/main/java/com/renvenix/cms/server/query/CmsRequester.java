/*
 * Builds CMS request URLs by joining domain, path and query parameters as plain strings. The
 * constructor chosen decides what can be built: getCmsInfoRequester needs a contentsId, so only
 * the third constructor lets it return a URL. getCmsListRequester works with any constructor and
 * adds a filter parameter only when a QueryMaker yields a non-blank query. Both return an empty
 * string when a required field is null or blank.
 */
package com.renvenix.cms.server.query;

import com.renvenix.cms.server.CmsClientStringUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class CmsRequester {
    private String serviceDomain = null;
    private String serviceUrl = null;
    private String serviceId = null;
    private String contentsTypeId = null;

    /**
     * Set only by the third constructor, and required by getCmsInfoRequester.
     */
    private String contentsId = null;
    /**
     * Set only by the second constructor; when null, the list URL gets no filter.
     */
    private QueryMaker queryMaker = null;

    public CmsRequester(String serviceDomain, String serviceUrl, String serviceId,
            String contentsTypeId) {
        this.serviceDomain = serviceDomain;
        this.serviceUrl = serviceUrl;
        this.serviceId = serviceId;
        this.contentsTypeId = contentsTypeId;
    }

    public CmsRequester(String serviceDomain, String serviceUrl, String serviceId,
            String contentsTypeId, QueryMaker queryMaker) {
        this.serviceDomain = serviceDomain;
        this.serviceUrl = serviceUrl;
        this.serviceId = serviceId;
        this.contentsTypeId = contentsTypeId;
        this.queryMaker = queryMaker;
    }

    public CmsRequester(String serviceDomain, String serviceUrl, String serviceId,
            String contentsTypeId, String contentsId) {
        this.serviceDomain = serviceDomain;
        this.serviceUrl = serviceUrl;
        this.serviceId = serviceId;
        this.contentsTypeId = contentsTypeId;
        this.contentsId = contentsId;
    }

    /**
     * CMS컨텐츠 정보 Requester를 가져온다.
     * 
     * @return CMS컨텐츠 reqeuster
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public String getCmsInfoRequester() throws JSONException, UnsupportedEncodingException {
        String ret = "";
        // isNullSpace treats null, empty and whitespace-only strings alike, so any such field
        // leaves ret as the empty string.
        if (!CmsClientStringUtil.isNullSpace(this.serviceDomain)
                && !CmsClientStringUtil.isNullSpace(this.serviceUrl)
                && !CmsClientStringUtil.isNullSpace(this.serviceId)
                && !CmsClientStringUtil.isNullSpace(this.contentsTypeId)
                && !CmsClientStringUtil.isNullSpace(this.contentsId)) {
            ret = this.serviceDomain + this.serviceUrl + "?" + "serviceId"
                    + "=" + this.serviceId + "&" + "contentsTypeId" + "="
                    + this.contentsTypeId + "&" + "contentsId" + "="
                    + this.contentsId;
        }
        return ret;
    }

    /**
     * CMS컨텐츠 리스트 Requester를 가져온다.
     * 
     * @return CMS컨텐츠 reqeuster
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public String getCmsListRequester() throws JSONException, UnsupportedEncodingException {
        String ret = "";
        if (!CmsClientStringUtil.isNullSpace(this.serviceDomain)
                && !CmsClientStringUtil.isNullSpace(this.serviceUrl)
                && !CmsClientStringUtil.isNullSpace(this.serviceId)
                && !CmsClientStringUtil.isNullSpace(this.contentsTypeId)) {
            ret = this.serviceDomain + this.serviceUrl + "?" + "serviceId" + "="
                    + this.serviceId + "&" + "contentsTypeId" + "="
                    + this.contentsTypeId;
            // getQuery returns text that is already URL-encoded, or "" when no part is set, which
            // isNullSpace rejects, so no empty filter= is appended.
            String query = this.queryMaker != null ? this.queryMaker.getQuery() : null;
            if (!CmsClientStringUtil.isNullSpace(query)) {
                ret += "&" + "filter" + "=" + query;
            }
        }
        return ret;
    }

}
