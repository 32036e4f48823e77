/*
 * Creates and upgrades the app's SQLite database by running SQL held in raw resources. The first
 * open runs the create script. An open with a higher version runs the drop script and then the
 * create script, so the stored rows are lost on upgrade.
 */
package com.velsanex.starphotoeditor.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.util.RawUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * @class Database
 *
 * @brief 데이터베이스 생성/업그레이드 (res/raw 의 SQL 실행)
 */
public class Database extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "starphotoeditor.db";
    /**
     * Raising this makes the next open call onUpgrade, which drops the data and rebuilds it from
     * the raw scripts.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execRawSql(db, R.raw.create_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        execRawSql(db, R.raw.db_drop);
        onCreate(db);
    }

    // Runs each statement of the raw file, split at ';'.
    private void execRawSql(SQLiteDatabase db, int rawId) {
        try {
            InputStream in = context.getResources().openRawResource(rawId);
            String sql = new String(RawUtil.readRawInputStreamFile(in), "UTF-8");
            in.close();
            // Splits at every ';', so a script cannot hold a ';' inside a string literal or a
            // trigger body; blank pieces, such as the text after the last ';', are skipped.
            for (String statement : sql.split(";")) {
                if (statement.trim().length() > 0) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // onCreate and onUpgrade cannot throw IOException, so a read failure is rethrown
            // unchecked and the database open fails.
            throw new IllegalStateException(e);
        }
    }
}
