package com.velsanex.starphotoeditor.common.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.velsanex.starphotoeditor.common.database.common.DatabaseConstants;
import com.velsanex.starphotoeditor.common.database.model.contents.DBDeleteContentsModel;
import com.velsanex.starphotoeditor.common.database.model.contents.DBInsertContentsModel;
import com.velsanex.starphotoeditor.common.database.model.contents.DBSelectContentsModel;

/**
 * @class DatabaseManager
 *
 * @brief 데이터베이스 관리 클래스
 */
@SuppressLint("HandlerLeak")
public class DatabaseManager {
    /**
     * Not synchronized: two threads calling getSingleton at once can each create an instance.
     */
    private static DatabaseManager instance = null;           ///< 싱글톤 인스턴스

    private final String name = "DatabaseThread";

    private HandlerThread mDbMgrThread = null;
	private Looper mServiceLooper = null;				///< Looper
	private ServiceHandler mServiceHandler = null;		///< Handler
	private Database mDatabase = null;				    ///< 데이터베이스 핸들러

	/**
	@brief		: Handler를 이용하여 Message를 수신하기 위한 Class
	*/
    private final class ServiceHandler extends Handler {
        /**
         * @fun ServiceHandler
         *
         * @brief 생성자
         *
         * @param looper 루퍼 핸들러에 전달
         */
	    public ServiceHandler(Looper looper) {
	        super(looper);
	    }

        /**
         * @fun handleMessage
         *
         * @brief 메세지 수신 핸들러
         *
         * @param msg 메세지 데이터
         */
	    @Override
	    public void handleMessage(Message msg) {
	    	// Message codes not listed here are silently ignored, including the test codes in
	    	// DatabaseConstants.
	    	switch(msg.what) {
                case DatabaseConstants.DATABASE_INSERT_CONTENTS:
                    DatabaseHelper.insertContents((DBInsertContentsModel) msg.obj);
                    break;

                case DatabaseConstants.DATABASE_SELECT_ALL_CONTENTS:
                    DatabaseHelper.selectContentsAll((DBSelectContentsModel) msg.obj);
                    break;

                case DatabaseConstants.DATABASE_SELECT_BY_CONTENTS_ID:
                    DatabaseHelper.selectContentsByContentsId((DBSelectContentsModel) msg.obj);
                    break;

                case DatabaseConstants.DATABASE_DELETE_CONTENTS_BY_IDX:
                    DatabaseHelper.deleteContentsByIdx((DBDeleteContentsModel) msg.obj);
                    break;
	    	}
	    }
	}

    /**
     * @fun getSingleton
     *
     * @brief Database manager를 싱글톤 방식으로 얻는 함수
     *
     * @return 싱글톤 매니저 인스턴스
     */
	public static DatabaseManager getSingleton(){
        // Lazily creates the instance, and again after stopManager clears it, in which case
        // startManager must be called again.
        if(instance == null)
        	instance = new DatabaseManager();
        return instance;
	}

    /**
     * @fun getReadableDatabase
     *
     * @brief 읽기가 가능한 DB 핸들러 리턴하는 함수
     *
     * @return DB 핸들러
     */
	public SQLiteDatabase getReadableDatabase() {
		return mDatabase.getReadableDatabase();
	}

    /**
     * @fun getWritableDatabase
     *
     * @brief 쓰기가 가능한 DB 핸들러 리턴하는 함수
     *
     * @return DB 핸들러
     */
	public SQLiteDatabase getWritableDatabase() {
		return mDatabase.getWritableDatabase();
	}

    /**
     * @fun obtainMessage
     *
     * @brief 메세지 객체를 얻는 함수
     *
     * @return 메세지 객체
     */
	public Message obtainMessage() {
    	return mServiceHandler.obtainMessage();
    }

    /**
     * @fun sendMessage
     *
     * @brief 메세지를 발송하는 함수
     *
     * @param msg 메세지 객체
     */
	public void sendMessage(Message msg) {
		mServiceHandler.sendMessage(msg);
	}

    /**
     * @fun startManager
     *
     * @brief 데이터베이스매니저 시작
     *
     * @param context 어플리케이션 컨텍스트
     */
	public void startManager(Context context) {
		// Repeat calls reuse the database and thread, but the handler is replaced each time.
		if(mDatabase == null) {
			mDatabase = new Database(context);
		}

        if (mDbMgrThread == null) {
            // 스레드 우선순위 1
            mDbMgrThread = new HandlerThread(name, 1);
            mDbMgrThread.start();
        }

		if (mDbMgrThread != null) {
			// getLooper blocks until the started thread has prepared its looper, so the handler is
			// never built on a null looper.
			mServiceLooper = mDbMgrThread.getLooper();
			mServiceHandler = new ServiceHandler(mServiceLooper);
        }
	}

    /**
     * @fun stopManager
     *
     * @brief 데이터베이스 매니저 종료
     */
	public void stopManager() {
        // quit drops pending messages, so queued inserts or deletes may never run; a message
        // already running is waited for, so the database is not closed under it.
        if(mServiceHandler != null)
            if(mServiceHandler.getLooper() != null)
               mServiceHandler.getLooper().quit();

        if(mDbMgrThread != null) {
            try {
                mDbMgrThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if(mDatabase!=null) {
            mDatabase.close();
        }
        // Clearing the singleton makes the next getSingleton build a fresh manager with no
        // database or thread until startManager is called.
        DatabaseManager.instance = null;
	}
}
