/*
 * Static wrappers over android.util.Log that write under the fixed tag CMSClient unless the caller
 * passes a tag, and log a null message as the text "null". Every method except the two e overloads
 * first checks isDebug, which starts false and is never set in this class, so only error messages
 * produce output.
 */
package com.renvenix.cms.server;

import android.util.Log;

public class CmsClientLog {
	private static final String TAG = "CMSClient";
	/**
	 * Private with no setter, so it stays false and every guarded method below does nothing.
	 */
	private static boolean isDebug = false;
	
	/**
	 * Logs at verbose level under the caller's tag; i(tag, msg) does the same.
	 */
	public static void w(String tag, String msg) {
		if(isDebug)
        Log.v(tag, (msg == null) ? "null" : msg);
	}
	
	public static void i(String tag, String msg) {
		if(isDebug)
        Log.v(tag, (msg == null) ? "null" : msg);
	}
	
	public static void v(String tag, String msg) {
		if(isDebug)
        Log.v(tag, (msg == null) ? "null" : msg);
	}
	
	public static void v(String msg) {
		if(isDebug)
        Log.v(TAG, (msg == null) ? "null" : msg);
	}

	public static void v(String msg, Throwable tr) {
		if(isDebug)
        Log.v(TAG, (msg == null) ? "null" : msg, tr);
	}

	public static void d(String msg) {
		if(isDebug)
        Log.d(TAG, (msg == null) ? "null" : msg);
	}
	
	public static void d(String msg, Throwable tr) {
		if(isDebug)
        Log.d(TAG, (msg == null) ? "null" : msg, tr);
	}
	
	public static void i(String msg) {
		if(isDebug)
        Log.i(TAG, (msg == null) ? "null" : msg);
	}

	public static void w(String msg, Throwable tr) {
		if(isDebug)
        Log.w(TAG, (msg == null) ? "null" : msg, tr);
	}

	public static void w(String msg) {
		if(isDebug)
        Log.w(TAG, (msg == null) ? "null" : msg);
	}

	public static void i(String msg, Throwable tr) {
		if(isDebug)
        Log.i(TAG, (msg == null) ? "null" : msg, tr);
	}
	
	public static void e(String msg) {
        Log.e(TAG, (msg == null) ? "null" : msg);
	}

	public static void e(String msg, Throwable tr) {
	    Log.e(TAG, (msg == null) ? "null" : msg, tr);
	}
}
