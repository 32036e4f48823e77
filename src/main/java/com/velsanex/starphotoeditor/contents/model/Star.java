/*
 * Describes one star asset of a content pack. It holds a contents id plus thumbnail and file
 * paths, which go to the Element constructor, along with a type string and a minimum scale. The
 * JSON constructor reads an object with the STAR_* keys and prefixes both paths with the editor
 * root and aSubDir. It then passes everything to the field constructor.
 */
package com.velsanex.starphotoeditor.contents.model;

import com.velsanex.starphotoeditor.common.Constants;

import org.json.JSONObject;

public class Star extends Element {
	
	/************* STAR JSON DATA KEY **************/
	public static final String STAR_CONTENTS_IDX    = "starContentsIdx";	// 컨텐츠 ID.
	public static final String STAR_IDX             = "starIdx";			// 별의 인덱스값.
	public static final String STAR_THUMB_PATH      = "starThumbPath";		// 별 썸네일 경로.
	public static final String STAR_FILE_PATH       = "starFilePath";		// 별 파일 경로.
	public static final String STAR_TYPE            = "starType";			// 별의 종류.
	/**
	 * STAR_HARD and STAR_NORMAL are values for the STAR_TYPE key, not keys themselves.
	 */
	public static final String STAR_HARD			= "hard";				// hard별.
	public static final String STAR_NORMAL			= "normal";				// normal별.
	public static final String STAR_MIN_SCALE		= "minScale";			// 별의 최소 크기.

	/**
	 * The 0.1 default holds only for the no-arg constructor; the other constructors overwrite it.
	 */
	private float minScale = 0.1f;
	private String type = null;				// 별 종류.

	public Star() {}

	public Star(String aContentsId, String aThumbPath, String aFilePath, String aType, float aMinScale) {
		super(aContentsId, aThumbPath, aFilePath);
		type = aType;
		minScale = aMinScale;
	}

	/**
	 * optDouble returns NaN for a missing minScale key, and the float cast keeps it NaN.
	 */
	public Star(JSONObject aJSON, String aSubDir) {
		this(
			aJSON.optString(STAR_CONTENTS_IDX),
			Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(STAR_THUMB_PATH),
			Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(STAR_FILE_PATH),
			aJSON.optString(STAR_TYPE),
			(float)aJSON.optDouble(STAR_MIN_SCALE)
		);
	}

	public String getType() {
		return type;
	}

	public void setType(String aType) {
		type = aType;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float aMinScale) {
		minScale = aMinScale;
	}
}
