/*
 * Helpers that walk the app's screens under Robolectric. They send synthetic touches, advance the
 * main looper and follow each started intent into a freshly built activity. They also find the
 * visible cells of a pager's first page, write PNG files, answer a crop request and install a pack
 * from a zip. Robolectric records the intents each activity starts, so each take must match the
 * start that precedes it in order, or later takes read the wrong intent.
 */
package com.velsanex.starphotoeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.activity.*;
import com.velsanex.starphotoeditor.main.activity.MainActivity;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.zip.*;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.cms.CmsStandIn;

/** Drives the editor screens the way a user reaches them from the home screen. */
abstract class EditorDriver {
    /**
     * Tab button ids; tab() treats any id other than STARS and STICKERS as the backgrounds tab.
     */
    static final int STICKERS = R.id.editor_activity_teb_item_btn, BACKGROUNDS = R.id.editor_activity_teb_background_item_btn,
            STARS = R.id.editor_activity_teb_star_item_btn;

    /**
     * This method is static and sits in an abstract base, so JUnit runs it once for each concrete
     * subclass before that subclass's tests.
     */
    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward, running the tasks posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    static void touch(View v, int action, float x, float y) {
        // A single-pointer event whose down time, event time and meta state are all zero.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next intent started from the given activity, checks its target class, then
        // builds and sets up the target with that same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        if (activity instanceof EditorActivity) { // the help popup opens at each entry
            // Taking the popup's intent here leaves the editor's queue holding only what the test
            // triggers next.
            assertEquals(EditorHelpPopupDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        return activity;
    }

    static AlertDialog dialog() {
        // The most recent dialog shown by any activity, not just the caller's.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Home screen's edit button. */
    static EditorStartActivity startScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_activity_menu_edit_btn).performClick();
        return next(home, EditorStartActivity.class);
    }

    static List<View> packs(Activity a, int pager) {
        return cells((ViewGroup) a.findViewById(pager), R.id.edit_contents_select_select);
    }

    /** Picks a canvas button and the pack at position {@code pack} (0 is Default), then starts. */
    static EditorActivity editor(int canvasButton, int pack) {
        EditorStartActivity start = startScreen();
        tap(start.findViewById(canvasButton), 1, 1);
        idle(500);
        // Only packs on the pager's first page can be reached by index.
        packs(start, R.id.edit_contents_select_pager_view).get(pack).performClick();
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        return next(start, EditorActivity.class);
    }

    /** Opens an item tab and gives the cells of its first page. */
    static List<View> tab(EditorActivity ed, int tab) {
        ed.findViewById(tab).performClick();
        // Each tab has its own pager and cell id; the star pager's cells carry the background
        // adapter's image id.
        if (tab == STARS) return cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_star_view_pager), R.id.background_item_adapter_img_pre);
        if (tab == STICKERS) return cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_stiker_view_pager), R.id.item_list_adapter_frame_01);
        return cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_wallpaper_view_pager), R.id.item_list_adapter_img_pre);
    }

    /** Visible cells of the pager's first page, in order. */
    static List<View> cells(ViewGroup pager, int id) {
        // Lets pending posted work run before the children are read.
        idle(100);
        List<View> out = new ArrayList<View>();
        for (int k = 0; k < pager.getChildCount(); k++) {
            // Only children whose left edge is 0 are searched, which keeps the page sitting at the
            // pager's origin.
            if (pager.getChildAt(k).getLeft() == 0) collect(pager.getChildAt(k), id, out);
        }
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // A cell counts only if both it and its direct parent are visible.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE) out.add(v);
        // Recurses depth first in child order, so the cells come out in layout order.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), id, out);
    }

    /** A picture the test makes, written as a PNG. */
    static void picture(String path, int w, int h) throws Exception {
        // Creates any missing parent directories first, since the output stream cannot be opened
        // without them.
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        // The bitmap is blank, so only its width and height carry information.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** What a crop app hands back: the picture written to the output the editor asked for. */
    static void cropReturns(EditorActivity editor, int w, int h) throws Exception {
        // Takes the crop request the editor started for a result and checks its action.
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        picture(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), w, h);
        // The reply intent is empty, so the editor has to read the picture from the file written
        // at EXTRA_OUTPUT.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** Installs the stand-in's pack01 the way a download does: its zip unpacked and recorded. */
    static void installPack() throws Exception {
        File root = new File(Constants.PHOTO_EDIT_ROOT_DIR);
        FileUtil.deleteFile(root.getPath() + "/pack01/"); // files outlive a test, the database does not
        root.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "pack01.zip")));
        // The path is relative, so tests must run from the module directory. Each file goes into
        // the zip as a flat entry named after it.
        for (File f : new File("stubs/cms/data/packs/pack01").listFiles()) {
            zip.putNextEntry(new ZipEntry(f.getName()));
            zip.write(Files.readAllBytes(f.toPath()));
        }
        zip.close();
        // A one-slot array lets the anonymous listener hand its result out.
        final Object[] result = new Object[1];
        ContentsManager.getInstance().readContentsForInsert(root.getPath() + "/", "pack01.zip", new ContentsManager.IContentsResult() {
            public void onSuccess(ContentsModel contents) { result[0] = contents; }
            public void onFail(Exception e) { result[0] = e; }
        });
        // Anything other than a ContentsModel, such as the listener's exception, fails the install
        // with that value.
        if (!(Wait.until(() -> result[0]) instanceof ContentsModel)) throw new AssertionError(result[0]);
    }
}
