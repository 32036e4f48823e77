/*
 * Holds one content pack's metadata: index, id, title, image paths, the pack's JSON file path and
 * folder, and the download, selection and in-app-purchase flags. The JSON constructor reads one
 * pack object written with the CONTENTS_* keys. It turns the object's relative image paths into
 * full paths under the editor root and the given sub folder. Every other member is a plain getter,
 * setter or public field.
 */
package com.velsanex.starphotoeditor.contents.model;

import com.velsanex.starphotoeditor.common.Constants;

import org.json.JSONObject;

public class ContentsModel {

	/**
	 * DEFAULT is the contentsId of any model built with the no-arg constructor.
	 */
	public static final String DEFAULT          = "Default";
	public static final String DEFAULT_TITLE    = "Star Photo Editor Content";

	public static final String CONTENTS_IDX = "contentsIdx";
	public static final String CONTENTS_TITLE = "contentsTitle";
	public static final String CONTENTS_THUMB_PATH = "contentsThumbPath";
	public static final String CONTENTS_PREVIEW_PATH = "contentsPreviewPath";
	public static final String CONTENTS_SUB_DIR_PATH = "contentsSubDirPath";

	private int idx = 0;								// 팩의 인덱스.
	private String contentsId = DEFAULT;				// 팩의 ID.
	private String title = null;						// 팩의 이름.
	private String thumbPath = null;					// 팩의 썸네일 경로.
	private String previewPath = null;    	            // 팩의 미리보기 이미지 경로.
	private String jsonFilePath = null;					// 팩의 JSON 파일 경로. - 팩의 리소스들을 담고 있다.
	private String subDir = null;						// 팩 데이터가 위치한 폴더.

	private boolean isDownload = false;				    // 다운로드 여부.
	private boolean isSelect = false;					// 팩의 선택 여부.
	private boolean isIAB = false;						// 인앱을 통해서만 구매 가능한 패키지 여부.

    public String productId;
    public String contentUrl;
	public boolean isHas = false;

    public long fileSize;

    /**
     * Leaves contentsId as DEFAULT, idx at 0, and the paths and title null.
     */
    public ContentsModel() { }

	/**
	 * @param aJSON
	 * 컨텐츠 정보 JSON 객체.
	 * @param aSubDir
	 * 로컬에서 컨텐츠폴더 위치 Path
	 */
	public ContentsModel(JSONObject aJSON, String aSubDir) {
		// The id comes from CONTENTS_IDX as a string, and idx stays 0. optString gives "" for a
		// missing key, so a missing image path leaves only the root plus aSubDir.
		this.contentsId = aJSON.optString(CONTENTS_IDX);
		this.title = aJSON.optString(CONTENTS_TITLE);
		// aSubDir is concatenated directly, so it needs a trailing separator. For example, with
		// sub folder "pack1/" and preview "itemPackPreview.png", previewPath becomes the root
		// followed by "pack1/itemPackPreview.png".
		this.previewPath = Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(CONTENTS_PREVIEW_PATH);
		this.thumbPath = Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + aJSON.optString(CONTENTS_THUMB_PATH);
		// The pack's JSON file name is fixed here rather than read from the object.
		this.jsonFilePath = Constants.PHOTO_EDIT_ROOT_DIR + aSubDir + "itemPackInfo.json";
		this.subDir = aSubDir;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int aIdx) {
		idx = aIdx;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String aTitle) {
		title = aTitle;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String aThumbPath) {
		thumbPath = aThumbPath;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public void setPreviewPath(String aPreviewPath) {
		previewPath = aPreviewPath;
	}

	public String getJsonFilePath() {
		return jsonFilePath;
	}

	public void setJsonFilePath(String aJsonFilePath) {
		jsonFilePath = aJsonFilePath;
	}

	public String getSubDir() {
		return subDir;
	}

	public void setSubDir(String aSubDir) {
		subDir = aSubDir;
	}

	public String getContentsId() {
		return contentsId;
	}

	public void setContentsId(String aContentsId) {
		contentsId = aContentsId;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean aIsDownload) {
		isDownload = aIsDownload;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean aIsSelect) {
		isSelect = aIsSelect;
	}

	public boolean isIAB() {
		return isIAB;
	}

	public void setIAB(boolean aIsIAB) {
		isIAB = aIsIAB;
	}
}
