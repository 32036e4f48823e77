/*
 * Drives each editor job from the home screen through EditorDriver. The jobs covered are starting
 * with a chosen canvas size and pack, filling the item tabs, crops for backgrounds and photo
 * stickers, and adding stickers, stars and text. They also include touch editing, saving to the
 * box, gallery, share and wallpaper, loading an edit back, the help popup and the prompt on
 * leaving. The later tests pin the rules these jobs rely on: the free-size range, the 30-item cap
 * with one star kept last, zoom between 1 and 3 with pan limits, full screen, and hit testing on
 * tilted items. saveToBox clears its directory before counting what was written.
 */
package com.velsanex.starphotoeditor.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.activity.*;
import com.velsanex.starphotoeditor.editor.activity.preview.*;
import com.velsanex.starphotoeditor.editor.adapter.ContentsSelectAdapter;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.PointXY;
import com.velsanex.starphotoeditor.editor.view.*;
import com.velsanex.starphotoeditor.editor.view.util.DrawUtil;
import com.velsanex.starphotoeditor.editor.view.util.RotateUtil;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Each editor job, run from the home screen with the stand-ins, then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends EditorDriver {

    private static int dots(EditorActivity ed) {
        // The child count of the page indicator row: one dot per page of the open tab.
        return ((ViewGroup) ed.findViewById(R.id.editor_activity_contents_navi_layout)).getChildCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startScreenStartsTheEditorWithTheChosenSizeAndPack() throws Exception {
        installPack();
        EditorStartActivity start = startScreen();
        tap(start.findViewById(R.id.edit_start_activity_cover_canvas), 1, 1);
        idle(500);
        List<View> packs = packs(start, R.id.edit_contents_select_pager_view);
        assertEquals(2, packs.size()); // Default and the installed pack
        packs.get(0).performClick();
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The cover canvas gives 850 by 315.
        assertEquals(850, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_W, 0));
        assertEquals(315, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_H, 0));
        assertEquals("Default", intent.getStringExtra(EditorStartActivity.INTENT_CONTENTS_ID));
        // the shop and the box name a pack, which comes preselected
        start = Robolectric.buildActivity(EditorStartActivity.class, new Intent().putExtra("contentsIdx", "pack01")).setup().get();
        idle(500);
        // With the pack fixed by the intent, the pack tab is disabled.
        assertFalse(start.findViewById(R.id.edit_start_activity_contents_select_layout_tab).isEnabled());
        tap(start.findViewById(R.id.edit_start_activity_profile_canvas), 1, 1);
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        intent = shadowOf(start).getNextStartedActivity();
        // The profile canvas is 640 high; its width is not checked here.
        assertEquals(640, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_H, 0));
        assertEquals("pack01", intent.getStringExtra(EditorStartActivity.INTENT_CONTENTS_ID));
    }

    // What the start screen and the crops do when a step gives nothing usable.

    @Test
    public void startScreenDropsARejectedFreeSizeAndAnUnreadablePreview() throws Exception {
        installPack();
        EditorStartActivity start = startScreen();
        tap(start.findViewById(R.id.edit_start_activity_cover_canvas), 1, 1);
        idle(500);
        packs(start, R.id.edit_contents_select_pager_view).get(0).performClick();
        idle(500);
        assertEquals(start.getString(R.string.edit_58), freeSize(start, "2000", "100"));
        // After the rejection, neither the free size nor the earlier cover choice may stand, which
        // the start click that follows shows by starting nothing.
        assertFalse(start.findViewById(R.id.edit_start_activity_etc_canvas).isSelected());
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        assertNull(shadowOf(start).getNextStartedActivity()); // not with the cover size
        // Removes the installed pack's preview, so selecting that pack leaves nothing to decode.
        new File(Constants.PHOTO_EDIT_ROOT_DIR + "pack01/preview.png").delete();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        packs(start, R.id.edit_contents_select_pager_view).get(1).performClick();
        Object shown = start.findViewById(R.id.edit_contents_select_preview_img).getBackground();
        assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().isRecycled()); // a draw would throw
    }

    @Test
    public void aShopOnlyPackShowsTheDefaultThumbnailWithoutAShopProvider() {
        ContentsModel pack = new ContentsModel();
        // A shop-only pack with a bare relative thumbnail path, put straight into the adapter's
        // first page.
        pack.setIAB(true);
        pack.setThumbPath("icon.png");
        EditorStartActivity start = startScreen();
        FrameLayout pager = new FrameLayout(start);
        new ContentsSelectAdapter(start, new ArrayList<ContentsModel>(Arrays.asList(pack)), start).instantiateItem(pager, 0);
        // Some background must still be set on the thumbnail view.
        assertNotNull(pager.findViewById(R.id.edit_contents_select_img).getBackground());
    }

    @Test
    public void aCropThatGivesNoPictureKeepsTheBackgroundAndAddsNoSticker() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        Bitmap before = canvas.getBackgroundBitmap();
        // Background cell 2 is a built-in picture, which goes to the crop first.
        tap(tab(ed, BACKGROUNDS).get(2), 1, 1);
        IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
        // Deletes the file the crop was told to write, so the result points at nothing.
        new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        shadowOf(ed).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()); // the crop wrote no file
        assertEquals("image setting error", ShadowToast.getTextOfLatestToast());
        // The canvas must keep the same bitmap object, not a replacement.
        assertSame(before, canvas.getBackgroundBitmap());

        // Registers MediaProvider under the media authority, so the camera step has a provider to
        // call.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        tab(ed, STICKERS).get(0).performClick(); // photo sticker: camera, then crop
        shadowOf(dialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(ed).getNextStartedActivityForResult();
        // The camera's reply carries nothing; the editor goes on to request the crop.
        shadowOf(ed).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        crop = shadowOf(ed).getNextStartedActivityForResult();
        ShadowToast.reset();
        shadowOf(ed).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()); // no inline picture
        assertEquals("image setting error", ShadowToast.getTextOfLatestToast());
        assertTrue(canvas.getViewContainerList().isEmpty());
    }

    @Test
    public void itemListsFillFromDefaultAndFromThePackChosenInTheChangePanel() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        // The backgrounds fill a single page of 12 cells.
        assertEquals(12, tab(ed, BACKGROUNDS).size());
        assertEquals(1, dots(ed));
        assertEquals(12, tab(ed, STICKERS).size());
        assertEquals(4, dots(ed)); // photo, text and 43 stickers at 12 a page
        // Default has no stars, so the star tab is hidden.
        assertEquals(View.GONE, ed.findViewById(STARS).getVisibility());
        ed.findViewById(R.id.editor_activity_contents_change_btn).performClick();
        View panel = ed.findViewById(R.id.bottom_contents_top_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Cell 1 in the change panel's pager is the installed pack.
        packs(ed, R.id.editor_activity_bottom_contents_select_view_pager).get(1).performClick();
        ed.findViewById(R.id.editor_activity_bottom_contents_select_done_btn).performClick();
        Wait.until(() -> panel.getVisibility() == View.GONE); // the pack is read on the database thread
        assertEquals("Red Pack", text(ed, R.id.editor_activity_contents_title));
        // The tabs now list the installed pack: three sticker cells on one page, and two stars.
        assertEquals(3, tab(ed, STICKERS).size());
        assertEquals(1, dots(ed));
        assertEquals(2, tab(ed, STARS).size());
    }

    @Test
    public void backgroundsComeThroughTheCropAndAreStretchedToTheCanvas() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_cover_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tap(tab(ed, BACKGROUNDS).get(2), 1, 1); // a built-in background
        // Peeks rather than takes, leaving the request in place for cropReturns.
        Intent crop = shadowOf(ed).peekNextStartedActivityForResult().intent;
        // The cover canvas asks the crop for a 26 by 10 aspect.
        assertEquals(26, crop.getIntExtra("aspectX", 0));
        assertEquals(10, crop.getIntExtra("aspectY", 0));
        // A square picture comes back and is stretched to 850 by 315 rather than fitted by its
        // aspect.
        cropReturns(ed, 100, 100);
        assertEquals(850, canvas.getBackgroundBitmap().getWidth());
        assertEquals(315, canvas.getBackgroundBitmap().getHeight());
        tap(tab(ed, BACKGROUNDS).get(0), 1, 1); // white
        // White is set as a bitmap one pixel wide with no crop request, so the next request taken
        // below is the pick.
        assertEquals(1, canvas.getBackgroundBitmap().getWidth());
        tap(tab(ed, BACKGROUNDS).get(1), 1, 1); // a photo from the gallery
        shadowOf(dialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.fromFile(new File(Constants.PHOTO_EDIT_ROOT_DIR + "picked.png"));
        picture(photo.getPath(), 300, 200);
        shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The picked photo's URI is handed on as the crop's data.
        assertEquals(photo, shadowOf(ed).peekNextStartedActivityForResult().intent.getData());
        cropReturns(ed, 260, 100);
        // A picture already at the crop's 26:10 aspect, 260 by 100, is also scaled up to the
        // canvas width of 850.
        assertEquals(850, canvas.getBackgroundBitmap().getWidth());
    }

    @Test
    public void stickersAndStarsAreAddedAtTheCanvasCentre() throws Exception {
        installPack();
        // Pack position 1 is the installed pack, so the star tab has items.
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 1);
        CanvasView canvas = ed.canvasView;
        List<ViewContainer> items = canvas.getViewContainerList();
        // Sticker cell 2 is the first plain sticker; cells 0 and 1 are the photo and text tiles.
        tab(ed, STICKERS).get(2).performClick();
        ItemModel m = items.get(0).getItemModel();
        // The item's centre must match the canvas centre to within 0.01.
        assertEquals(canvas.getCanvasX() + canvas.getCanvasW() / 2, m.getX() + m.getW() / 2, 0.01);
        assertEquals(canvas.getCanvasY() + canvas.getCanvasH() / 2, m.getY() + m.getH() / 2, 0.01);

        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        tab(ed, STICKERS).get(0).performClick(); // photo sticker: camera, then crop
        shadowOf(dialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(ed).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
        // This crop returns its picture inline in the "data" extra rather than writing a file.
        assertTrue(crop.intent.getBooleanExtra("return-data", false));
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        shadowOf(ed).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(2, items.size());
        // The photo becomes the second item, drawn by ImageDraw.
        assertTrue(items.get(1).getiContent() instanceof ImageDraw);

        tab(ed, STARS).get(0).performClick();
        // The star goes last and is centred horizontally on the canvas.
        assertTrue(items.get(2).getiContent() instanceof StarDraw);
        m = items.get(2).getItemModel();
        assertEquals(canvas.getCanvasX() + canvas.getCanvasW() / 2, m.getX() + m.getW() / 2, 0.01);
        float x = m.getX() + m.getW() / 2, y = m.getY() + m.getH() / 2, top = m.getY();
        drag(canvas, x, y, 20, -15); // a hard star moves sideways only
        assertEquals(x + 20, m.getX() + m.getW() / 2, 0.01);
        // The item's top stays put despite the upward drag.
        assertEquals(top, m.getY(), 0.01);
    }

    private static void addText(EditorActivity ed, String words, int colour) {
        // Adds text through the real text screen. Cell 1 requests the screen for a result, and the
        // screen is built from that request. The words are typed, the swatch at index colour is
        // clicked and done is pressed, then the result code and intent are relayed back to the
        // editor.
        tab(ed, STICKERS).get(1).performClick();
        IntentForResult request = shadowOf(ed).getNextStartedActivityForResult();
        EditorTextAddActivity entry = Robolectric.buildActivity(EditorTextAddActivity.class, request.intent).setup().get();
        ((TextView) entry.findViewById(R.id.editor_text_add_activity_edit)).setText(words);
        ((ViewGroup) entry.findViewById(R.id.editor_text_add_activity_color_layout)).getChildAt(colour).performClick();
        entry.findViewById(R.id.editor_text_add_activity_done).performClick();
        shadowOf(ed).receiveResult(request.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    @Test
    public void textFromTheTextScreenBecomesATextItem() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        addText(ed, "Hello", 2);
        ViewContainer item = ed.canvasView.getViewContainerList().get(0);
        assertTrue(item.getiContent() instanceof TextDraw);
        // Swatch 2 gives rgb(240, 94, 78); the content XML holds the text and the colour as a
        // packed int.
        assertEquals("<contentText>Hello</contentText><textColor>" + Color.rgb(240, 94, 78) + "</textColor>", item.getiContent().setXMLParser());
    }

    @Test
    public void itemsAreSelectedMovedResizedRotatedAndDeleted() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tab(ed, STICKERS).get(2).performClick();
        tab(ed, STICKERS).get(3).performClick();
        canvas.setNormalMode();
        // The second sticker, the later of the two added.
        ItemModel m = canvas.getViewContainerList().get(1).getItemModel();
        float cx = m.getX() + m.getW() / 2, cy = m.getY() + m.getH() / 2, w = m.getW();
        tap(canvas, cx, cy);
        // A tap on its centre puts the item in edit mode.
        assertTrue(m.isEdit());
        drag(canvas, cx, cy, 10, 5);
        // Dragging the selected item's body moves its centre by the drag.
        assertEquals(cx + 10, m.getX() + m.getW() / 2, 0.01);
        drag(canvas, m.getX() + m.getW(), m.getY(), 10, -10); // the size handle, top right
        assertTrue(m.getW() > w);
        drag(canvas, m.getX() + m.getW(), m.getY() + m.getH(), -30, 20); // the rotate handle, bottom right
        assertTrue(m.getDegrees() != 0);
        // Corner 3 of the rotated item is the rotate handle; it is read once so both taps land on
        // the same point.
        float[] handle = { RotateUtil.getPointXY(m)[3].getX(), RotateUtil.getPointXY(m)[3].getY() };
        tap(canvas, handle[0], handle[1]); // a double tap on it resets the angle
        tap(canvas, handle[0], handle[1]);
        assertEquals(0, m.getDegrees(), 0);
        idle(300);
        touch(canvas, MotionEvent.ACTION_DOWN, m.getX() + 5, m.getY() + m.getH() - 5); // long press
        idle(1000);
        touch(canvas, MotionEvent.ACTION_UP, m.getX() + 5, m.getY() + m.getH() - 5);
        // The long press puts the item in delete mode.
        assertTrue(m.isDelete());
        tap(canvas, m.getX() + m.getW(), m.getY()); // the delete button
        // Only the first sticker remains.
        assertEquals(1, canvas.getViewContainerList().size());
    }

    /** Save menu entry {@code label}; a preview, if one opens, is answered with its save button. */
    private static void saveMenu(EditorActivity ed, int label, Class<? extends Activity> preview) {
        // Opens the save menu and clicks every entry whose text equals the label.
        ed.findViewById(R.id.editor_activity_save_btn).performClick();
        AlertDialog menu = dialog();
        for (int k = 0; k < menu.getListView().getCount(); k++) {
            if (ed.getString(label).equals(menu.getListView().getItemAtPosition(k))) shadowOf(menu).clickOnItem(k);
        }
        idle(100);
        if (preview == null) return;
        // The preview is built from the editor's request and its save button is pressed. Its
        // result code is then relayed with no data intent.
        IntentForResult request = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(preview.getName(), request.intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(preview, request.intent).setup().get();
        shown.findViewById(R.id.edit_preview_activity_save_btn).performClick();
        shadowOf(ed).receiveResult(request.intent, shadowOf(shown).getResultCode(), null);
        idle(100);
    }

    private static File saveToBox(EditorActivity ed, String title, Class<? extends Activity> preview) {
        // Clears the box's edit directory so exactly one file is there to find.
        FileUtil.deleteFile(CanvasView.IMAGE_JSON_DIR);
        saveMenu(ed, R.string.edit_27, preview);
        AlertDialog name = dialog();
        ((TextView) name.findViewById(R.id.edit_save_dialog_layout_edit)).setText(title);
        // The neutral button confirms the name.
        name.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Waits for the edit file to appear and then for isSave, before counting the files.
        File[] saved = Wait.until(() -> new File(CanvasView.IMAGE_JSON_DIR).listFiles());
        Wait.until(() -> ed.canvasView.isSave());
        assertEquals(1, saved.length);
        return saved[0];
    }

    /** The box's edit box: its only entry, opened with Edit. */
    private static EditorActivity loadFromBox() {
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        idle(300);
        ((GridView) box.findViewById(R.id.edit_box_fragment_grid)).performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        EditorActivity ed = next(box, EditorActivity.class);
        // The items fill in after the activity is set up, so the test waits for the list to be
        // non-empty.
        Wait.until(() -> !ed.canvasView.getViewContainerList().isEmpty());
        idle(300);
        return ed;
    }

    @Test
    public void saveToBoxWritesTheEditAndItsThumbnailAndLoadsTheSameItemsBack() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 1);
        tab(ed, STICKERS).get(2).performClick();
        tab(ed, STARS).get(0).performClick();
        View save = ed.findViewById(R.id.editor_activity_save_btn); // on the default display, with the Star tab shown
        int[] at = new int[2];
        save.getLocationInWindow(at);
        // The save button has a width, and its right edge lies within the window.
        assertTrue(save.getWidth() > 0 && at[0] + save.getWidth() <= ed.getWindow().getDecorView().getWidth());
        // The ampersand and the angle bracket must survive the save and load as text.
        addText(ed, "Tom & Jerry <3", 0);
        List<ViewContainer> items = ed.canvasView.getViewContainerList();
        // A rotation on the image item, which the load must restore.
        items.get(0).getItemModel().setDegrees(30);
        File saved = saveToBox(ed, "trip", EditorPreViewProfileActivity.class);
        // The file name is the title, then &%%S, then a run of digits.
        assertTrue(saved.getName(), saved.getName().matches("trip&%%S\\d+"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decodes bounds only, reading the thumbnail's size without building a bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(CanvasView.IMAGE_THUMB_DIR + saved.getName(), size);
        // The thumbnail must fit within 150 by 150 pixels.
        assertTrue(size.outWidth > 0 && size.outWidth <= 150 && size.outHeight <= 150);

        List<ViewContainer> back = loadFromBox().canvasView.getViewContainerList();
        // The items load back in the order they were saved.
        assertEquals(3, back.size());
        for (int k = 0; k < 3; k++) { // an image, a text and a star
            assertEquals(items.get(k).getiContent().getClass(), back.get(k).getiContent().getClass());
            assertEquals(items.get(k).getItemModel().setXMLParser(), back.get(k).getItemModel().setXMLParser());
        }
        // Item 1, the text, also keeps its content XML.
        assertEquals(items.get(1).getiContent().setXMLParser(), back.get(1).getiContent().setXMLParser());
    }

    @Test
    public void saveToGalleryShareAndSetAsWallpaper() throws Exception {
        // The one-size canvas, saved to the gallery at 800 by 1280.
        EditorActivity ed = editor(R.id.edit_start_activity_one_size_canvas, 0);
        tab(ed, STICKERS).get(2).performClick();
        saveMenu(ed, R.string.edit_28, EditorPreViewOneSizeActivity.class);
        File[] photos = new File(Constants.PHOTO_EDIT_SD_ROOT_DIR).listFiles();
        assertEquals(1, photos.length);
        // Gallery files are named img_, then digits, then .png.
        assertTrue(photos[0].getName().matches("img_\\d+\\.png"));
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        assertEquals(800, photo.getWidth());
        assertEquals(1280, photo.getHeight());
        // The saved photo is passed to the media scanner by its canonical path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getCanonicalPath()));
        // A dialog confirms the save with edit_31.
        assertEquals(ed.getString(R.string.edit_31), shadowOf(dialog()).getMessage().toString());

        saveMenu(ed, R.string.edit_29, null);
        // Share starts a chooser that wraps the ACTION_SEND intent.
        Intent send = shadowOf(ed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // getParent gives no trailing slash, so one is added before comparing with the temp
        // directory.
        assertEquals(Constants.SAVE_SAMM_DIR_TEMP, shared.getParent() + "/");
        // The shared image is the full 800-pixel render.
        assertEquals(800, BitmapFactory.decodeFile(shared.getPath()).getWidth());

        saveMenu(ed, R.string.edit_65, null);
        // Wallpaper starts its chooser for a result, wrapping ACTION_ATTACH_DATA.
        send = shadowOf(ed).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, send.getAction());
        EditorActivity profile = editor(R.id.edit_start_activity_profile_canvas, 0);
        profile.findViewById(R.id.editor_activity_save_btn).performClick();
        assertEquals(3, dialog().getListView().getCount()); // no wallpaper entry
    }

    @Test
    public void loadRestoresSizeBackgroundAndPackAndOffersDefaultOrShopForAMissingPack() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_cover_canvas, 1);
        // A star on the cover canvas, saved through the cover preview.
        tab(ed, STARS).get(0).performClick();
        saveToBox(ed, "stars", EditorPreViewCoverActivity.class);
        EditorActivity loaded = loadFromBox();
        assertEquals("Red Pack", text(loaded, R.id.editor_activity_contents_title));
        // Width over height stays near 850 / 315, about 2.70.
        assertEquals(850f / 315f, loaded.canvasView.getCanvasW() / loaded.canvasView.getCanvasH(), 0.05);
        assertNotNull(loaded.canvasView.getBackgroundBitmap());
        // The star comes back with isNotMoveY still set.
        assertTrue(loaded.canvasView.getViewContainerList().get(0).getItemModel().isNotMoveY());

        // Relies on the installed pack being row 1 in this test's table.
        final Object[] done = new Object[1];
        ContentsManager.getInstance().setContentsDBDelete(1, new OnDBResultListner() { // the pack is uninstalled
            public void onSuccess(ArrayList<?> rows) { done[0] = true; }
            public void onFail(Exception e) { done[0] = e; }
        });
        assertEquals(true, Wait.until(() -> done[0]));
        loaded = loadFromBox();
        AlertDialog missing = dialog();
        // Loading an edit whose pack is gone asks with edit_53; the negative button opens the
        // shop.
        assertEquals(loaded.getString(R.string.edit_53), shadowOf(missing).getMessage().toString());
        missing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(ShopMainActivity.class.getName(), shadowOf(loaded).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsUntilTurnedOffAndAnUnsavedCanvasAsksBeforeLeaving() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0); // next() saw the help popup
        EditorHelpPopupDialog help = Robolectric.buildActivity(EditorHelpPopupDialog.class).setup().get();
        ((CheckBox) help.findViewById(R.id.edit_help_popup_not_replay_check)).setChecked(true);
        help.findViewById(R.id.edit_help_popup_exit).performClick();
        assertTrue(help.isFinishing());
        // A new editor started from the same intent no longer starts the help popup.
        EditorActivity again = Robolectric.buildActivity(EditorActivity.class, ed.getIntent()).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());

        tab(again, STICKERS).get(2).performClick();
        // With an unsaved item on the canvas, back asks edit_25 instead of finishing; the neutral
        // button then leaves.
        again.onBackPressed();
        assertFalse(again.isFinishing());
        AlertDialog ask = dialog();
        assertEquals(again.getString(R.string.edit_25), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertTrue(again.isFinishing());
    }

    // The rules the jobs rest on.

    private static String freeSize(EditorStartActivity start, String w, String h) {
        // Opens the free-size dialog, enters both sides and confirms. The toast is reset first, so
        // a null result means the size was accepted without one.
        tap(start.findViewById(R.id.edit_start_activity_etc_canvas), 1, 1);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.edit_canvas_select_dialog_width_edit)).setText(w);
        ((EditText) d.findViewById(R.id.edit_canvas_select_dialog_height_edit)).setText(h);
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void freeSizeTakesEachSideFrom320To1600() {
        EditorStartActivity start = startScreen();
        // Width 1601, one over the top, gives edit_56.
        assertEquals(start.getString(R.string.edit_56), freeSize(start, "1601", "800"));
        // Height 319, one under the bottom, gives edit_57.
        assertEquals(start.getString(R.string.edit_57), freeSize(start, "800", "319"));
        assertEquals(start.getString(R.string.edit_58), freeSize(start, "2000", "100"));
        // An empty width is treated like a side that is too small.
        assertEquals(start.getString(R.string.edit_57), freeSize(start, "", "800"));
        // Both limits are inclusive: 1600 by 320 passes without a toast.
        assertNull(freeSize(start, "1600", "320"));
        packs(start, R.id.edit_contents_select_pager_view).get(0).performClick();
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The accepted free size is what the editor is started with.
        assertEquals(1600, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_W, 0));
        assertEquals(320, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_H, 0));
    }

    @Test
    public void atMost30ItemsAndOneStarAlwaysOnTop() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 1);
        List<ViewContainer> items = ed.canvasView.getViewContainerList();
        tab(ed, STARS).get(0).performClick();
        tab(ed, STICKERS).get(2).performClick();
        tab(ed, STARS).get(1).performClick();
        // After two star taps there are two items: the sticker and a single star.
        assertEquals(2, items.size());
        assertTrue(items.get(1).getiContent() instanceof StarDraw);
        assertFalse(items.get(1).getItemModel().isNotMoveY()); // the second star replaced the first
        // Moving the sticker up one place still leaves the star last.
        ed.canvasView.up(items.get(0));
        assertTrue(items.get(1).getiContent() instanceof StarDraw);
        // 28 more stickers bring the count to 2 + 28 = 30.
        for (int k = 0; k < 28; k++) tab(ed, STICKERS).get(2).performClick();
        assertEquals(30, items.size());
        tab(ed, STICKERS).get(2).performClick();
        // The 31st item is refused, and edit_49 is shown with the limit of 30.
        assertEquals(30, items.size());
        assertEquals(ed.getString(R.string.edit_49, 30), ShadowToast.getTextOfLatestToast());
        // The star is still the last, topmost item.
        assertTrue(items.get(29).getiContent() instanceof StarDraw);
    }

    /** Two fingers down at the first distance apart, then moved through the others. */
    private static void pinch(View v, float... d) {
        MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        pp[0].id = 0; pp[1].id = 1;
        // Both fingers sit at y = 100, centred on x = 160 and d[0] apart; for d[0] = 100 they are
        // at 110 and 210.
        pc[0].x = 160 - d[0] / 2; pc[1].x = 160 + d[0] / 2; pc[0].y = pc[1].y = 100;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger goes down as pointer index 1, shifted into the action's index bits.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int k = 1; k < d.length; k++) {
            pc[0].x = 160 - d[k] / 2; pc[1].x = 160 + d[k] / 2;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Pointer index 1 lifts first, then the last finger lifts.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void zoomStaysWithin1And3AndPanStaysWithBackgroundAfterASave() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tab(ed, STICKERS).get(2).performClick();
        ItemModel m = canvas.getViewContainerList().get(0).getItemModel();
        pinch(canvas, 100, 130, 170, 220, 280);
        // Spreading from 100 to 280 is held at the maximum of 3.
        assertEquals(3, canvas.scale, 0);
        pinch(canvas, 280, 220, 170, 130, 100, 80);
        // Closing back down to 80 is held at the minimum of 1.
        assertEquals(1, canvas.scale, 0);
        pinch(canvas, 100, 140);
        assertEquals(1.8, canvas.scale, 0.001);
        // A spread from 100 to 140 ends at 1.8, and the item's scale follows the canvas's.
        assertEquals(1.8, m.getScale(), 0.001);
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5); // pan from an empty spot
        touch(canvas, MotionEvent.ACTION_MOVE, 2000, 20);
        touch(canvas, MotionEvent.ACTION_UP, 2000, 20);
        float limit = (canvas.getWidth() * 1.8f - canvas.getWidth()) / 2 / 1.8f; // the view's edge meets the screen's
        // For a 320-wide view the limit is 320 * 0.8 / 2 / 1.8, about 71.1; the drag asks for far
        // more and is held there.
        assertEquals(limit, canvas.translateX, 0.01);
        // The vertical move of 15 screen pixels is within range and is divided by the zoom: 15 /
        // 1.8, about 8.33.
        assertEquals(15 / 1.8f, canvas.translateY, 0.01);
        ed.findViewById(R.id.editor_activity_save_btn).performClick();
        shadowOf(dialog()).clickOnItem(2); // share renders the canvas at its original size
        idle(100);
        // Rendering for share leaves the zoom and pan as they were, and the item's pan matches the
        // canvas's.
        assertEquals(1.8, canvas.scale, 0.001);
        assertEquals(canvas.translateX, m.getTranslateX(), 0);
        assertEquals(canvas.translateY, m.getTranslateY(), 0);
        assertEquals(limit, canvas.translateX, 0.01);
    }

    @Test
    public void fullScreenHidesTheToolsAndItemsStayOnTheCanvas() {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tab(ed, STICKERS).get(2).performClick();
        ItemModel m = canvas.getViewContainerList().get(0).getItemModel();
        // The item's distance below the canvas top, which must hold through both toggles.
        float offset = m.getY() - canvas.getCanvasY();
        View tools = ed.findViewById(R.id.bottom_top_layout);
        // The title's right button toggles full screen.
        ed.getTitleRightBtn().performClick();
        idle(100);
        assertEquals(View.GONE, tools.getVisibility());
        assertTrue(ed.getTitleRightBtn().isSelected());
        assertEquals(offset, m.getY() - canvas.getCanvasY(), 0.01);
        ed.getTitleRightBtn().performClick();
        idle(100);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(offset, m.getY() - canvas.getCanvasY(), 0.01);
    }

    @Test
    public void saveToBoxKeepsThePan() {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tab(ed, STICKERS).get(2).performClick();
        // Zooms to 1.8 and pans from an empty corner, so both translations are nonzero.
        pinch(canvas, 100, 140);
        drag(canvas, 5, 5, 60, 40);
        float x = canvas.translateX, y = canvas.translateY;
        assertTrue(x != 0 && y != 0);
        saveToBox(ed, "pan", EditorPreViewProfileActivity.class); // renders the canvas and its thumbnail
        // The render for the box must leave the pan exactly as it was.
        assertEquals(x, canvas.translateX, 0);
        assertEquals(y, canvas.translateY, 0);
    }

    /** Drags the size handle inward a pixel a step until the item stops shrinking. */
    private static void shrink(CanvasView canvas, ItemModel m) {
        // Corner 1 of the item is the size handle; its canvas position is mapped to the screen
        // through the current zoom.
        PointXY h = RotateUtil.getPointXY(m)[1];
        float x = DrawUtil.setZoomX(h.getX(), canvas.scale, canvas.getWidth(), 0), y = DrawUtil.setZoomY(h.getY(), canvas.scale, canvas.getHeight(), 0), w;
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        int k = 0;
        // Moves the finger one pixel left and down on each step. The loop makes at least three
        // moves and stops at the first later move that leaves the width unchanged or larger.
        do {
            w = m.getW();
            k++;
            touch(canvas, MotionEvent.ACTION_MOVE, x - k, y + k);
        } while (m.getW() < w || k < 3);
        touch(canvas, MotionEvent.ACTION_UP, x - k, y + k);
    }

    @Test
    public void aZoomedItemShrinksToTheSameSizeOnScreen() {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tab(ed, STICKERS).get(2).performClick();
        ItemModel m = canvas.getViewContainerList().get(0).getItemModel();
        shrink(canvas, m);
        // The smallest width reachable at zoom 1.
        float least = m.getW();
        pinch(canvas, 100, 150);
        assertEquals(2, canvas.scale, 0.001);
        // Selects the item by tapping its centre, mapped to screen coordinates at zoom 2.
        tap(canvas, DrawUtil.setZoomX(m.getX() + m.getW() / 2, 2, canvas.getWidth(), 0), DrawUtil.setZoomY(m.getY() + m.getH() / 2, 2, canvas.getHeight(), 0));
        shrink(canvas, m);
        // At zoom 2 the item can shrink to half its zoom-1 minimum width, the same size on screen,
        // within 2.
        assertEquals(least / 2, m.getW(), 2);
    }

    @Test
    public void aTapInTheEmptyCornerBelowATiltedItemMissesIt() {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        tab(ed, STICKERS).get(2).performClick();
        ItemModel m = ed.canvasView.getViewContainerList().get(0).getItemModel();
        m.setDegrees(330); // the top corner lies right of the bottom one
        float bottom = 0;
        // The lowest of the four rotated corners.
        for (PointXY p : RotateUtil.getPointXY(m)) bottom = Math.max(bottom, p.getY());
        float x = m.getX() + m.getW() / 2; // between the bottom and top corners
        // One pixel above that corner, at the item's centre x, the point lies inside the tilted
        // outline's bounding box but outside the item, so it must miss.
        assertFalse(RotateUtil.findItem(x, bottom - 1, ed.canvasView.getWidth(), ed.canvasView.getHeight(), m));
        // The item's centre must still hit.
        assertTrue(RotateUtil.findItem(x, m.getY() + m.getH() / 2, ed.canvasView.getWidth(), ed.canvasView.getHeight(), m));
    }

    /** A finger drag: down, two moves, up. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // The first move goes halfway, so the handler sees two separate steps.
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** The device's media provider, as far as a camera intent with a file output needs it. */
    public static class MediaProvider extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Answers any call with a file URI for the path given as arg, stored under
            // EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
