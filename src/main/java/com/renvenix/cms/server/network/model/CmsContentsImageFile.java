package com.renvenix.cms.server.network.model;

/**
 * A file of a content: its path under a contents domain, whether that is the private (auth)
 * domain, and its size in bytes.
 */
public class CmsContentsImageFile {

	/**
	 * Relative to a contents domain, not a full URL.
	 */
	private String filePath = null;
	private boolean auth = false;
	/**
	 * Stays 0 until set, so it cannot tell an unset size from an empty file.
	 */
	private long fileSize = 0L;

	public CmsContentsImageFile() {
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
