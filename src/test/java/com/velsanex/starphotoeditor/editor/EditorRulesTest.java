package com.velsanex.starphotoeditor.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.editor.activity.EditorActivity;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.model.*;
import com.velsanex.starphotoeditor.editor.view.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the editor jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest extends EditorDriver {

    private static String freeSize(EditorStartActivity start, String w, String h) {
        tap(start.findViewById(R.id.edit_start_activity_etc_canvas), 1, 1);
        android.app.AlertDialog d = dialog();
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
        assertEquals(start.getString(R.string.edit_56), freeSize(start, "1601", "800"));
        assertEquals(start.getString(R.string.edit_57), freeSize(start, "800", "319"));
        assertEquals(start.getString(R.string.edit_58), freeSize(start, "2000", "100"));
        assertEquals(start.getString(R.string.edit_57), freeSize(start, "", "800"));
        assertNull(freeSize(start, "1600", "320"));
        cells((ViewGroup) start.findViewById(R.id.edit_contents_select_pager_view), R.id.edit_contents_select_select).get(0).performClick();
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(1600, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_W, 0));
        assertEquals(320, intent.getIntExtra(EditorStartActivity.INTENT_VIEW_SIZE_H, 0));
    }

    @Test
    public void aPackNamedByTheLaunchingScreenIsPreselected() throws Exception {
        installPack();
        EditorStartActivity start = Robolectric.buildActivity(EditorStartActivity.class, new Intent().putExtra("contentsIdx", "pack01")).setup().get();
        idle(500);
        assertFalse(start.findViewById(R.id.edit_start_activity_contents_select_layout_tab).isEnabled());
        tap(start.findViewById(R.id.edit_start_activity_profile_canvas), 1, 1);
        idle(500);
        start.findViewById(R.id.edit_start_activity_start_btn).performClick();
        assertEquals("pack01", shadowOf(start).getNextStartedActivity().getStringExtra(EditorStartActivity.INTENT_CONTENTS_ID));
    }

    private static void addSticker(EditorActivity ed, int n) {
        ed.findViewById(R.id.editor_activity_teb_item_btn).performClick();
        cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_stiker_view_pager), R.id.item_list_adapter_frame_01).get(n).performClick();
    }

    private static void addStar(EditorActivity ed, int n) {
        ed.findViewById(R.id.editor_activity_teb_star_item_btn).performClick();
        cells((ViewGroup) ed.findViewById(R.id.editor_activity_contents_star_view_pager), R.id.background_item_adapter_img_pre).get(n).performClick();
    }

    @Test
    public void atMost30ItemsAndOneStarAlwaysOnTop() throws Exception {
        installPack();
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 1);
        List<ViewContainer> items = ed.canvasView.getViewContainerList();
        addStar(ed, 0);
        addSticker(ed, 2);
        addStar(ed, 1);
        assertEquals(2, items.size());
        assertTrue(items.get(1).getiContent() instanceof StarDraw);
        assertFalse(items.get(1).getItemModel().isNotMoveY()); // the second star replaced the first
        ed.canvasView.up(items.get(0));
        assertTrue(items.get(1).getiContent() instanceof StarDraw);
        for (int k = 0; k < 28; k++) addSticker(ed, 2);
        assertEquals(30, items.size());
        addSticker(ed, 2);
        assertEquals(30, items.size());
        assertEquals(ed.getString(R.string.edit_49, 30), ShadowToast.getTextOfLatestToast());
        assertTrue(items.get(29).getiContent() instanceof StarDraw);
    }

    /** Two fingers down at the first distance apart, then moved through the others. */
    private static void pinch(View v, float... d) {
        MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        pp[0].id = 0;
        pp[1].id = 1;
        pc[0].x = 160 - d[0] / 2; pc[1].x = 160 + d[0] / 2; pc[0].y = pc[1].y = 100;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int k = 1; k < d.length; k++) {
            pc[0].x = 160 - d[k] / 2; pc[1].x = 160 + d[k] / 2;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void zoomStaysWithin1And3AndPanStaysWithBackgroundAfterASave() throws Exception {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        addSticker(ed, 2);
        ItemModel m = canvas.getViewContainerList().get(0).getItemModel();
        pinch(canvas, 100, 130, 170, 220, 280);
        assertEquals(3, canvas.scale, 0);
        pinch(canvas, 280, 220, 170, 130, 100, 80);
        assertEquals(1, canvas.scale, 0);
        pinch(canvas, 100, 140);
        assertEquals(1.8, canvas.scale, 0.001);
        assertEquals(1.8, m.getScale(), 0.001);
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5); // pan from an empty spot
        touch(canvas, MotionEvent.ACTION_MOVE, 2000, 20);
        touch(canvas, MotionEvent.ACTION_UP, 2000, 20);
        float limit = (canvas.getWidth() * 1.8f - canvas.getWidth()) / 2;
        assertEquals(limit, canvas.translateX, 0.01);
        assertEquals(15 / 1.8f, canvas.translateY, 0.01);
        ed.findViewById(R.id.editor_activity_save_btn).performClick();
        shadowOf(dialog()).clickOnItem(2); // share renders the canvas at its original size
        idle(100);
        assertEquals(1.8, canvas.scale, 0.001);
        assertEquals(canvas.translateX, m.getTranslateX(), 0);
        assertEquals(canvas.translateY, m.getTranslateY(), 0);
        assertEquals(limit, canvas.translateX, 0.01);
    }

    @Test
    public void fullScreenHidesTheToolsAndItemsStayOnTheCanvas() {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        CanvasView canvas = ed.canvasView;
        addSticker(ed, 2);
        ItemModel m = canvas.getViewContainerList().get(0).getItemModel();
        float offset = m.getY() - canvas.getCanvasY();
        View tools = ed.findViewById(R.id.bottom_top_layout);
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
    public void eachItemKindSurvivesTheXmlRoundTrip() {
        EditorActivity ed = editor(R.id.edit_start_activity_profile_canvas, 0);
        ArrayList<ViewContainer> items = new ArrayList<ViewContainer>();
        items.add(new ViewContainer(item(ImageDraw.class, 10, 0), new ImageDraw(new ImageItemModel(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))), new ToolInfoModel()));
        ItemModel hard = item(StarDraw.class, 20, 0);
        hard.setNotMoveY(true);
        hard.setMinScale(0.3f);
        hard.setOriginalBitmapW(96);
        items.add(new ViewContainer(hard, new StarDraw(new StarItemModel(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888))), new ToolInfoModel()));
        TextItemModel text = new TextItemModel();
        text.setContentText("Tom & Jerry <3 \"quoted\"");
        text.setTextColor(0xff3c6cdf);
        ItemModel flipped = item(TextDraw.class, 30, 45);
        flipped.setbLeftRightReverse(true);
        items.add(new ViewContainer(flipped, new TextDraw(text), new ToolInfoModel()));
        EditorLoadModel saved = new EditorLoadModel();
        saved.setViewContainerList(items);
        saved.setBitmap(Bitmap.createBitmap(640, 640, Bitmap.Config.RGB_565));
        saved.setDir(CanvasView.IMAGE_JSON_DIR);
        saved.setTitle("kinds");
        saved.setOriginalW(640);
        saved.setOriginalH(640);
        saved.setContentsId("pack01");
        assertTrue(EditorHelper.makeXMLData(saved));

        EditorLoadModel loaded = new EditorLoadModel();
        loaded.setDir(CanvasView.IMAGE_JSON_DIR);
        loaded.setTitle("kinds");
        final Object[] result = new Object[1];
        EditorHelper.loadImageDataForSAX(loaded, new EditorHelper.IParsingResult() {
            public void onSuccess() { result[0] = "ok"; }
            public void onFail(Exception e) { result[0] = e; }
        });
        assertEquals("ok", result[0]);
        assertEquals("pack01", loaded.getContentsId());
        assertEquals(640, loaded.getBitmap().getWidth());
        List<ViewContainer> back = loaded.getViewContainerList();
        assertEquals(3, back.size());
        for (int k = 0; k < 3; k++) {
            assertEquals(items.get(k).getiContent().getClass(), back.get(k).getiContent().getClass());
            assertEquals(items.get(k).getItemModel().setXMLParser(), back.get(k).getItemModel().setXMLParser());
        }
        assertEquals(40, back.get(0).getiContent().getBitmap().getWidth());
        assertFalse(back.get(1).getToolInfoModel().isRotateBtnVisible());
        assertEquals(items.get(2).getiContent().setXMLParser(), back.get(2).getiContent().setXMLParser());
    }

    private static ItemModel item(Class<?> draw, float x, float degrees) {
        ItemModel m = new ItemModel();
        m.setClsName(draw.getName());
        m.setX(x);
        m.setY(x + 1);
        m.setW(50);
        m.setH(60);
        m.setDegrees(degrees);
        return m;
    }
}
