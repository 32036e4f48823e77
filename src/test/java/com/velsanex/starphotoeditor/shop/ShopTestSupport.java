package com.velsanex.starphotoeditor.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBInsertResultListner;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the shop tests: an installed pack row, the dialog on screen. */
final class ShopTestSupport {
    private ShopTestSupport() { }

    /** A DAT_CONTENTS row for the pack, as the app writes it after an install. */
    static void installRow(String pId) {
        final Object[] done = new Object[1];
        ContentsModel pack = new ContentsModel();
        pack.setContentsId(pId);
        pack.setTitle(pId);
        pack.setSubDir(pId + "/");
        ContentsManager.getInstance().setContentsDBInsert(pack, new OnDBInsertResultListner() {
            public void onSuccess(long rowId) { done[0] = rowId; }
            public void onFail(Exception e) { done[0] = e; }
        });
        if (Wait.until(() -> done[0]) instanceof Exception) throw new AssertionError(done[0]);
    }

    /**
     * Lets background answers (HTTP, billing, database) arrive for a while; a test that leaves a
     * pack check running ends with it, so the check does not outlive the test's database.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
    }
}
