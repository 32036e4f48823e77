package com.velsanex.starphotoeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.util.FileUtil;
import com.velsanex.starphotoeditor.editor.activity.EditorActivity;
import com.velsanex.starphotoeditor.editor.activity.EditorHelpPopupDialog;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.editor.activity.EditorTextAddActivity;
import com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewProfileActivity;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.view.CanvasView;
import com.velsanex.starphotoeditor.editor.view.ImageDraw;
import com.velsanex.starphotoeditor.editor.view.StarDraw;
import com.velsanex.starphotoeditor.editor.view.TextDraw;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Each editor job, run from the home screen with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest extends EditorDriver {

    private static List<View> stickers(EditorActivity ed) {
        ed.findViewById(R.id.editor_activity_teb_item_btn).performClick();
        return cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_stiker_view_pager), R.id.item_list_adapter_frame_01);
    }

    private static List<View> backgrounds(EditorActivity ed) {
        ed.findViewById(R.id.editor_activity_teb_background_item_btn).performClick();
        return cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_wallpaper_view_pager), R.id.item_list_adapter_img_pre);
    }

    private static int dots(EditorActivity ed) {
        return ((ViewGroup) ed.findViewById(R.id.editor_activity_contents_navi_layout)).getChildCount();
    }

    @Test
    public void startScreenStartsTheEditorWithTheChosenSizeAndPack() throws Exception {
        installPack();
        EditorStartActivity start = startScreen();
        tap(start.findViewById(R.id.edit_start_activity_cover_canvas), 1, 1);
        idle(500);
        List<View> packs = cells((ViewGroup) start.findViewById(R.id.edit_contents_select_pager_view), R.id.edit_contents_select_select);
        assertEquals(2, packs.size());
        packs.get(1).performClick();
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(850, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_W, 0));
        assertEquals(315, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_H, 0));
        assertEquals("pack01", intent.getStringExtra(EditorStartActivity.INTENT_CONTENTS_ID));
    }

    @Test
    public void itemListsFillFromDefaultAndFromThePackChosenInTheChangePanel() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        assertEquals(12, backgrounds(ed).size());
        assertEquals(1, dots(ed));
        assertEquals(12, stickers(ed).size());
        assertEquals(4, dots(ed)); // photo, text and 43 stickers at 12 a page
        assertEquals(View.GONE, ed.findViewById(R.id.editor_activity_teb_star_item_btn).getVisibility());

        ed.findViewById(R.id.editor_activity_contents_change_btn).performClick();
        View panel = ed.findViewById(R.id.bottom_contents_top_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        cells((ViewGroup) ed.findViewById(R.id.editor_activity_bottom_contents_select_view_pager), R.id.edit_contents_select_select).get(1).performClick();
        ed.findViewById(R.id.editor_activity_bottom_contents_select_done_btn).performClick();
        idle(300);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Red Pack", ((TextView) ed.findViewById(R.id.editor_activity_contents_title)).getText().toString());
        assertEquals(3, stickers(ed).size());
        assertEquals(1, dots(ed));
        ed.findViewById(R.id.editor_activity_teb_star_item_btn).performClick();
        assertEquals(2, cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_star_view_pager), R.id.background_item_adapter_img_pre).size());
    }

    @Test
    public void backgroundsComeThroughTheCropAndAreStretchedToTheCanvas() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_cover_canvas, 0);
        CanvasView canvas = ed.canvasView;
        tap(backgrounds(ed).get(2), 1, 1); // a built-in background
        Intent crop = shadowOf(ed).peekNextStartedActivityForResult().intent;
        assertEquals(26, crop.getIntExtra("aspectX", 0));
        assertEquals(10, crop.getIntExtra("aspectY", 0));
        cropReturns(ed, 100, 100);
        assertEquals(850, canvas.getBackgroundBitmap().getWidth());
        assertEquals(315, canvas.getBackgroundBitmap().getHeight());

        tap(backgrounds(ed).get(0), 1, 1); // white
        assertEquals(1, canvas.getBackgroundBitmap().getWidth());

        tap(backgrounds(ed).get(1), 1, 1); // a photo from the gallery
        shadowOf(dialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String photo = Constants.PHOTO_EDIT_ROOT_DIR + "picked.png";
        picture(photo, 300, 200);
        shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        assertEquals(Uri.fromFile(new File(photo)), shadowOf(ed).peekNextStartedActivityForResult().intent.getData());
        cropReturns(ed, 260, 100);
        assertEquals(850, canvas.getBackgroundBitmap().getWidth());
    }

    @Test
    public void stickersAndStarsAreAddedAtTheCanvasCentre() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 1);
        CanvasView canvas = ed.canvasView;
        stickers(ed).get(2).performClick();
        ItemModel sticker = canvas.getViewContainerList().get(0).getItemModel();
        assertEquals(canvas.getCanvasX() + canvas.getCanvasW() / 2, sticker.getX() + sticker.getW() / 2, 0.01);
        assertEquals(canvas.getCanvasY() + canvas.getCanvasH() / 2, sticker.getY() + sticker.getH() / 2, 0.01);

        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        stickers(ed).get(0).performClick(); // photo sticker: camera, then crop
        shadowOf(dialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(ed).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
        assertTrue(crop.intent.getBooleanExtra("return-data", false));
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        shadowOf(ed).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(2, canvas.getViewContainerList().size());
        assertTrue(canvas.getViewContainerList().get(1).getiContent() instanceof ImageDraw);

        ed.findViewById(R.id.editor_activity_teb_star_item_btn).performClick();
        cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_star_view_pager), R.id.background_item_adapter_img_pre).get(0).performClick();
        assertEquals(3, canvas.getViewContainerList().size());
        ViewContainer star = canvas.getViewContainerList().get(2);
        assertTrue(star.getiContent() instanceof StarDraw);
        ItemModel m = star.getItemModel();
        assertEquals(canvas.getCanvasX() + canvas.getCanvasW() / 2, m.getX() + m.getW() / 2, 0.01);
        // a hard star moves sideways only
        float x = m.getX() + m.getW() / 2, y = m.getY() + m.getH() / 2, top = m.getY();
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 20, y - 15);
        touch(canvas, MotionEvent.ACTION_UP, x + 20, y - 15);
        assertEquals(x + 20, m.getX() + m.getW() / 2, 0.01);
        assertEquals(top, m.getY(), 0.01);
    }

    @Test
    public void textFromTheTextScreenBecomesATextItem() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        stickers(ed).get(1).performClick();
        IntentForResult request = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(EditorTextAddActivity.class.getName(), request.intent.getComponent().getClassName());
        EditorTextAddActivity text = Robolectric.buildActivity(EditorTextAddActivity.class, request.intent).setup().get();
        ((TextView) text.findViewById(R.id.editor_text_add_activity_edit)).setText("Hello");
        ViewGroup colours = (ViewGroup) text.findViewById(R.id.editor_text_add_activity_color_layout);
        colours.getChildAt(2).performClick();
        text.findViewById(R.id.editor_text_add_activity_done).performClick();
        shadowOf(ed).receiveResult(request.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        ViewContainer item = ed.canvasView.getViewContainerList().get(0);
        assertTrue(item.getiContent() instanceof TextDraw);
        String xml = item.getiContent().setXMLParser();
        assertTrue(xml, xml.contains("<contentText>Hello</contentText><textColor>" + android.graphics.Color.rgb(240, 94, 78) + "</textColor>"));
    }

    @Test
    public void itemsAreSelectedMovedResizedRotatedAndDeleted() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        stickers(ed).get(2).performClick();
        stickers(ed).get(3).performClick();
        canvas.setNormalMode();
        ItemModel m = canvas.getViewContainerList().get(1).getItemModel();
        float cx = m.getX() + m.getW() / 2, cy = m.getY() + m.getH() / 2;
        tap(canvas, cx, cy); // select
        assertTrue(m.isEdit());
        touch(canvas, MotionEvent.ACTION_DOWN, cx, cy); // move
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 10, cy + 5);
        touch(canvas, MotionEvent.ACTION_UP, cx + 10, cy + 5);
        assertEquals(cx + 10, m.getX() + m.getW() / 2, 0.01);
        float w = m.getW(); // resize from the top-right handle
        drag(canvas, m.getX() + m.getW(), m.getY(), 10, -10);
        assertTrue(m.getW() > w);
        float rx = m.getX() + m.getW(), ry = m.getY() + m.getH(); // rotate from the bottom-right handle
        drag(canvas, rx, ry, -30, 20);
        assertTrue(m.getDegrees() != 0);
        float[] handle = handle(m, 3);
        tap(canvas, handle[0], handle[1]); // a double tap on the handle resets the angle
        tap(canvas, handle[0], handle[1]);
        assertEquals(0, m.getDegrees(), 0);
        idle(300);
        touch(canvas, MotionEvent.ACTION_DOWN, m.getX() + 5, m.getY() + m.getH() - 5); // long press
        idle(1000);
        touch(canvas, MotionEvent.ACTION_UP, m.getX() + 5, m.getY() + m.getH() - 5);
        assertTrue(m.isDelete());
        tap(canvas, m.getX() + m.getW(), m.getY()); // the delete button
        assertEquals(1, canvas.getViewContainerList().size());
    }

    /** Save menu entry {@code label}; a preview, if one opens, is answered with its save button. */
    private static void saveMenu(EditorActivity ed, int label, Class<? extends Activity> preview) {
        ed.findViewById(R.id.editor_activity_save_btn).performClick();
        AlertDialog menu = dialog();
        for (int k = 0; k < menu.getListView().getCount(); k++) {
            if (ed.getString(label).equals(menu.getListView().getItemAtPosition(k))) shadowOf(menu).clickOnItem(k);
        }
        idle(100);
        if (preview == null) return;
        IntentForResult request = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(preview.getName(), request.intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(preview, request.intent).setup().get();
        shown.findViewById(R.id.edit_preview_activity_save_btn).performClick();
        shadowOf(ed).receiveResult(request.intent, shadowOf(shown).getResultCode(), null);
        idle(100);
    }

    private static File saveToBox(EditorActivity ed, String title, Class<? extends Activity> preview) {
        FileUtil.deleteFile(CanvasView.IMAGE_JSON_DIR);
        saveMenu(ed, R.string.edit_27, preview);
        AlertDialog name = dialog();
        ((TextView) name.findViewById(R.id.edit_save_dialog_layout_edit)).setText(title);
        name.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        File[] saved = Wait.until(() -> new File(CanvasView.IMAGE_JSON_DIR).listFiles());
        assertEquals(1, saved.length);
        Wait.until(() -> ed.canvasView.isSave());
        return saved[0];
    }

    /** The box's edit box: its only entry, opened with Edit. */
    private static EditorActivity loadFromBox() {
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        idle(300);
        ((GridView) box.findViewById(R.id.edit_box_fragment_grid)).performItemClick(null, 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        EditorActivity ed = next(box, EditorActivity.class);
        Wait.until(() -> !ed.canvasView.getViewContainerList().isEmpty());
        idle(300);
        return ed;
    }

    @Test
    public void saveToBoxWritesTheEditAndItsThumbnailAndLoadsBack() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        stickers(ed).get(2).performClick();
        ed.canvasView.getViewContainerList().get(0).getItemModel().setDegrees(30);
        File saved = saveToBox(ed, "trip", EditorPreViewProfileActivity.class);
        assertTrue(saved.getName(), saved.getName().matches("trip&%%S\\d+"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(CanvasView.IMAGE_THUMB_DIR + saved.getName(), size);
        assertTrue(size.outWidth > 0 && size.outWidth <= 150 && size.outHeight <= 150);

        ItemModel before = ed.canvasView.getViewContainerList().get(0).getItemModel();
        EditorActivity loaded = loadFromBox();
        List<ViewContainer> items = loaded.canvasView.getViewContainerList();
        assertEquals(1, items.size());
        assertTrue(items.get(0).getiContent() instanceof ImageDraw);
        ItemModel after = items.get(0).getItemModel();
        assertEquals(before.getX(), after.getX(), 0.01);
        assertEquals(before.getW(), after.getW(), 0.01);
        assertEquals(30, after.getDegrees(), 0.01);
        assertEquals(ed.canvasView.getCanvasW(), loaded.canvasView.getCanvasW(), 0.01);
    }

    @Test
    public void saveToGalleryShareAndSetAsWallpaper() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_one_size_canvas, 0);
        stickers(ed).get(2).performClick();
        saveMenu(ed, R.string.edit_28, com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewOneSizeActivity.class);
        File[] photos = new File(Constants.PHOTO_EDIT_SD_ROOT_DIR).listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().matches("img_\\d+\\.png"));
        Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
        assertEquals(800, photo.getWidth());
        assertEquals(1280, photo.getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getCanonicalPath()));
        assertEquals(ed.getString(R.string.edit_31), shadowOf(dialog()).getMessage().toString());

        saveMenu(ed, R.string.edit_29, null);
        Intent chooser = shadowOf(ed).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Constants.SAVE_SAMM_DIR_TEMP, shared.getParent() + "/");
        assertEquals(800, BitmapFactory.decodeFile(shared.getPath()).getWidth());

        saveMenu(ed, R.string.edit_65, null);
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
        ed.findViewById(R.id.editor_activity_teb_star_item_btn).performClick();
        cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_star_view_pager), R.id.background_item_adapter_img_pre).get(0).performClick();
        saveToBox(ed, "stars", com.velsanex.starphotoeditor.editor.activity.preview.EditorPreViewCoverActivity.class);

        EditorActivity loaded = loadFromBox();
        assertEquals("Red Pack", ((TextView) loaded.findViewById(R.id.editor_activity_contents_title)).getText().toString());
        assertEquals(850f / 315f, loaded.canvasView.getCanvasW() / loaded.canvasView.getCanvasH(), 0.05);
        assertNotNull(loaded.canvasView.getBackgroundBitmap());
        assertTrue(loaded.canvasView.getViewContainerList().get(0).getItemModel().isNotMoveY());

        final Object[] done = new Object[1];
        com.velsanex.starphotoeditor.contents.ContentsManager.getInstance().setContentsDBDelete(1, new com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner() {
            public void onSuccess(java.util.ArrayList<?> l) { done[0] = true; }
            public void onFail(Exception e) { done[0] = e; }
        });
        assertEquals(true, Wait.until(() -> done[0]));
        loaded = loadFromBox();
        AlertDialog missing = dialog();
        assertEquals(loaded.getString(R.string.edit_53), shadowOf(missing).getMessage().toString());
        missing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(ShopMainActivity.class.getName(), shadowOf(loaded).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsUntilTurnedOffAndAnUnsavedCanvasAsksBeforeLeaving() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0); // the help popup opened (checked in next())
        EditorHelpPopupDialog help = Robolectric.buildActivity(EditorHelpPopupDialog.class).setup().get();
        ((android.widget.CheckBox) help.findViewById(R.id.edit_help_popup_not_replay_check)).setChecked(true);
        help.findViewById(R.id.edit_help_popup_exit).performClick();
        assertTrue(help.isFinishing());
        EditorActivity again = Robolectric.buildActivity(EditorActivity.class, ed.getIntent()).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());

        stickers(again).get(2).performClick();
        again.onBackPressed();
        assertFalse(again.isFinishing());
        AlertDialog ask = dialog();
        assertEquals(again.getString(R.string.edit_25), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertTrue(again.isFinishing());
    }

    /** A finger drag: down, two moves, up. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static float[] handle(ItemModel m, int corner) {
        com.velsanex.starphotoeditor.editor.model.PointXY p = com.velsanex.starphotoeditor.editor.view.util.RotateUtil.getPointXY(m)[corner];
        return new float[] { p.getX(), p.getY() };
    }

    /** The device's media provider, as far as a camera intent with a file output needs it. */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}
