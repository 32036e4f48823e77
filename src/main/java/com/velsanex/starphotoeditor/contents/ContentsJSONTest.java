/*
 * When constructed, writes a fixed sample content pack to a JSON file. The three getters build one
 * ContentsModel, three Wallpaper and five Sticker objects. makeJSONString turns them into a
 * three-element JSON array, and makeJSONFile writes that text into the contents/json folder under
 * the editor root. The layout is [pack object, wallpaper array, sticker array], and it uses each
 * model class's key constants, which its JSON constructor reads.
 */
package com.velsanex.starphotoeditor.contents;

import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.contents.model.Sticker;
import com.velsanex.starphotoeditor.contents.model.Wallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentsJSONTest {
	/**
	 * The root directory and this folder are joined with no separator in between, so the root
	 * constant has to end with one.
	 */
	private final String 	CONTENTS_JSON_FILE_DIR  = Constants.PHOTO_EDIT_ROOT_DIR + "contents/json/";
	private final String	CONTENTS_JSON_FILE_NAME = "test_json_file";
	
	public ContentsJSONTest() {
		// All the work happens here, so creating an instance writes the file.
		makeJSONFile(makeJSONString(getContentsModel(), getWallpaperList(), getStickerList()));
	}
	
	/**
	 * Overwrites the target file if it exists; a write error is thrown on to the caller.
	 */
	public void makeJSONFile(String contents) {
		File file = new File(CONTENTS_JSON_FILE_DIR + CONTENTS_JSON_FILE_NAME);
		File dir  = new File(CONTENTS_JSON_FILE_DIR);
		FileOutputStream fos = null;

		// Parent folders are made first because FileOutputStream cannot create missing
		// directories.
		if(!dir.exists()) {
			dir.mkdirs();
		}
		
		try {
			// createNewFile returns false when the file already exists. The stream opened next
			// truncates the file in either case.
			file.createNewFile();
			fos = new FileOutputStream(file);
			// getBytes encodes the text with the platform default charset.
			fos.write(contents.getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// fos stays null when opening the stream failed, so only a stream that was opened gets
			// closed. An error on close is only printed.
			if(fos != null) {
				try {
					fos.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Two empty lists give a three-element array whose second and third entries are both [].
	 */
	public String makeJSONString(ContentsModel aContent, ArrayList<Wallpaper> aBgList, ArrayList<Sticker> aStkList) {
		JSONArray arrJson = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONArray arrItem = null;
		int i = 0;
		
		//패키지 정보 설정.
		try {
			// The pack index is written as the int from getIdx, while ContentsModel(JSONObject)
			// reads this key back into contentsId as a string. A failed put here is only printed,
			// and the pack object is still added with the keys already set.
			jsonObject.put(ContentsModel.CONTENTS_IDX, aContent.getIdx());
			jsonObject.put(ContentsModel.CONTENTS_TITLE, aContent.getTitle());
			jsonObject.put(ContentsModel.CONTENTS_THUMB_PATH, aContent.getThumbPath());
			jsonObject.put(ContentsModel.CONTENTS_PREVIEW_PATH, aContent.getPreviewPath());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		arrJson.put(jsonObject);

		//배경 정보 설정
		arrItem = new JSONArray();
		for(i = 0; i < aBgList.size(); i++) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put(Wallpaper.WALLPAPER_IDX, aBgList.get(i).getIdx());
				jsonObject.put(Wallpaper.WALLPAPER_CONTENTS_IDX, aBgList.get(i).getContentsId());
				jsonObject.put(Wallpaper.WALLPAPER_FILE_PATH, aBgList.get(i).getFilePath());
				jsonObject.put(Wallpaper.WALLPAPER_THUMB_PATH, aBgList.get(i).getThumbPath());
				// An item is added only after all four puts succeed, so a failing wallpaper is
				// left out of the array.
				arrItem.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		arrJson.put(arrItem);
		
		//스티커 정보 설정.
		arrItem = new JSONArray();
		for(i = 0; i < aStkList.size(); i++) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put(Sticker.STICKER_IDX, aStkList.get(i).getIdx());
				jsonObject.put(Sticker.STICKER_CONTENTS_IDX, aStkList.get(i).getContentsId());
				jsonObject.put(Sticker.STICKER_FILE_PATH, aStkList.get(i).getFilePath());
				jsonObject.put(Sticker.STICKER_THUMB_PATH, aStkList.get(i).getThumbPath());
				arrItem.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The sticker array must be put after the wallpaper array to stay the third element.
		arrJson.put(arrItem);
		return arrJson.toString();
	}
	
	/**
	 * The sample pack has index 0, and its image paths are bare file names relative to the pack
	 * folder.
	 */
	public ContentsModel getContentsModel() {
		ContentsModel ret = new ContentsModel();
		ret.setIdx(0);
		ret.setTitle("Hello Kitty Picnic");
		ret.setThumbPath("itemPackThumb.png");
		ret.setPreviewPath("itemPackPreview.png");
		return ret;
	} 
	
	/**
	 * Three sample wallpapers in contents "0" with indexes 0 to 2. Their thumb and file paths are
	 * relative to the pack folder.
	 */
	public ArrayList<Wallpaper> getWallpaperList() {
		ArrayList<Wallpaper> ret = new ArrayList<Wallpaper>();
		Wallpaper e = null;
		
		e = new Wallpaper();
		e.setContentsId("0");
		e.setIdx(0);
		e.setThumbPath("pack_icon/background_01.png");
		e.setFilePath("pack/background_01.jpg");
		ret.add(e);

		e = new Wallpaper();
		e.setContentsId("0");
		e.setIdx(1);
		e.setThumbPath("pack_icon/background_02.png");
		e.setFilePath("pack/background_02.jpg");
		ret.add(e);

		e = new Wallpaper();
		e.setContentsId("0");
		e.setIdx(2);
		e.setThumbPath("pack_icon/background_03.png");
		e.setFilePath("pack/background_03.jpg");
		ret.add(e);
		
		return ret;
	}
	
	/**
	 * Five sample stickers in contents "0" with indexes 0 to 4, following the same path pattern as
	 * the wallpapers.
	 */
	public ArrayList<Sticker> getStickerList() {
		ArrayList<Sticker> ret = new ArrayList<Sticker>();
		Sticker e = null;
		
		e = new Sticker();
		e.setContentsId("0");
		e.setIdx(0);
		e.setFilePath("pack/sticker_01.png");
		e.setThumbPath("pack_icon/sticker_01.png");
		ret.add(e);
		
		e = new Sticker();
		e.setContentsId("0");
		e.setIdx(1);
		e.setFilePath("pack/sticker_02.png");
		e.setThumbPath("pack_icon/sticker_02.png");
		ret.add(e);
		
		e = new Sticker();
		e.setContentsId("0");
		e.setIdx(2);
		e.setFilePath("pack/sticker_03.png");
		e.setThumbPath("pack_icon/sticker_03.png");
		ret.add(e);
		
		e = new Sticker();
		e.setContentsId("0");
		e.setIdx(3);
		e.setFilePath("pack/sticker_04.png");
		e.setThumbPath("pack_icon/sticker_04.png");
		ret.add(e);
		
		e = new Sticker();
		e.setContentsId("0");
		e.setIdx(4);
		e.setFilePath("pack/sticker_05.png");
		e.setThumbPath("pack_icon/sticker_05.png");
		ret.add(e);
		
		return ret;
	}
}
