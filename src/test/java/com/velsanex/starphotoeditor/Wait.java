package com.velsanex.starphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the main looper, moving its clock on, until a value arrives: background work posts its
 * results there, some of it delayed.
 */
public final class Wait {
    private Wait() { }

    public static <T> T until(Callable<T> value) {
        // Gives up after 20 seconds of wall-clock time, whatever the looper's clock says.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                T v = value.call();
                // Null and Boolean.FALSE both mean not yet. Any other value, true included, ends
                // the wait and is returned.
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(10);
            }
        } catch (RuntimeException e) {
            // A runtime exception from the value ends the wait at once, unchanged. Checked ones
            // become AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
