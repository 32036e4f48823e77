/*
 * Runs the insert, select and delete operations on the DAT_CONTENTS table as static methods that
 * take a request model and report back only through that model's callbacks (onExecuted,
 * onSelected, onFailure), never through a return value. Each method gets its database from the
 * DatabaseManager singleton, so startManager must have created the database first. Writes run
 * inside a transaction that is ended in finally. Selects hand the caller an open cursor that the
 * helper never closes.
 */
package com.velsanex.starphotoeditor.common.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velsanex.starphotoeditor.common.database.common.CommonCursor;
import com.velsanex.starphotoeditor.common.database.model.contents.DBDeleteContentsModel;
import com.velsanex.starphotoeditor.common.database.model.contents.DBInsertContentsModel;
import com.velsanex.starphotoeditor.common.database.model.contents.DBSelectContentsModel;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;

/**
 * @class DatabaseHelper
 *
 * @brief 컨텐츠 CRUD 함수 구현한 Helper Class
 */
public class DatabaseHelper {
    /**
     * @fun insertContents
     *
     * @brief DAT_CONTENTS 테이블에 컨텐츠 데이터를 추가한다.
     *
     * @param insertContentsModel DAT_CONTENTS 데이터 insert 모델, ContentsModel 포함
     */
    public static void insertContents(DBInsertContentsModel insertContentsModel) {
        ContentsModel contentsModel = insertContentsModel.getContentsModel();

        // The writable handle comes from the singleton's Database, which is null until
        // startManager has run.
        SQLiteDatabase database = DatabaseManager.getSingleton().getWritableDatabase();

        try {
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(CommonCursor.ContentsCursor.TITLE, contentsModel.getTitle());
            values.put(CommonCursor.ContentsCursor.THUMNAIL_PATH, contentsModel.getThumbPath());
            values.put(CommonCursor.ContentsCursor.PREVIEW_PATH, contentsModel.getPreviewPath());
            values.put(CommonCursor.ContentsCursor.JSON_PATH, contentsModel.getJsonFilePath());
            values.put(CommonCursor.ContentsCursor.SUB_DIR, contentsModel.getSubDir());
            values.put(CommonCursor.ContentsCursor.CONTENTS_ID, contentsModel.getContentsId());

            // SQLiteDatabase.insert reports an error by returning -1 rather than throwing, so a
            // failed insert reaches onExecuted with -1 instead of reaching onFailure.
            int result = (int) database.insert(CommonCursor.ContentsCursor.TABLE_NAME, null, values);

            // The callback runs inside the open transaction, so an SQLException thrown from it
            // skips setTransactionSuccessful, rolls the row back and also triggers onFailure.
            insertContentsModel.onExecuted(result);

            database.setTransactionSuccessful();
        } catch(SQLException e) {
            insertContentsModel.onFailure(e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // change in this method is rolled back.
            database.endTransaction();
        }
    }

    /**
     * @fun selectContentsAll
     *
     * @brief DAT_CONTENTS 테이블에 있는 모든 데이터 조회 (List)
     *
     * @param selectContentsModel DAT_CONTENTS 데이터 전체 select 모델
     */
    public static void selectContentsAll(DBSelectContentsModel selectContentsModel) {
        SQLiteDatabase database = DatabaseManager.getSingleton().getReadableDatabase();
        CommonCursor cursor = null;

        try {
            cursor = (CommonCursor) database.rawQueryWithFactory(new CommonCursor.Factory(),
                    CommonCursor.ContentsCursor.QUERY_CONTENTS_SELECT_ALL,
                    null,
                    null);

            // The result of moveToFirst is ignored, so on an empty table onSelected still receives
            // a cursor with no current row; the receiver must check getCount before reading
            // columns.
            cursor.moveToFirst();

            selectContentsModel.onSelected(cursor);
        } catch(SQLException e) {
            selectContentsModel.onFailure(e);
        }
    }

    /**
     * @fun selectContentsByContentsId
     *
     * @brief DAT_CONTENTS 테이블에서 특정 CONTENTS_ID 데이터 조회
     *
     * @param selectContentsModel CONTENTS_ID select 모델, SELECT CONDITION에 컨텐츠 아이디 포함
     */
    public static void selectContentsByContentsId(DBSelectContentsModel selectContentsModel) {
        SQLiteDatabase database = DatabaseManager.getSingleton().getReadableDatabase();
        CommonCursor cursor = null;

        try {
            // The contents id is bound to the query's ? placeholder rather than concatenated into
            // the SQL.
            String[] args = {selectContentsModel.getContentsId()};

            cursor = (CommonCursor) database.rawQueryWithFactory(new CommonCursor.Factory(),
                    CommonCursor.ContentsCursor.QUERY_CONTENTS_SELECT_BY_CONTENTS_ID,
                    args,
                    null);

            cursor.moveToFirst();

            selectContentsModel.onSelected(cursor);
        } catch(SQLException e) {
            selectContentsModel.onFailure(e);
        }
    }

    /**
     * @fun deleteContentsByIdx
     *
     * @brief DAT_CONTENTS 테이블에 있는 컨텐츠 데이터를 삭제한다.
     *
     * @param deleteContentsModel DAT_CONTENTS 데이터 delete 모델, 특정 컨텐츠 index 포함
     */
    public static void deleteContentsByIdx(DBDeleteContentsModel deleteContentsModel) {
        SQLiteDatabase database = DatabaseManager.getSingleton().getWritableDatabase();

        try {
            database.beginTransaction();

            // The index is passed as a string bind argument for the IDX = ? placeholder.
            String[] args = {String.valueOf(deleteContentsModel.getIdx())};

            database.execSQL(CommonCursor.ContentsCursor.QUERY_CONTENTS_DELETE_BY_IDX,
                    args);

            database.setTransactionSuccessful();

            // execSQL returns no row count, so 0 is always reported, even when no row matched the
            // index.
            deleteContentsModel.onExecuted(0L);
        } catch(SQLException e) {
            deleteContentsModel.onFailure(e);
        } finally {
            database.endTransaction();
        }
    }
}
