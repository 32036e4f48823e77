/*
 * A Loggable that forwards each level to the android.util.Log method with the same letter, passing
 * the tag through unchanged.
 */
package dravonia.yatoyato.stacklog.logger;

import android.util.Log;

import dravonia.yatoyato.stacklog.Loggable;

/**
 * Log tool for android: writes every StackLog call through android.util.Log.
 */
public class AndroidLog implements Loggable {

    @Override
    public void e(String logtag, Throwable tr) {
        // This Log.e call takes a message alongside the throwable, so an empty message is passed,
        // while the warning overload takes the throwable alone.
        Log.e(logtag, "", tr);
    }

    @Override
    public void e(String logtag, String msg) {
        Log.e(logtag, msg);
    }

    @Override
    public void w(String logtag, Throwable tr) {
        Log.w(logtag, tr);
    }

    @Override
    public void w(String logtag, String msg) {
        Log.w(logtag, msg);
    }

    @Override
    public void i(String logtag, String msg) {
        Log.i(logtag, msg);
    }

    @Override
    public void d(String logtag, String msg) {
        Log.d(logtag, msg);
    }

    @Override
    public void v(String logtag, String msg) {
        Log.v(logtag, msg);
    }
}
