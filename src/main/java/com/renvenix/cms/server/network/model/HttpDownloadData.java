package com.renvenix.cms.server.network.model;

/**
 * A file download: the URL and the local path to write it to.
 */
public class HttpDownloadData {

	private String url = null;
	private String path = null;

	/**
	 * Both are fixed here; there are no setters.
	 */
	public HttpDownloadData(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}
}
