/*
 * Plain holder for one pack item's index, contents id, thumbnail path and file path, each of which
 * can be changed through its setter.
 */
package com.velsanex.starphotoeditor.contents.model;

/**
 * Common part of a pack item: its index, the contents id and its thumbnail and file paths.
 */
public class Element {
	private int idx = 0;
	private String contentsId = null;
	private String thumbPath = null;
	private String filePath = null;

	public Element() { }

	/**
	 * Leaves idx at 0, so the index is only ever set through setIdx; the no-argument constructor
	 * leaves all three strings null.
	 */
	public Element(String aContentsId, String aThumbPath, String aFilePath) {
		contentsId = aContentsId;
		thumbPath = aThumbPath;
		filePath = aFilePath;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int aIdx) {
		idx = aIdx;
	}

	public String getContentsId() {
		return contentsId;
	}

	public void setContentsId(String aContentsId) {
		contentsId = aContentsId;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String aThumbPath) {
		thumbPath = aThumbPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String aFilePath) {
		filePath = aFilePath;
	}
}
