package com.velsanex.starphotoeditor.box.model;

/**
 * One saved edit in the box: its file name, the folder it is in and its thumbnail path.
 */
public class BoxModel {

	/**
	 * idx has no setter, so it stays 0 in objects built with these setters.
	 */
	private int idx = 0;
	private String fileName = null;
	private String fileDir = null;
	private String thumbPath = null;

	public int getIdx() {
		return idx;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
}
