/*
 * Describes one wallpaper of a content pack. The JSON constructor reads the WALLPAPER_* keys and
 * prefixes the thumbnail and file paths with the editor root and aSubDir. It then passes the
 * contents id and both paths to the Element constructor.
 */
package com.velsanex.starphotoeditor.contents.model;

import com.velsanex.starphotoeditor.common.Constants;

import org.json.JSONObject;

public class Wallpaper extends Element {
	/************* WALLPAPER JSON DATA KEY **************/
	public static final String WALLPAPER_CONTENTS_IDX = "wallpaperContentsIdx";
	public static final String WALLPAPER_IDX = "wallpaperIdx";
	public static final String WALLPAPER_THUMB_PATH = "wallpaperThumbPath";
	public static final String WALLPAPER_FILE_PATH = "wallpaperFilePath";
	
	public static final int TYPE_CLEAR 	= 1;			// 투명한 배경.
	public static final int TYPE_PHOTO  = 2;			// 사진이 붙는 배경.
	/**
	 * No constructor sets the type, so it stays -1 until setType is called. TYPE_CLEAR and
	 * TYPE_PHOTO are the defined values.
	 */
	private int type = -1;								// 배경 종류
	
	public Wallpaper() {}
	
	public Wallpaper(String aContentsId, String aThumbPath, String aFilePath) {
		super(aContentsId, aThumbPath, aFilePath);
	}
	
	/**
	 * optString yields "" for a missing key, so a missing path becomes just the root plus aSubDir.
	 */
	public Wallpaper(JSONObject aJSON, String aSubDir) {
		this(
			aJSON.optString(WALLPAPER_CONTENTS_IDX), 
			Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(WALLPAPER_THUMB_PATH), 
			Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(WALLPAPER_FILE_PATH)
		);
	}
	
	public int getType() {
		return type;
	}

	public void setType(int aType) {
		type = aType;
	}
}
