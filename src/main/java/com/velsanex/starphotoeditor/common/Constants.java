package com.velsanex.starphotoeditor.common;

import android.os.Environment;

/**
 * Folders on external storage; each ends with a separator.
 */
public class Constants {
	/**
	 * Read once when the class loads. Every folder below is built from this path.
	 */
	private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	// installed packs, saved edits (json/, thumb/, image/)
	public static final String PHOTO_EDIT_ROOT_DIR = SD_ROOT + "StarPhotoEditor/";
	// images saved to the gallery
	public static final String PHOTO_EDIT_SD_ROOT_DIR = SD_ROOT + "DCIM/StarPhotoEditor/";
	// scratch images for sharing and picking
	public static final String SAVE_SAMM_DIR_TEMP = PHOTO_EDIT_ROOT_DIR + "temp/";
}
