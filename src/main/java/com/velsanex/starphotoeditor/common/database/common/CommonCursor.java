package com.velsanex.starphotoeditor.common.database.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * @class CommonCursor
 *
 * @brief DB 관련 SQLiteCursor 클래스
 */
public class CommonCursor extends SQLiteCursor {

    /**
     * @class Factory
     *
     * @brief CommonCursor 생성 클래스
     */
    public static class Factory implements SQLiteDatabase.CursorFactory {
        /**
         * @fun newCursor
         *
         * @brief Cursor 생성 함수
         *
         * @param sqLiteDatabase 데이터베이스 핸들러
         * @param sqLiteCursorDriver 커서 드라이버
         * @param editTable 테이블 이름
         * @param sqLiteQuery 퀘리 이름
         * @return 생성된 CommonCursor 클래스
         */
        @Override
        public Cursor newCursor(SQLiteDatabase sqLiteDatabase,
                                SQLiteCursorDriver sqLiteCursorDriver, String editTable,
                                SQLiteQuery sqLiteQuery) {
            // Every query run with this factory yields a CommonCursor, letting callers use the
            // column helpers below.
            return new CommonCursor(sqLiteDatabase, sqLiteCursorDriver, editTable, sqLiteQuery);
        }
    }

    /**
     * @fun CommonCursor
     *
     * @brief 생성자
     *
     * sqLiteDatabase 데이터베이스 핸들러
     * sqLiteCursorDriver 커서 드라이버
     * sEditTable 테이블
     * sqLiteQuery 퀘리
     */
    public CommonCursor(SQLiteDatabase sqLiteDatabase,
                        SQLiteCursorDriver sqLiteCursorDriver, String sEditTable,
                        SQLiteQuery sqLiteQuery) {
        super(sqLiteDatabase, sqLiteCursorDriver, sEditTable, sqLiteQuery);
    }

    /**
     * @fun close
     *
     * @brief cursor 닫는 함수
     */
    @Override
    public void close() {
        // Only delegates; the cursor still has to be closed by whoever received it.
        super.close();
    }

    /**
     * @class ContentsCursor
     *
     * @brief 컨텐츠 table 커서
     */
    public static class ContentsCursor {
        ///< 테이블
        public static final String TABLE_NAME = "DAT_CONTENTS";

        ///< 컬럼
        public static final String IDX = "IDX";
        public static final String TITLE = "TITLE";
        public static final String THUMNAIL_PATH = "THUMNAIL_PATH";
        public static final String PREVIEW_PATH = "PREVIEW_PATH";
        public static final String JSON_PATH = "JSON_PATH";
        public static final String SUB_DIR = "SUB_DIR";
        public static final String CONTENTS_ID = "CONTENTS_ID";

        ///< 쿼리
        public static final String QUERY_CONTENTS_SELECT_ALL = "SELECT IDX, TITLE, THUMNAIL_PATH, PREVIEW_PATH, SUB_DIR, CONTENTS_ID, JSON_PATH FROM DAT_CONTENTS";
        public static final String QUERY_CONTENTS_SELECT_BY_CONTENTS_ID = "SELECT IDX, TITLE, THUMNAIL_PATH, PREVIEW_PATH, SUB_DIR, CONTENTS_ID, JSON_PATH FROM DAT_CONTENTS WHERE CONTENTS_ID = ?";
        /**
         * IDX is matched as a bound string argument; SQLite's type affinity on the column is what
         * lets it compare equal to the stored value.
         */
        public static final String QUERY_CONTENTS_DELETE_BY_IDX = "DELETE FROM DAT_CONTENTS WHERE IDX = ?";

        /**
         * @class Holder
         *
         * @brief 컨텐츠 query로 받아온 커서 전달용 홀더
         */
        public static class Holder {
            /**
             * The empty and -1 defaults are overwritten at once by the constructor, and a missing
             * column then yields 0 or null rather than these.
             */
            private int idx = -1;
            private String title = "";
            private String thumnailPath = "";
            private String previewPath = "";
            private String jsonPath = "";
            private String subDir = "";
            private String contentsId = "";

            private CommonCursor c = null;

            /**
             * @fun Holder
             *
             * @brief 생성자
             *
             * @param c 커서 객체
             */
            public Holder(CommonCursor c) {
                // Reads the cursor's current row; the cursor must already be positioned on a row,
                // as after a successful moveToFirst.
                idx = c.getIntCol(IDX);
                title = c.getStringCol(TITLE);
                thumnailPath = c.getStringCol(THUMNAIL_PATH);
                previewPath = c.getStringCol(PREVIEW_PATH);
                jsonPath = c.getStringCol(JSON_PATH);
                subDir = c.getStringCol(SUB_DIR);
                contentsId = c.getStringCol(CONTENTS_ID);

                // The cursor is held so moveToNext can advance it; the holder does not close it.
                this.c = c;
            }

            /**
             * @fun moveToNext
             *
             * @brief 다음 커서 객체 이동
             */
            public void moveToNext() {
                // At the last row the fields keep the previous row's values and nothing signals
                // the end, so callers must bound the loop with the cursor's count.
                if(c.moveToNext()) {
                    idx = c.getIntCol(IDX);
                    title = c.getStringCol(TITLE);
                    thumnailPath = c.getStringCol(THUMNAIL_PATH);
                    previewPath = c.getStringCol(PREVIEW_PATH);
                    jsonPath = c.getStringCol(JSON_PATH);
                    subDir = c.getStringCol(SUB_DIR);
                    contentsId = c.getStringCol(CONTENTS_ID);
                }
            }

            public int getIdx() {
                return idx;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumnailPath() {
                return thumnailPath;
            }

            public void setThumnailPath(String thumnailPath) {
                this.thumnailPath = thumnailPath;
            }

            public String getPreviewPath() {
                return previewPath;
            }

            public void setPreviewPath(String previewPath) {
                this.previewPath = previewPath;
            }

            public String getJsonPath() {
                return jsonPath;
            }

            public void setJsonPath(String jsonPath) {
                this.jsonPath = jsonPath;
            }

            public String getSubDir() {
                return subDir;
            }

            public void setSubDir(String subDir) {
                this.subDir = subDir;
            }

            public String getContentsId() {
                return contentsId;
            }

            public void setContentsId(String contentsId) {
                this.contentsId = contentsId;
            }
        }
    }

    /**
     * @fun getLongCol
     *
     * @brief 특정 컬럼의 Long 값을 리턴
     *
     * @param col 컬럼명
     * @return 컬럼에 해당하는 값
     */
    public long getLongCol(String col) {
        // A column name not in the result set yields 0 instead of an exception, which cannot be
        // told apart from a stored 0.
        long value = 0;
        try {
            value = getLong(getColumnIndexOrThrow(col));
        } catch(java.lang.IllegalArgumentException e) {
        }
        return value;
    }

    /**
     * @fun getIntCol
     *
     * @param col 컬럼명
     * @return 특정 컬럼명의 Integer 값
     */
    public int getIntCol(String col) {
        int value = 0;
        try {
            value = getInt(getColumnIndexOrThrow(col));
        } catch(java.lang.IllegalArgumentException e) {
        }
        return value;
    }

    /**
     * @fun getPositionIntCol
     *
     * @brief 포지션 값을 리턴
     *
     * @param col 컬럼명
     * @return 특정 컬럼명의 포지션 값 (Integer)
     */
    public int getPositionIntCol(String col) {
        // Defaults to -1 so a missing column is distinguishable from a stored 0, unlike getIntCol.
        int value = -1;

        try {
            value = getInt(getColumnIndexOrThrow(col));
        } catch(java.lang.IllegalArgumentException e) {

        }

        return value;
    }

    /**
     * @fun getStringCol
     *
     * @brief 특정 컬럼명의 String 값을 리턴
     *
     * @param col 컬럼명
     * @return 특정 컬럼명의 String 값
     */
    public String getStringCol(String col) {
        // Returns null both for a missing column and for a SQL NULL value.
        String value = null;
        try {
            value = getString(getColumnIndexOrThrow(col));
        } catch(java.lang.IllegalArgumentException e) {
        }
        return value;
    }

    /**
     * @fun getFloatCol
     *
     * @brief 특정 컬럼명의 Float 값을 리턴
     *
     * @param col 컬럼명
     * @return 특정 컬럼명의 Float 값
     */
    public float getFloatCol(String col) {
        float value = 0;
        try {
            value = getFloat(getColumnIndexOrThrow(col));
        } catch(java.lang.IllegalArgumentException e) {
        }
        return value;
    }
}
