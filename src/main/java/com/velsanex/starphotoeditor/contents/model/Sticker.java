/*
 * Describes one sticker of a content pack. The JSON constructor reads the STICKER_* keys and
 * prefixes both paths with the editor root and aSubDir, which must end with a separator. It then
 * hands the contents id and paths to the Element constructor.
 */
package com.velsanex.starphotoeditor.contents.model;

import com.velsanex.starphotoeditor.common.Constants;

import org.json.JSONObject;

public class Sticker extends Element {
	/************* STICKER JSON DATA KEY **************/
	public static final String STICKER_CONTENTS_IDX = "stickerContentsIdx";
	public static final String STICKER_IDX = "stickerIdx";
	public static final String STICKER_THUMB_PATH = "stickerThumbPath";
	public static final String STICKER_FILE_PATH = "stickerFilePath";

	public static final int TYPE_PHOTO = 1;
	public static final int TYPE_TEXT = 2;
	/**
	 * No constructor sets the type, so it stays -1 until setType is called. TYPE_PHOTO and
	 * TYPE_TEXT are the defined values.
	 */
	private int type = -1;								//스티커 종류.

	public Sticker() { }

	public Sticker(String aContentsId, String aThumbPath, String aFilePath) {
		super(aContentsId, aThumbPath, aFilePath);
	}

	public Sticker(JSONObject aJSON, String aSubDir) {
		this(
			aJSON.optString(STICKER_CONTENTS_IDX),
			Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(STICKER_THUMB_PATH),
			Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(STICKER_FILE_PATH)
		);
	}

	public int getType() {
		return type;
	}

	public void setType(int aType) {
		type = aType;
	}
}
