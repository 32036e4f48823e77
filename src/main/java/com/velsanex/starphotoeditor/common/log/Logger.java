/*
 * Static entry points that write app messages to the Android log under a single tag, plus an
 * adapter that feeds StackLog's Loggable callbacks into those same entry points. Library output
 * therefore goes through the same level handling and null substitution as the app's own calls.
 */
package com.velsanex.starphotoeditor.common.log;

import android.util.Log;

import dravonia.yatoyato.stacklog.Loggable;

/**
 * 로그 처리를 한다.
 * verbose, warn, debug 로그는 출력하지 않고 info, error 로그만 android log로 출력한다.
 */
public class Logger {
    /**
     * Every entry, including those forwarded from HiddenStackLog, is written under this tag, and
     * the library's own tag argument is discarded.
     */
    private static final String TAG = "StarPhotoEditor";
    private static final boolean isDebug = false;

    public static void v(String message){
    }

    public static void v(String message, Throwable tr){
    }

    public static void w(String message){
    }

    public static void w(String message, Throwable tr){
    }

    public static void d(String message){
    }

    public static void d(String message, Throwable tr){
    }

    public static void i(String message){
        // Substitutes the text "null" so a missing message still produces a visible entry.
        Log.i(TAG, message == null ? "null" : message);
    }

    public static void i(String message, Throwable tr){
        Log.i(TAG, message == null ? "null" : message, tr);
    }

    public static void e(String message){
        Log.e(TAG, message == null ? "null" : message);
    }

    public static void e(String message, Throwable tr){
        Log.e(TAG, message == null ? "null" : message, tr);
    }

    /**
     * Returns the constant field, which is fixed at false.
     */
    public static boolean isDebug(){
        return com.velsanex.starphotoeditor.common.log.Logger.isDebug;
    }

    /**
     * StackLog의 Loggable 인터페이스 구현.
     * 전달받은 로그를 Logger로 넘긴다.
     */
    public static class HiddenStackLog implements Loggable{
        @Override
        public void e(String tag, String message) {
            com.velsanex.starphotoeditor.common.log.Logger.e(message);
        }

        /**
         * The throwable's message may be null; e() then logs the text "null" alongside the stack
         * trace.
         */
        @Override
        public void e(String tag, Throwable tr) {
            com.velsanex.starphotoeditor.common.log.Logger.e(tr.getMessage(), tr);
        }

        /**
         * Warn, debug and verbose forwards land on methods with empty bodies, so these library
         * messages never reach the log.
         */
        @Override
        public void w(String tag, String message) {
            com.velsanex.starphotoeditor.common.log.Logger.w(message);
        }

        @Override
        public void w(String tag, Throwable tr) {
            com.velsanex.starphotoeditor.common.log.Logger.w(tr.getMessage(), tr);
        }

        @Override
        public void i(String tag, String message) {
            com.velsanex.starphotoeditor.common.log.Logger.i(message);
        }

        @Override
        public void d(String tag, String message) {
            com.velsanex.starphotoeditor.common.log.Logger.d(message);
        }

        @Override
        public void v(String tag, String message) {
            com.velsanex.starphotoeditor.common.log.Logger.v(message);
        }
    }
}
