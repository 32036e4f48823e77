package com.renvenix.cms.server.network.model;

import java.util.ArrayList;

/**
 * A POST request: its URL and body parts.
 */
public class HttpRequestData {

	private String url = null;
	private ArrayList<HttpPostItemType> items = new ArrayList<HttpPostItemType>();

	public HttpRequestData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The live list: parts added to it become part of the request.
	 */
	public ArrayList<HttpPostItemType> getItems() {
		return items;
	}
}
