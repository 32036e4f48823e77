package com.velsanex.starphotoeditor.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBInsertResultListner;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the shop tests: an installed pack row, the dialog on screen, a failed request. */
final class ShopTestSupport {
    private ShopTestSupport() { }

    /** A DAT_CONTENTS row for the pack, as the app writes it after an install. */
    static void installRow(String pId) {
        // An array so the listener can store into it: the row id on success, the exception on
        // failure.
        final Object[] done = new Object[1];
        ContentsModel pack = new ContentsModel();
        pack.setContentsId(pId);
        pack.setTitle(pId);
        pack.setSubDir(pId + "/");
        ContentsManager.getInstance().setContentsDBInsert(pack, new OnDBInsertResultListner() {
            public void onSuccess(long rowId) { done[0] = rowId; }
            public void onFail(Exception e) { done[0] = e; }
        });
        // A failed insert fails the test; a row id returns normally.
        if (Wait.until(() -> done[0]) instanceof Exception) throw new AssertionError(done[0]);
    }

    /**
     * Lets background answers (HTTP, billing, database) arrive for a while; a test that leaves a
     * pack check running ends with it, so the check does not outlive the test's database.
     */
    static void settle() {
        // Wall-clock bound: each round sleeps at least 10 ms, so there are at most 150 rounds,
        // each moving the main looper on by 10 ms.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of quietly shortening the wait.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Null when there is no dialog or the latest one is no longer showing, so a dismissed dialog
     * counts as none.
     */
    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Runs the main looper's tasks one by one until the condition holds, before a reply on its way is taken. */
    static void stepUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each task, so one that already holds runs no task; after
        // 1000 tasks the test fails.
        for (int i = 0; !condition.call(); i++) {
            if (i == 1000) throw new AssertionError("condition never held");
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * The screen's item request ends as a network failure does, through its HTTP handler's
     * onFailure; returns once a dialog shows, before other replies are taken.
     */
    static void failItemRequest(Activity screen) throws Exception {
        // Private fields are read by name, so renaming them in the screen gives
        // NoSuchFieldException here.
        Object provider = field(screen, "itemProvider");
        Object handler = field(provider, "remoteItemReceiveHandler");
        // setAccessible lets the call through when the handler's class is not public, as with an
        // anonymous class.
        Method onFailure = handler.getClass().getMethod("onFailure", Exception.class);
        onFailure.setAccessible(true);
        onFailure.invoke(handler, new IOException("connection refused"));
        stepUntil(() -> dialogTitle() != null);
    }

    /**
     * getDeclaredField sees only the owner's own class, not fields inherited from a superclass.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Whether the shop's loading spinner is over the content. */
    static boolean spinnerShown(Activity screen) {
        // Only direct children of the content frame are checked; a spinner nested deeper is not
        // found.
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) return true;
        }
        return false;
    }
}
