/*
 * Maps numbered content keys to drawable resource ids and back, runs content-pack database
 * requests, and unpacks downloaded packs. Forward and reverse lookup maps are filled once, when
 * the single shared manager is built. Each database method wraps a result listener in a model
 * object and posts it to the DatabaseManager handler; results come back only through that
 * listener. A downloaded zip goes through readContentsForInsert, which unzips it into a folder,
 * reads its itemPackInfo.json into a ContentsModel, inserts that row and then deletes the zip.
 * Thumbnails read from storage are cached by file path under soft references and recycled by
 * dispose or removeThumnailImage.
 */
package com.velsanex.starphotoeditor.contents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.database.DatabaseManager;
import com.velsanex.starphotoeditor.common.database.common.CommonCursor;
import com.velsanex.starphotoeditor.common.database.common.DatabaseConstants;
import com.velsanex.starphotoeditor.common.database.interfaces.ICommonDBModel;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBInsertResultListner;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.common.database.model.contents.DBDeleteContentsModel;
import com.velsanex.starphotoeditor.common.database.model.contents.DBInsertContentsModel;
import com.velsanex.starphotoeditor.common.database.model.contents.DBSelectContentsModel;
import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Building the shared instance runs every map initializer, and each one calls
 * GlobalApplication.getInstance(), so the application object must already exist when getInstance
 * is first called.
 */
public class ContentsManager {
    /**
     * The loops use i < count, so 44 gives sticker keys "1" to "43", and the wallpaper count of 11
     * gives keys "1" to "10".
     */
    public static final int DEFAULT_STICKER_COUNT = 44;
    public static final int DEFAULT_WALLPAPER_COUNT = 11;
    /**
     * The pack descriptor that readJSon looks for at the root of an unpacked pack, or one folder
     * below it.
     */
    public static final String JSON_FILE_NAME = "itemPackInfo.json";

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ContentsManager instance = null;

    /**
     * String keys shared by the lookup maps below; a numbered drawable's key is its index without
     * zero padding.
     */
    public static String IMAGE_PATH_01 = "1";
    public static String IMAGE_PATH_02 = "2";

    public static String IMAGE_PATH_03 = "3";
    public static String IMAGE_PATH_04 = "4";
    public static String IMAGE_PATH_05 = "5";
    public static String IMAGE_PATH_06 = "6";

    public static String IMAGE_PATH_07 = "7";
    public static String IMAGE_PATH_08 = "8";
    public static String IMAGE_PATH_09 = "9";
    public static String IMAGE_PATH_10 = "10";
    public static String IMAGE_PATH_11 = "11";
    public static String IMAGE_PATH_12 = "12";
    public static String IMAGE_PATH_13 = "13";
    public static String IMAGE_PATH_14 = "14";
    public static String IMAGE_PATH_15 = "15";
    public static String IMAGE_PATH_16 = "16";
    public static String IMAGE_PATH_17 = "17";
    public static String IMAGE_PATH_18 = "18";
    public static String IMAGE_PATH_19 = "19";
    public static String IMAGE_PATH_20 = "20";
    public static String IMAGE_PATH_21 = "21";
    public static String IMAGE_PATH_22 = "22";
    public static String IMAGE_PATH_23 = "23";
    public static String IMAGE_PATH_24 = "24";
    public static String IMAGE_PATH_25 = "25";
    public static String IMAGE_PATH_26 = "26";
    public static String IMAGE_PATH_27 = "27";
    public static String IMAGE_PATH_28 = "28";
    public static String IMAGE_PATH_29 = "29";
    public static String IMAGE_PATH_30 = "30";
    public static String IMAGE_PATH_31 = "31";
    public static String IMAGE_PATH_32 = "32";
    public static String IMAGE_PATH_33 = "33";
    public static String IMAGE_PATH_34 = "34";
    public static String IMAGE_PATH_35 = "35";
    public static String IMAGE_PATH_36 = "36";
    public static String IMAGE_PATH_37 = "37";
    public static String IMAGE_PATH_38 = "38";
    public static String IMAGE_PATH_39 = "39";
    public static String IMAGE_PATH_40 = "40";
    public static String IMAGE_PATH_41 = "41";
    public static String IMAGE_PATH_42 = "42";
    public static String IMAGE_PATH_43 = "43";
    public static String IMAGE_PATH_44 = "44";
    public static String IMAGE_PATH_45 = "45";
    public static String IMAGE_PATH_46 = "46";
    public static String IMAGE_PATH_47 = "47";
    public static String IMAGE_PATH_48 = "48";
    /**
     * The keys 98 and 99 sit outside the numbered range and map to fixed drawables in the sticker
     * and wallpaper maps.
     */
    public static String IMAGE_PATH_98 = "98";
    public static String IMAGE_PATH_99 = "99";

    /**
     * Shop items held for callers; dispose clears whichever list is held at the time.
     */
    private List<CmsShopItemModel> itemList = new ArrayList<>();
    /**
     * Decoded thumbnails keyed by file path. Soft references let the garbage collector drop
     * bitmaps under memory pressure, so get() on a stored reference can return null.
     */
    public HashMap<String, SoftReference<Drawable>> thumnailMap = new HashMap<String, SoftReference<Drawable>>();

    /**
     * Each ...Res map (key to drawable id) has a ...Key twin (drawable id to key) filled with the
     * same pairs, so a change to one must be made to the other as well.
     */
    public HashMap<String, Integer> contentsImageRes = new HashMap<String, Integer>() {{
        put(IMAGE_PATH_01, R.drawable.banner_nor);
    }};

    /**
     * Reverse of contentsImageRes: turns a chosen drawable id back into its string key.
     */
    public HashMap<Integer, String> contentsImageKey = new HashMap<Integer, String>() {{
        put(R.drawable.banner_nor, IMAGE_PATH_01);
    }};

    /**
     * Thumbnail ids for the content keys "1" and "2", paired with contentsThumKey.
     */
    public HashMap<String, Integer> contentsThumRes = new HashMap<String, Integer>() {{
        put(IMAGE_PATH_01, R.drawable.thurm_01);
        put(IMAGE_PATH_02, R.drawable.thumbnail);
    }};

    public HashMap<Integer, String> contentsThumKey = new HashMap<Integer, String>() {{
        put(R.drawable.thurm_01, IMAGE_PATH_01);
        put(R.drawable.thumbnail, IMAGE_PATH_02);
    }};

    /**
     * Sticker drawables are looked up by name at runtime, so adding a sticker_NN drawable also
     * needs DEFAULT_STICKER_COUNT raised before the new file gets a key.
     */
    public HashMap<String, Integer> stickerImageRes = new HashMap<String, Integer>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        // Builds names with a two-digit index: i = 7 gives "07" and the name "sticker_07" under
        // key "7"; i = 12 gives "sticker_12" under key "12".
        for (int i = 1; i < DEFAULT_STICKER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(String.valueOf(i), resources.getIdentifier("sticker_"+paddedIndex, "drawable", packageName));
        }

        put(IMAGE_PATH_98, R.drawable.photo_nor);
        put(IMAGE_PATH_99, R.drawable.text_nor);
    }};

    /**
     * Same loop as stickerImageRes with key and id swapped, so the two maps hold the same pairs.
     */
    public HashMap<Integer, String> stickerImageKey = new HashMap<Integer, String>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_STICKER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(resources.getIdentifier("sticker_"+paddedIndex, "drawable", packageName) , String.valueOf(i));
        }

        put(R.drawable.photo_nor, IMAGE_PATH_98);
        put(R.drawable.text_nor, IMAGE_PATH_99);
    }};

    /**
     * Same numbering as stickerImageRes, but built from sticker_thumb_NN names; keys 98 and 99
     * point to selector drawables.
     */
    public HashMap<String, Integer> stickerThumRes = new HashMap<String, Integer>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_STICKER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(String.valueOf(i), resources.getIdentifier("sticker_thumb_"+paddedIndex, "drawable", packageName));
        }

        put(IMAGE_PATH_98, R.drawable.photo_selector);
        put(IMAGE_PATH_99, R.drawable.text_selector);
    }};

    public HashMap<Integer, String> stickerThumKey = new HashMap<Integer, String>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_STICKER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(resources.getIdentifier("sticker_thumb_"+paddedIndex, "drawable", packageName) , String.valueOf(i));
        }

        put(R.drawable.photo_selector, IMAGE_PATH_98);
        put(R.drawable.text_selector, IMAGE_PATH_99);
    }};

    /**
     * Wallpapers use background_NN names for keys "1" to "10"; photo_selector also appears here
     * and in the sticker thumbnail map.
     */
    public HashMap<String, Integer> wallpaperImageRes = new HashMap<String, Integer>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_WALLPAPER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(String.valueOf(i), resources.getIdentifier("background_"+paddedIndex, "drawable", packageName));
        }

        put(IMAGE_PATH_98, R.drawable.no_img);
        put(IMAGE_PATH_99, R.drawable.photo_selector);
    }};

    public HashMap<Integer, String> wallpaperImageKey = new HashMap<Integer, String>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_WALLPAPER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(resources.getIdentifier("background_"+paddedIndex, "drawable", packageName), String.valueOf(i));
        }

        put(R.drawable.no_img, IMAGE_PATH_98);
        put(R.drawable.photo_selector, IMAGE_PATH_99);
    }};

    /**
     * Wallpaper thumbnails come from background_thum_NN names, with the same 98 and 99 entries as
     * wallpaperImageRes.
     */
    public HashMap<String, Integer> wallpaperThumRes = new HashMap<String, Integer>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_WALLPAPER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(String.valueOf(i), resources.getIdentifier("background_thum_"+paddedIndex, "drawable", packageName));
        }

        put(IMAGE_PATH_98, R.drawable.no_img);
        put(IMAGE_PATH_99, R.drawable.photo_selector);
    }};

    public HashMap<Integer, String> wallpaperThumKey = new HashMap<Integer, String>() {{
        Resources resources = GlobalApplication.getInstance().getResources();
        String packageName = GlobalApplication.getInstance().getPackageName();

        for (int i = 1; i < DEFAULT_WALLPAPER_COUNT ; i++) {
            String paddedIndex = String.valueOf(i);
            if (paddedIndex.length() < 2) paddedIndex = "0"+paddedIndex;
            put(resources.getIdentifier("background_thum_"+paddedIndex, "drawable", packageName) , String.valueOf(i));
        }

        put(R.drawable.no_img, IMAGE_PATH_98);
        put(R.drawable.photo_selector, IMAGE_PATH_99);
    }};

    /**
     * Nothing in this class fills the four star maps, so they stay empty unless other code adds
     * entries.
     */
    public HashMap<String, Integer> starImageRes = new HashMap<String, Integer>() {};

    public HashMap<Integer, String> starImageKey = new HashMap<Integer, String>() {};

    public HashMap<String, Integer> starThumRes = new HashMap<String, Integer>() {};

    public HashMap<Integer, String> starThumKey = new HashMap<Integer, String>() {};


    private ContentsManager() {

    }

    /**
     * Returns the shared manager, building it and all its lookup maps on the first call.
     */
    public static ContentsManager getInstance() {
        if(instance == null) {
            instance = new ContentsManager();
        }

        return instance;
    }

    /***
     * 컨텐츠 정보 가져오기 (select)
     */
    public void getContentsDBSelect(final OnDBResultListner onDBResultListner) {
        // Selects every content row. The listener turns the cursor into ContentsModel objects and
        // hands the list to the caller.
        DBSelectContentsModel DBModel = new DBSelectContentsModel(new ICommonDBModel.OnDBSelectionListener() {
            @Override
            public void onFailure(Exception e) {
                onDBResultListner.onFail(e);
            }

            @Override
            public void onDBSelection(CommonCursor c) {
                ContentsModel model;
                ArrayList<ContentsModel> contentsList = new ArrayList<>();
                // A null or empty cursor skips the loop, so the caller still gets onSuccess with
                // an empty list rather than onFail.
                if (c != null && c.getCount() > 0) {
                    // The holder reads columns from the cursor's current row; moveToNext at the
                    // end of each pass steps to the next row, one step per counted row.
                    CommonCursor.ContentsCursor.Holder holder = new CommonCursor.ContentsCursor.Holder(c);
                    for(int i = 0 ; i < c.getCount() ; i++) {
                        model = new ContentsModel();
                        model.setIdx(holder.getIdx());
                        model.setTitle(holder.getTitle());
                        model.setPreviewPath(holder.getPreviewPath());
                        model.setThumbPath(holder.getThumnailPath());
                        model.setJsonFilePath(holder.getJsonPath());
                        model.setSubDir(holder.getSubDir());
                        model.setContentsId(holder.getContentsId());
                        contentsList.add(model);
                        holder.moveToNext();
                    }
                }
                // Called once per query, after all rows are copied into the list.
                onDBResultListner.onSuccess(contentsList);
            }
        });
        // The request runs only when the DatabaseManager handler processes this message; what
        // picks the query and obj carries the model with its callbacks.
        Message msg = DatabaseManager.getSingleton().obtainMessage();
        msg.what = DatabaseConstants.DATABASE_SELECT_ALL_CONTENTS;
        msg.obj = DBModel;
        DatabaseManager.getSingleton().sendMessage(msg);
    }

    /**
     * 컨텐츠 정보 가져오기 (select)
     */
    public void getContentsDBSelectByContentsId(final String contentsId, final OnDBResultListner onDBResultListner) {
        // Same row-to-model conversion as getContentsDBSelect, limited to rows matching one
        // contents id.
        DBSelectContentsModel DBModel = new DBSelectContentsModel(new ICommonDBModel.OnDBSelectionListener() {
            @Override
            public void onFailure(Exception e) {
                onDBResultListner.onFail(e);
            }

            @Override
            public void onDBSelection(CommonCursor c) {
                ContentsModel model;
                ArrayList<ContentsModel> contentsList = new ArrayList<>();
                if (c != null && c.getCount() > 0) {
                    CommonCursor.ContentsCursor.Holder holder = new CommonCursor.ContentsCursor.Holder(c);
                    for(int i = 0 ; i < c.getCount() ; i++) {
                        model = new ContentsModel();
                        model.setIdx(holder.getIdx());
                        model.setTitle(holder.getTitle());
                        model.setPreviewPath(holder.getPreviewPath());
                        model.setThumbPath(holder.getThumnailPath());
                        model.setJsonFilePath(holder.getJsonPath());
                        model.setSubDir(holder.getSubDir());
                        model.setContentsId(holder.getContentsId());
                        contentsList.add(model);
                        holder.moveToNext();
                    }
                }
                onDBResultListner.onSuccess(contentsList);
            }
        });
        // A null id is sent as an empty string, so the handler always receives a non-null value.
        DBModel.setContentsId(contentsId == null ? "" : contentsId);
        Message msg = DatabaseManager.getSingleton().obtainMessage();
        msg.what = DatabaseConstants.DATABASE_SELECT_BY_CONTENTS_ID;
        msg.obj = DBModel;
        DatabaseManager.getSingleton().sendMessage(msg);
    }

    /**
     * 컨텐츠 정보 저장 (insert)
     */
    public void setContentsDBInsert(ContentsModel model, final OnDBInsertResultListner onDBInsertResultListner) {
        // Inserts one content row; the new row id reaches the caller through onSuccess.
        DBInsertContentsModel DBModel = new DBInsertContentsModel(new ICommonDBModel.OnDBExecutionListener() {
            @Override
            public void onFailure(Exception e) {
                onDBInsertResultListner.onFail(e);
            }

            @Override
            public void onDBExecution(long id) {
                // readContentsForInsert stores this id as the model's idx after casting it to int.
                onDBInsertResultListner.onSuccess(id);
            }
        });
        // The model must be set before the message is sent, because the handler reads it from the
        // posted DBModel.
        DBModel.setContentsModel(model);

        Message msg = DatabaseManager.getSingleton().obtainMessage();
        msg.what = DatabaseConstants.DATABASE_INSERT_CONTENTS;
        msg.obj = DBModel;
        DatabaseManager.getSingleton().sendMessage(msg);
    }

    /**
     * 컨텐츠 정보 삭제 (delete)
     */
    public void setContentsDBDelete(int idx, final OnDBResultListner onDBResultListner) {
        // Deletes the content row whose idx matches.
        DBDeleteContentsModel DBModel = new DBDeleteContentsModel(new ICommonDBModel.OnDBExecutionListener() {
            @Override
            public void onFailure(Exception e) {
                onDBResultListner.onFail(e);
            }

            @Override
            public void onDBExecution(long id) {
                // The id given by the execution callback is dropped; the caller only learns that
                // the delete finished, through onSuccess(null).
                onDBResultListner.onSuccess(null);
            }
        });
        DBModel.setIdx(idx);
        Message msg = DatabaseManager.getSingleton().obtainMessage();
        msg.what = DatabaseConstants.DATABASE_DELETE_CONTENTS_BY_IDX;
        msg.obj = DBModel;
        DatabaseManager.getSingleton().sendMessage(msg);
    }

    /**
     * Reads a text file into one string. Line breaks are dropped, so lines "[{" and "}]" give
     * "[{}]", which still parses as JSON.
     */
    public String getJsonString(String path) {
        File file = new File(path);
        StringBuffer textBuffer = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            // readLine strips each line's terminator and nothing is put back between appended
            // lines.
            while ((line = br.readLine()) != null)
                textBuffer.append(line);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing or unreadable file only prints a stack trace, so the caller gets whatever was
        // read before the error, or an empty string.
        return textBuffer.toString();
    }

    /**
     * Callback for readContentsForInsert: a model with its idx set on success, or the exception
     * from unzip, JSON read or insert.
     */
    public interface IContentsResult {
        void onSuccess(ContentsModel contents);
        void onFail(Exception e);
    }

    /**
     * 다운받은 컨텐츠를 읽고 디비에 추가
     */
    public void readContentsForInsert(final String dir, final String title, final IContentsResult contentsResult) {
        // Everything before the first ".zip" becomes the folder name, with a trailing slash:
        // "pack.zip" gives "pack/". split takes a regex, so the dot is escaped. A title without
        // ".zip" is used whole.
        final String subDir = title.split("\\.zip")[0] + "/";
        // Order matters here: unzip, then parse the JSON, then insert. Each failure deletes the
        // unpacked folder so no half-unpacked pack is left behind.
        String path = null;
        try {
            // Unpacks dir + title into dir + subDir; with dir "/root/" and title "pack.zip" the
            // files land under "/root/pack/".
            path = getInstance().unZipContents(dir, title, subDir);
        } catch (Exception e) {
            // Removes whatever was extracted before the failure, then reports it; the zip itself
            // is kept.
            FileUtil.deleteFile(dir + subDir);
            contentsResult.onFail(e);
            return;
        }
        try {
            // readJSon may go one folder deeper, but it changes only its own copy of subDir, so
            // cleanup here still deletes the outer folder.
            final ContentsModel returnModel = getInstance().readJSon(path, subDir);

            getInstance().setContentsDBInsert(returnModel, new OnDBInsertResultListner() {
                @Override
                public void onSuccess(long id) {
                    // The new row id becomes the model's idx only after the insert succeeds.
                    returnModel.setIdx((int) id);
                    contentsResult.onSuccess(returnModel);

                    // The zip is deleted only after a successful insert and after the caller's
                    // onSuccess has run.
                    File file = new File(dir + title);
                    if (file.exists()) file.delete();
                }

                @Override
                public void onFail(Exception e) {
                    // On insert failure the unpacked folder is removed; the zip file remains.
                    contentsResult.onFail(e);
                    FileUtil.deleteFile(dir + subDir);
                }
            });
        } catch (Exception e) {
            // Covers JSON read and parse errors from readJSon; the folder is removed before the
            // caller is told.
            FileUtil.deleteFile(dir + subDir);
            contentsResult.onFail(e);
        }
    }

    /**
     * File들 압축풀기
     * @return 파일을 하나라도 풀었으면 압축을 푼 디렉토리 경로, 아니면 null
     */
    public String unZipContents(String path, String name, String subDir) throws Exception {
        // Stays null until at least one file is written, so an archive of only directories or
        // already existing files returns null.
        String jsonPath = null;
        // Opened before the try so the finally block only closes an archive that was actually
        // opened.
        ZipFile zipFile = new ZipFile(path + name);
        try {
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                String fileName = zipEntry.getName();

                // The entry stream is opened before the path check, so each branch that skips or
                // rejects the entry closes bis first.
                InputStream is = zipFile.getInputStream(zipFile
                        .getEntry(fileName));
                BufferedInputStream bis = new BufferedInputStream(is);

                // A null subDir extracts straight into path.
                if(subDir == null) subDir = "";
                File file = new File(path + subDir + fileName);

                // Both paths are canonicalised so entry names containing ".." are resolved before
                // comparing; an entry "../x" under base "/root/pack" resolves to "/root/x" and is
                // rejected.
                String basePath = new File(path + subDir).getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // Allows the base folder itself or anything strictly inside it; the added
                // separator stops "/root/pack2" from passing as inside "/root/pack".
                if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                    bis.close();
                    throw new IOException("Zip entry outside of target directory: " + fileName);
                }

                // Parent folders are made even for entries that are skipped below, so directory
                // entries still produce their folders.
                File destinationParent = new File(file.getParent());
                if (!destinationParent.exists()) {
                    destinationParent.mkdirs();
                }

                // 디렉토리 또는 파일이 있을 경우 처리하지 않는다
                if (file.exists()) {
                    // An existing file is never overwritten; re-extracting into the same folder
                    // leaves earlier files in place.
                    bis.close();
                    continue;
                }
                // Directory entries carry no data; their folder already came from the parent
                // mkdirs step of this or a later entry.
                if (zipEntry.isDirectory()) {
                    bis.close();
                    continue;
                }
                // 압축을  푼다.

                //create a new file in the destination folder
                file.createNewFile();

                // 압축을 푼 파일을 쓴다.
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                int read = 0;
                // Copies in 1 KB chunks; read returns -1 at the end of the entry, and only the
                // bytes actually read are written.
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];

                while ((read = bis.read(buffer, 0, bufferSize)) != -1) {
                    bos.write(buffer, 0, read);
                }

                bos.flush();

                // 스트림을 모두 닫는다
                bis.close();
                is.close();
                bos.close();
                fos.close();

                // Set after every written file, but always to the same folder, so any one
                // successful file makes the return non-null.
                jsonPath = path + subDir;
            }

            // Returns the unpacked folder path, or null when nothing was written.
            return jsonPath;
        } finally {
            // Closing the archive also closes any entry stream still open.
            zipFile.close();
        }
    }

    /***
     * JSON 파일을 읽는다
     */
    public ContentsModel readJSon(String path, String subDir) throws Exception {
        // path must end with a separator, since the file name is appended directly.
        File jsonFile = new File(path + JSON_FILE_NAME);
        StringBuffer jsonSb = new StringBuffer();

        // Packs zipped with an enclosing folder put the descriptor one level down. Only that
        // single-folder case is followed, and only one level.
        if(!jsonFile.exists()) {
            File dirFile = new File(path);
            String tempPath = null;
            // With path ".../pack/" holding just "inner/", path becomes ".../pack/inner/" and
            // subDir "pack/inner/".
            if(dirFile.list().length == 1 && dirFile.listFiles()[0].isDirectory()){
                tempPath = dirFile.list()[0] + File.separator;
                subDir += tempPath;
                path += tempPath;
                jsonFile = new File(path + JSON_FILE_NAME);
            }
        }

        // Throws FileNotFoundException if no descriptor exists at either level;
        // readContentsForInsert turns that into onFail.
        BufferedReader br = new BufferedReader(new FileReader(jsonFile));
        String line;

        while ((line = br.readLine()) != null) {
            jsonSb.append(line);
        }

        if (br != null) {
            br.close();
        }

        //json 읽기
        ContentsModel model = new ContentsModel();
        // The descriptor must be a JSON array; a top-level object makes this constructor throw.
        JSONArray jsonArray = new JSONArray(jsonSb.toString());

        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that are not objects are skipped. Every object writes the same model
            // fields, so with several objects the last one wins.
            if (jsonArray.get(i) instanceof JSONObject) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // optString gives an empty string for a missing key, so missing fields become ""
                // rather than an error.
                model.setContentsId(jsonObject.optString("contentsIdx"));

                model.setTitle(jsonObject.optString("contentsTitle"));
                // Stored paths start from Constants.PHOTO_EDIT_ROOT_DIR plus subDir, not from the
                // path argument, so they match only when the pack was unpacked under that root.
                model.setPreviewPath(Constants.PHOTO_EDIT_ROOT_DIR + subDir + jsonObject.optString("contentsPreviewPath"));
                model.setThumbPath(Constants.PHOTO_EDIT_ROOT_DIR + subDir + jsonObject.optString("contentsThumbPath"));
                model.setJsonFilePath(Constants.PHOTO_EDIT_ROOT_DIR + subDir + JSON_FILE_NAME);
                model.setSubDir(subDir);
            }
        }

        // idx is left unset here; readContentsForInsert fills it in from the insert result.
        return model;
    }

    /**
     * 모든 데이터 종료
     */
    public void dispose(){
        // Empties the list currently held, including one handed in through setItemList, so the
        // caller's own list is cleared too.
        itemList.clear();
        if(thumnailMap != null) {
            // Recycles each cached bitmap so its memory is freed at once rather than left to the
            // garbage collector.
            Iterator<SoftReference<Drawable>> thumbDrawableIterator = thumnailMap.values().iterator();
            if(thumbDrawableIterator != null) {
                while(thumbDrawableIterator.hasNext()){
                    Drawable thumbDrawable = thumbDrawableIterator.next().get();
                    // A cleared soft reference yields null, which fails instanceof, so dropped
                    // entries are skipped.
                    if(thumbDrawable instanceof BitmapDrawable) {
                        ((BitmapDrawable)thumbDrawable).getBitmap().recycle();
                    }
                }
            }
            // After clearing, getThumnailImage decodes files again; drawables handed out earlier
            // still hold recycled bitmaps.
            thumnailMap.clear();
        }
    }

    /**
     * 저장소에 있는 이미지를 가져온다.
     * thumnailMap에 데이터가 있는지 우선 검색으로 하고 없다면 저장소에서 가져온다.
     * @return bitmap 이미지 또는 null
     */
    public Drawable getThumnailImage(String savePath, Context context) {
        // Looks in the cache first and decodes the file only on a miss, a cleared reference or a
        // recycled bitmap.
        Drawable thumb = null;
        // Cast below relies on the cached drawable being a BitmapDrawable, which is the only kind
        // this method stores.
        if(thumnailMap.get(savePath)!=null) {
            thumb = thumnailMap.get(savePath).get();
            if(thumb != null){
                // A recycled bitmap can't be drawn, so the entry is dropped and the file decoded
                // again.
                if (((BitmapDrawable)thumb).getBitmap().isRecycled()) {
                    thumnailMap.remove(savePath);

                    File file = new File(savePath);
                    if(file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                        if(bitmap != null) {
                            thumb = new BitmapDrawable(context.getResources(), bitmap);
                            thumnailMap.put(savePath, new SoftReference<Drawable>(thumb));
                        }
                    }
                }
            }
        }

        // Reached on a cache miss or a cleared soft reference. A missing file or a failed decode
        // leaves thumb null and caches nothing.
        if(thumb == null) {
            File file = new File(savePath);
            if(file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                if(bitmap != null) {
                    thumb = new BitmapDrawable(context.getResources(), bitmap);
                    thumnailMap.put(savePath, new SoftReference<Drawable>(thumb));
                }
            }
        }

        // Returns the cached or newly decoded drawable, or null when no image could be read.
        return thumb;
    }

    /**
     * 저장된 데이터를 삭제한다.
     */
    public void removeThumnailImage(String key){
        // Removes the cache entry even when its soft reference has already been cleared.
        SoftReference<Drawable> thumbRef = thumnailMap.remove(key);
        Drawable thumb = thumbRef == null ? null : thumbRef.get();
        // The bitmap is recycled, so any drawable returned earlier for this key must no longer be
        // drawn.
        if (thumb != null) {
            ((BitmapDrawable)thumb).getBitmap().recycle();
        }
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show up here.
     */
    public List<CmsShopItemModel> getItemList() {
        return itemList;
    }

    /**
     * Keeps the given list by reference; a later dispose clears it in place.
     */
    public void setItemList(List<CmsShopItemModel> itemList) {
        this.itemList = itemList;
    }
}
