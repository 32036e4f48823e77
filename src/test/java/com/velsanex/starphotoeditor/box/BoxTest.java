/*
 * Robolectric tests of the box, reached through the app's own screens. saveEdit and installPack
 * make content the way a user would; each test then opens BoxActivity or MyBoxGetContentActivity
 * and checks grids, pager cells, dialogs, started intents and files on disk. The tests share the
 * file system, the DAT_CONTENTS table, IabHelper's recorded purchases and the app-wide
 * started-activity queue, and emptyBox resets the first three before each test. Background work is
 * awaited with Wait.until, which runs the main looper until a condition holds.
 */
package com.velsanex.starphotoeditor.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.Network;
import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.box.activity.MyBoxGetContentActivity;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.database.DatabaseManager;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.activity.EditorActivity;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewProfileActivity;
import com.velsanex.starphotoeditor.editor.view.CanvasView;
import com.velsanex.starphotoeditor.main.activity.MainActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;
import com.velsanex.starphotoeditor.shop.iab.IabHelper;
import com.velsanex.starphotoeditor.shop.iab.Purchase;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import stubs.cms.CmsStandIn;

/**
 * The box as a user reaches it from the home screen and the side menu: saved edits made with the
 * editor's save to box, packs installed with the shop's free download, the picker other apps open.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    /** No saved edits, installed packs, gallery images or purchases left by another test. */
    @Before
    public void emptyBox() {
        FileUtil.deleteFile(Constants.PHOTO_EDIT_ROOT_DIR);
        // Both roots are deleted but only PHOTO_EDIT_ROOT_DIR is recreated, so the SD root exists
        // again only after a gallery save, and only then can it hold exactly one file for only to
        // return.
        FileUtil.deleteFile(Constants.PHOTO_EDIT_SD_ROOT_DIR);
        new File(Constants.PHOTO_EDIT_ROOT_DIR).mkdirs();
        // A null where clause deletes every row, so installedIds starts from an empty list.
        DatabaseManager.getSingleton().getWritableDatabase().delete("DAT_CONTENTS", null, null);
        // Purchases left over from another test would otherwise add cells when a later test
        // presses restore.
        IabHelper.clearPurchases();
    }

    // ---- jobs ----

    @Test
    public void homeAndSideMenuOpenTheBoxOnItsTabs() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home box button starts BoxActivity; started takes that intent off the queue, and
        // start builds the box with whatever extras home put in it.
        home.findViewById(R.id.main_activity_menu_box_btn).performClick();
        BoxActivity box = start(BoxActivity.class, started(BoxActivity.class.getName()));
        // Opened from the home button, the box shows the edit tab first.
        assertTab(box, true);
        box.findViewById(R.id.callContentBoxButton).performClick();
        assertTab(box, false);
        box.findViewById(R.id.callEditBoxButton).performClick();
        assertTab(box, true);

        home.findViewById(R.id.main_activity_left_menu_btn).performClick();
        // The side menu slides the content view, and a positive left margin means the menu is open
        // and its buttons can be tapped.
        Wait.until(() -> ((FrameLayout.LayoutParams) home.getContentView().getLayoutParams()).leftMargin > 0);
        home.findViewById(R.id.main_menu_layout_mybox_btn).performClick();
        home.findViewById(R.id.main_menu_layout_contents_btn).performClick();
        // started returns the first BoxActivity intent queued after the home one was taken off,
        // and that box must open on the content tab.
        assertTab(start(BoxActivity.class, started(BoxActivity.class.getName())), false);
    }

    @Test
    public void editBoxListsTheSavedEditAndEditsSavesSharesDeletesIt() throws Exception {
        // saveEdit returns the stored file name, which is not the title the grid shows.
        String name = saveEdit("Sky");
        BoxActivity box = editBoxFromHome();
        GridView grid = (GridView) box.findViewById(R.id.edit_box_fragment_grid);
        View empty = box.findViewById(R.id.edit_box_fragment_empty);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Sky", title(grid, 0));
        // The thumbnail reaches the cell as a BitmapDrawable background.
        assertTrue(grid.getChildAt(0).findViewById(R.id.box_adapter_img).getBackground() instanceof BitmapDrawable);
        assertEquals(View.GONE, empty.getVisibility());

        // Tapping a cell opens an action menu titled with the edit's title.
        assertEquals("Sky", shadowOf(tap(grid, 0)).getTitle());
        choose("Edit");
        Intent edit = started(EditorActivity.class.getName());
        // The editor gets the full file name under FileName, not the title.
        assertEquals(name, edit.getStringExtra("FileName"));
        EditorActivity editor = start(EditorActivity.class, edit);
        // The editor is left running, and the test goes on once its canvas reports isSave true.
        Wait.until(() -> editor.canvasView.isSave());

        tap(grid, 0);
        choose("Save to gallery");
        // The gallery save finishes in the background, and only returns the file once the SD root
        // holds exactly one.
        File saved = Wait.until(() -> only(Constants.PHOTO_EDIT_SD_ROOT_DIR));
        // The name is img_, then digits, then .png, as in img_42.png.
        assertTrue(saved.getName().matches("img_\\d+\\.png"));
        // Width and height are read from the PNG header, 640 by 640.
        assertEquals(Arrays.asList(640, 640), pngSize(saved));
        // The file must have been handed to the media scanner, and the paths are compared in
        // canonical form.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getCanonicalPath()));
        assertEquals("Saved to the gallery.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        tap(grid, 0);
        choose("Share");
        Intent chooser = started(Intent.ACTION_CHOOSER);
        // Share goes through a chooser: the ACTION_SEND intent is the chooser's EXTRA_INTENT and
        // carries the file Uri under EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared copy is written into SAVE_SAMM_DIR_TEMP at the same 640 by 640 size.
        assertEquals(new File(Constants.SAVE_SAMM_DIR_TEMP), shared.getParentFile());
        assertEquals(Arrays.asList(640, 640), pngSize(shared));

        tap(grid, 0);
        choose("Delete");
        // No confirmation is asked here: the count drops as soon as Delete is chosen.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // An edit's JSON, thumbnail and image files share its file name, and all three must be
        // gone.
        for (String dir : new String[] {CanvasView.IMAGE_JSON_DIR, CanvasView.IMAGE_THUMB_DIR, CanvasView.IMAGE_IMAGE_DIR}) {
            assertFalse(new File(dir + name).exists());
        }
    }

    @Test
    public void contentBoxListsTheInstalledPackAndUsesDeletesRestoresOpensShop() {
        installPack("pack01");
        // Two cells: cell 0 is the default pack, as defaultPackOffersUseButNoDelete shows, and
        // cell 1 is the installed one.
        BoxActivity box = contentBox(2);
        AlertDialog menu = tapCell(box, 1);
        assertEquals("Red Pack", shadowOf(menu).getTitle());
        // Tapping a cell also fills the preview image's background.
        BitmapDrawable preview = (BitmapDrawable) box.findViewById(R.id.fragment_box_content_preview_img).getBackground();
        assertEquals(320, preview.getBitmap().getWidth());
        choose("Use");
        Intent use = started(EditorStartActivity.class.getName());
        // Use passes the pack id under contentsIdx and finishes the box.
        assertEquals("pack01", use.getStringExtra("contentsIdx"));
        assertTrue(box.isFinishing());

        // The finished box is replaced by a newly built one.
        box = contentBox(2);
        tapCell(box, 1);
        choose("Delete");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting an installed pack asks first, and the question names the pack.
        assertEquals("Delete Red Pack?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A separate variable for the lambda, because box is reassigned above and so cannot be
        // captured.
        BoxActivity shown = box;
        Wait.until(() -> cells(shown).size() == 1);
        assertEquals(new ArrayList<String>(), installedIds());
        // Both the database row and the unzipped folder are removed.
        assertEquals(null, packDir("pack01"));

        View restore = box.findViewById(R.id.boxContentRestoreButton);
        Wait.until(restore::isEnabled);
        restore.performClick();
        // After emptyBox no purchases are recorded, so restore must add nothing; settle gives any
        // answer a second to arrive before the count is checked.
        settle();
        assertEquals(1, cells(box).size());

        // The shop banner opens ShopMainActivity, and started fails with a timeout if it never
        // starts.
        box.findViewById(R.id.boxContentShopBannerImageButton).performClick();
        started(ShopMainActivity.class.getName());
    }

    @Test
    public void pickerReturnsTheChosenEditAsAPng() throws Exception {
        saveEdit("Moon");
        Application app = RuntimeEnvironment.getApplication();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        assertEquals(MyBoxGetContentActivity.class.getName(), app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        MyBoxGetContentActivity picker = start(MyBoxGetContentActivity.class, pick);
        GridView grid = (GridView) picker.findViewById(R.id.edit_box_fragment_grid);
        assertEquals("Moon", title(grid, 0));
        AlertDialog confirm = tap(grid, 0);
        assertEquals("Choose picture", shadowOf(confirm).getTitle());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(picker::isFinishing);
        // The result is RESULT_OK with a data Uri whose path is a 640 by 640 PNG in
        // SAVE_SAMM_DIR_TEMP.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File png = new File(shadowOf(picker).getResultIntent().getData().getPath());
        assertEquals(new File(Constants.SAVE_SAMM_DIR_TEMP), png.getParentFile());
        assertEquals(Arrays.asList(640, 640), pngSize(png));
    }

    // ---- rules and branches ----

    /** The grid shows the title before &%%S, while every action works on the full file name. */
    @Test
    public void twoEditsOfOneTitleShowItTwiceAndDeleteOnlyTheTappedOne() {
        String first = saveEdit("Sky");
        // The same title saved twice makes two files with distinct names, because saveEdit returns
        // only a name that was absent before its save.
        String second = saveEdit("Sky");
        GridView grid = (GridView) editBoxFromHome().findViewById(R.id.edit_box_fragment_grid);
        assertEquals(Arrays.asList("Sky", "Sky"), Arrays.asList(title(grid, 0), title(grid, 1)));
        tap(grid, 0);
        choose("Delete");
        assertEquals(1, grid.getAdapter().getCount());
        // Exactly one JSON file is left in the edits folder.
        assertEquals(1, new File(CanvasView.IMAGE_JSON_DIR).list().length);
        // != on two booleans is exclusive or, true when exactly one of the two files still exists,
        // as in false != true.
        assertTrue(new File(CanvasView.IMAGE_JSON_DIR + first).exists() != new File(CanvasView.IMAGE_JSON_DIR + second).exists());
    }

    @Test
    public void defaultPackOffersUseButNoDelete() {
        // With no pack installed, only the default cell shows.
        BoxActivity box = contentBox(1);
        AlertDialog menu = tapCell(box, 0);
        assertEquals(Arrays.asList("Use"), Arrays.asList(shadowOf(menu).getItems()));
        choose("Use");
        assertEquals("Default", started(EditorStartActivity.class.getName()).getStringExtra("contentsIdx"));
    }

    /** The thumbnail of a pack whose icon cannot be read is never cached; deleting it still works. */
    @Test
    public void packWithUncachedThumbnailIsDeleted() {
        installPack("pack05");
        // The icon file is deleted before the box is built, so the pack's cell has no thumbnail to
        // load.
        new File(packDir("pack05"), "icon.png").delete();
        BoxActivity box = contentBox(2);
        tapCell(box, 1);
        choose("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count falls back to the default cell alone.
        Wait.until(() -> cells(box).size() == 1);
        assertEquals(new ArrayList<String>(), installedIds());
        assertEquals(null, packDir("pack05"));
    }

    /** Restore adds only purchases missing from the box; tapping one downloads and installs it. */
    @Test
    public void restoreAddsTheMissingPurchaseAndInstallsItOnTap() throws Exception {
        // pack09 is both installed and purchased, while pack02 is only purchased.
        installPack("pack09");
        // A purchase is built from its type, JSON naming the productId, and a signature text.
        IabHelper.addPurchase(new Purchase("inapp", "{\"productId\":\"pack09\"}", "sig"));
        IabHelper.addPurchase(new Purchase("inapp", "{\"productId\":\"pack02\"}", "sig"));
        BoxActivity box = contentBox(2);
        View restore = box.findViewById(R.id.boxContentRestoreButton);
        Wait.until(restore::isEnabled);
        restore.performClick();
        // Two shown cells plus pack02 make three; pack09, already in the box, is not added again.
        Wait.until(() -> cells(box).size() == 3);
        View download = cells(box).get(2).findViewById(R.id.edit_contents_select_download_img);
        // A restored pack that is not yet installed shows the download icon.
        assertEquals(View.VISIBLE, download.getVisibility());

        cells(box).get(2).findViewById(R.id.edit_contents_select_select).performClick();
        // Install counts as done only when the pack's row exists and its icon is gone, so the test
        // waits for both.
        Wait.until(() -> installedIds().contains("pack02")
                && cells(box).get(2).findViewById(R.id.edit_contents_select_download_img).getVisibility() == View.GONE);
        // Once installed, a tap opens the pack's menu with its name, and the cell count stays at
        // three.
        assertEquals("Orange Pack", shadowOf(tapCell(box, 2)).getTitle());
        assertEquals(3, cells(box).size());
    }

    @Test
    public void restoreOfflineShowsTheNetworkError() {
        BoxActivity box = contentBox(1);
        View restore = box.findViewById(R.id.boxContentRestoreButton);
        // Going offline only after restore is enabled makes the click itself meet no network.
        Wait.until(restore::isEnabled);
        Network.goOffline();
        restore.performClick();
        assertEquals("Network error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** A pack whose preview cannot be read, tapped after one that showed its preview: nothing recycled is left to draw. */
    @Test
    public void unreadablePreviewAfterAnotherLeavesNoRecycledPreview() {
        installPack("pack01");
        new File(packDir("pack01"), "preview.png").delete();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
        BoxActivity box = contentBox(2);
        // Cell 0, the default pack, shows a preview first, and each menu is dismissed before the
        // next tap.
        tapCell(box, 0).dismiss();
        tapCell(box, 1).dismiss();
        Drawable shown = box.findViewById(R.id.fragment_box_content_preview_img).getBackground();
        // Passes with any drawable or none, unless it is a BitmapDrawable whose bitmap was
        // recycled.
        assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().isRecycled());
    }

    /** Leaving the picker or the edit box while an edit still loads: the load ends without a crash, its image written. */
    @Test
    public void leavingWhileAnEditLoadsStillWritesItsImage() {
        saveEdit("Moon");
        // The controller is kept so the test can move the picker through pause, stop and destroy.
        ActivityController<MyBoxGetContentActivity> picker = Robolectric.buildActivity(MyBoxGetContentActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")).setup();
        // Taps the edit and confirms, which queues the load.
        tap((GridView) picker.get().findViewById(R.id.edit_box_fragment_grid), 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) shadowOf(Looper.getMainLooper()).runOneTask(); // the load is queued
        // The picker is torn down while the load still runs.
        picker.pause().stop().destroy();
        loadsEnd();
        // The load still writes exactly one share_ file into the temp folder.
        assertEquals(1, new File(Constants.SAVE_SAMM_DIR_TEMP).list((dir, name) -> name.startsWith("share_")).length);

        // Each action starts from a fresh box, which is destroyed right after the choice.
        for (String action : new String[] {"Share", "Save to gallery"}) {
            ActivityController<BoxActivity> box = Robolectric.buildActivity(BoxActivity.class).setup();
            tap((GridView) box.get().findViewById(R.id.edit_box_fragment_grid), 0);
            choose(action);
            box.pause().stop().destroy();
        }
        loadsEnd();
        // The gallery save still leaves exactly one file in the SD root.
        assertTrue(only(Constants.PHOTO_EDIT_SD_ROOT_DIR) != null);
    }

    // ---- the app's own paths that make the box's content ----

    /** The editor's save to box: a canvas and the Default pack, save, preview OK, the title, OK. */
    private static String saveEdit(String title) {
        EditorStartActivity start = Robolectric.buildActivity(EditorStartActivity.class).setup().get();
        // The profile canvas is chosen by dispatching a touch-down at 0,0 with both times 0, not
        // by a click.
        start.findViewById(R.id.edit_start_activity_profile_canvas)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ViewPager pager = (ViewPager) start.findViewById(R.id.edit_contents_select_pager_view);
        // The pack pager fills in the background, so the test waits for its first page.
        Wait.until(() -> pager.getChildCount() > 0);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.edit_contents_select_select).performClick();
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        EditorActivity editor = start(EditorActivity.class, started(EditorActivity.class.getName()));
        editor.findViewById(R.id.editor_activity_save_btn).performClick();
        choose("Save to box");
        // Drains the editor's for-result queue until it reaches the profile preview; any other
        // queued starts are dropped.
        ShadowActivity.IntentForResult preview = Wait.until(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(editor).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(EditorPreViewProfileActivity.class.getName())) return next;
            }
            return null;
        });
        // Answers RESULT_OK as the preview's save does, after which the title dialog is the latest
        // alert.
        shadowOf(editor).receiveResult(preview.intent, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_save_dialog_layout_edit)).setText(title);
        // The names present before saving, or null when the folder does not exist yet, so the new
        // name can be told apart.
        String[] before = new File(CanvasView.IMAGE_JSON_DIR).list();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Returns a JSON name that was absent before and whose thumbnail file also exists, so both
        // files are written by the time the name comes back.
        return Wait.until(() -> {
            String[] names = new File(CanvasView.IMAGE_JSON_DIR).list();
            for (String name : names == null ? new String[0] : names) {
                boolean isNew = before == null || !Arrays.asList(before).contains(name);
                if (isNew && new File(CanvasView.IMAGE_THUMB_DIR + name).exists()) return name;
            }
            return null;
        });
    }

    /** The shop's free download from the pack's detail screen. */
    private static void installPack(String id) {
        // The detail screen for the pack, opened by its id under KEY_SHOPITEM_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("KEY_SHOPITEM_ID", id);
        ShopDetailActivity shop = start(ShopDetailActivity.class, intent);
        TextView price = (TextView) shop.findViewById(R.id.shopDetailCurrentPriceTextView);
        // The purchase button is pressed only once the price shows Free.
        Wait.until(() -> "Free".contentEquals(price.getText()));
        shop.findViewById(R.id.shopDetailPurchaseImageButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finished when the pack's row is in the contents database.
        Wait.until(() -> installedIds().contains(id));
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app starts with this class or action; started activities are app-wide. */
    private static Intent started(String name) {
        return Wait.until(() -> {
            // Intents that do not match are discarded, so a later call cannot find them; a match
            // is by action or by component class, as Intent.ACTION_CHOOSER matches by action.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                String cls = next.getComponent() == null ? null : next.getComponent().getClassName();
                if (name.equals(next.getAction()) || name.equals(cls)) return next;
            }
            return null;
        });
    }

    private static BoxActivity editBoxFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_activity_menu_box_btn).performClick();
        return start(BoxActivity.class, started(BoxActivity.class.getName()));
    }

    /** The content box as the side menu opens it, once its pager shows the given number of packs. */
    private static BoxActivity contentBox(int packs) {
        // BOX_TYPE 1 opens the box on its content pager, the one that cells reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxActivity.class).putExtra("BOX_TYPE", 1);
        BoxActivity box = start(BoxActivity.class, intent);
        Wait.until(() -> cells(box).size() == packs);
        return box;
    }

    private static void assertTab(BoxActivity box, boolean editBox) {
        // Runs the pending main-looper tasks so a tab switch is done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editBox, box.findViewById(R.id.callEditBoxButton).isSelected());
        assertEquals(!editBox, box.findViewById(R.id.callContentBoxButton).isSelected());
        assertEquals(editBox, box.findViewById(R.id.edit_box_fragment_grid) != null);
        assertEquals(!editBox, box.findViewById(R.id.fragment_box_content_view_pager) != null);
    }

    /** The shown cells of the content box's first pager page. */
    private static List<View> cells(Activity box) {
        ViewPager pager = (ViewPager) box.findViewById(R.id.fragment_box_content_view_pager);
        List<View> cells = new ArrayList<View>();
        // Only the first page is read, and cells that are not VISIBLE are left out.
        ViewGroup page = pager.getChildCount() > 0 ? (ViewGroup) pager.getChildAt(0) : null;
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) cells.add(page.getChildAt(i));
        }
        return cells;
    }

    private static AlertDialog tapCell(Activity box, int cell) {
        cells(box).get(cell).findViewById(R.id.edit_contents_select_select).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog tap(GridView grid, int position) {
        shadowOf(grid).performItemClick(position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void choose(String item) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // An item text missing from the menu gives index -1.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
    }

    private static String title(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.box_adapter_title)).getText().toString();
    }

    private static List<String> installedIds() {
        AtomicReference<List<String>> ids = new AtomicReference<List<String>>();
        // The query answers through the listener, and onFail throws an AssertionError on whichever
        // thread calls it.
        ContentsManager.getInstance().getContentsDBSelect(new OnDBResultListner() {
            public void onSuccess(ArrayList<?> rows) {
                List<String> found = new ArrayList<String>();
                for (Object row : rows) found.add(((ContentsModel) row).getContentsId());
                ids.set(found);
            }
            public void onFail(Exception e) {
                throw new AssertionError(e);
            }
        });
        // An empty list is non-null, so Wait returns as soon as the query answers.
        return Wait.until(ids::get);
    }

    /** The folder a downloaded pack was unzipped to: its name is the encoded URL, ending in the id. */
    private static File packDir(String id) {
        for (File file : new File(Constants.PHOTO_EDIT_ROOT_DIR).listFiles()) {
            // Matched by the end of the name, as a folder named from a URL ending in pack01.
            if (file.isDirectory() && file.getName().endsWith(id)) return file;
        }
        return null;
    }

    /** Waits until no load shows its progress any more. */
    private static void loadsEnd() {
        // The list can hold dialogs that are already closed, so each one is checked with
        // isShowing.
        Wait.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static File only(String dir) {
        File[] files = new File(dir).listFiles();
        // Null when the folder is missing or holds anything other than exactly one entry.
        return files != null && files.length == 1 ? files[0] : null;
    }

    private static List<Integer> pngSize(File png) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
            // The first four bytes must be the PNG signature; skipping its other four bytes and
            // the IHDR chunk's length and type leaves the width and then the height, as in [640,
            // 640].
            assertEquals(0x89504E47, in.readInt());
            in.skipBytes(12);
            return Arrays.asList(in.readInt(), in.readInt());
        }
    }

    /** Gives a request that should not have been made the time to answer. */
    private static void settle() {
        // One second of wall-clock time, moving the looper clock on 10 ms per pass.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }
}
