/*
 * Opens ShopDetailActivity directly with a KEY_SHOPITEM_ID extra and checks the item's texts, the
 * price button and what a tap on it leads to. Those results are free download with unzip and a
 * database row, a refused purchase that leaves nothing behind, the editor for an installed pack,
 * and a network error when offline. The tests reach state in three ways: installRow fakes an
 * installed pack, own fakes a purchase, and rows queries the contents database. Purchases are
 * static state in IabHelper, so they are cleared after each test. The last two tests check the
 * file loader and the bitmap cache on their own, without a screen.
 */
package com.velsanex.starphotoeditor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.Network;
import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.database.interfaces.OnDBResultListner;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.contents.model.ContentsModel;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopBaseActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;
import com.velsanex.starphotoeditor.shop.controller.cache.MemoryBitmapCache;
import com.velsanex.starphotoeditor.shop.iab.IabHelper;
import com.velsanex.starphotoeditor.shop.iab.Purchase;
import com.velsanex.starphotoeditor.shop.provider.ShopFileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.resload.core.ResourceRequest.OnResourceReceiveListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.cms.CmsStandIn;

/**
 * The item detail as the grid, home, side menu and banner open it (KEY_SHOPITEM_ID), with the CMS
 * and billing stand-ins: texts, price button, free download and install, refused purchase, edit.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    /**
     * Runs once before any test, so every detail screen has an item server to load from.
     */
    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    /**
     * Clears the purchases that own adds. Otherwise a pack bought in one test would turn another
     * test's price button into a Download.
     */
    @After
    public void forgetPurchases() {
        IabHelper.clearPurchases();
    }

    /**
     * setup runs the activity through create, start and resume, but does not wait for the item to
     * load; tests that need the loaded screen use detail.
     */
    private static ActivityController<ShopDetailActivity> open(String pId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra(ShopBaseActivity.KEY_SHOPITEM_ID, pId);
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
    }

    /** The detail once the item, the billing inventory and the install check have all answered. */
    private static ShopDetailActivity detail(String pId) {
        // The price button layout becomes visible only once the item, the inventory and the
        // install check have all answered, so the wait marks a fully loaded screen.
        ShopDetailActivity detail = open(pId).get();
        final View priceButton = detail.findViewById(R.id.shopDetailPriceButtonLayout);
        Wait.until(() -> priceButton.getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(ShopDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Reads the current-price text, which holds Free, a price or Edit depending on the item's
     * state.
     */
    private static String price(ShopDetailActivity detail) {
        return text(detail, R.id.shopDetailCurrentPriceTextView);
    }

    private static boolean oldPriceShown(ShopDetailActivity detail) {
        return detail.findViewById(R.id.shopDetailOldPriceLayout).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the title of the dialog the tap brought up. When the tap opens the editor instead,
     * no dialog appears and the installed-pack test expects null.
     */
    private static String tapPriceButton(ShopDetailActivity detail) {
        detail.findViewById(R.id.shopDetailPurchaseImageButton).performClick();
        return ShopTestSupport.dialogTitle();
    }

    /**
     * String.valueOf turns a null message into the text null, so a missing message fails an
     * equality check instead of throwing.
     */
    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Idling the main looper after the click runs whatever the button posted before the next
     * assertion looks at dialogs or state.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a purchase whose JSON carries the given product id and a matching order id, so
     * billing reports the pack as owned.
     */
    private static void own(String pId) throws Exception {
        IabHelper.addPurchase(new Purchase("inapp", "{\"productId\":\"" + pId + "\",\"orderId\":\"order-" + pId + "\"}", "signature"));
    }

    /**
     * The one-element array carries the answer out of the anonymous listener. Wait.until returns
     * it once it is no longer null. If the query fails, the stored exception makes the cast to
     * ArrayList throw, so a database error fails the test.
     */
    private static ArrayList<?> rows(String pId) {
        final Object[] rows = new Object[1];
        ContentsManager.getInstance().getContentsDBSelectByContentsId(pId, new OnDBResultListner() {
            public void onSuccess(ArrayList<?> models) { rows[0] = models; }
            public void onFail(Exception e) { rows[0] = e; }
        });
        return (ArrayList<?>) Wait.until(() -> rows[0]);
    }

    @Test
    @Config(qualifiers = "ja")
    public void detailShowsTitleDescriptionInDeviceLanguagePreviewAndPrice() {
        // Runs under the ja qualifier, so the title and description come in Japanese.
        ShopDetailActivity detail = detail("pack02");
        assertEquals("オレンジパック", text(detail, R.id.shopDetailTitleTextView));
        assertEquals("オレンジのステッカー、背景、スター。", text(detail, R.id.shopDetailDescriptionTextView));
        final ImageView preview = (ImageView) detail.findViewById(R.id.shopDetailPreviewImageView);
        // Waits both for the image and for a laid-out height, because the height check below is
        // only meaningful after layout.
        Wait.until(() -> preview.getDrawable() != null && preview.getHeight() > 0);
        // The 320x200 preview is scaled to the view's width.
        assertEquals(preview.getWidth() * 200 / 320, preview.getHeight());
        // pack02 is discounted, so the current price, a shown old-price row and the old price are
        // all checked.
        assertEquals("$2.99", price(detail));
        assertTrue(oldPriceShown(detail));
        assertEquals("$3.99", text(detail, R.id.shopDetailOldPriceTextView));
    }

    @Test
    public void priceButtonSaysFreePriceOrEdit() {
        // Marking pack12 as installed before its screen opens makes its button read Edit, and no
        // old price is shown.
        ShopTestSupport.installRow("pack12");
        assertEquals("Free", price(detail("pack01")));
        ShopDetailActivity paid = detail("pack03");
        // pack03 has a price but no discount, so the old-price row stays hidden.
        assertEquals("$0.99", price(paid));
        assertFalse(oldPriceShown(paid));
        ShopDetailActivity installed = detail("pack12");
        assertEquals("Edit", price(installed));
        assertFalse(oldPriceShown(installed));
    }

    @Test
    public void freeItemDownloadsUnzipsRegistersAndCountsAsInstalled() {
        ShopDetailActivity detail = detail("pack09");
        // A free item's tap asks for confirmation with a Download dialog that names the pack.
        assertEquals("Download", tapPriceButton(detail));
        assertEquals("Download Indigo Pack for free?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits for the completion dialog, because the download and unzip finish after the
        // confirmation press returns.
        Wait.until(() -> "Download complete".equals(ShopTestSupport.dialogTitle()));
        assertEquals("Indigo Pack is in your box.", message());
        // A progress dialog titled Downloading must have been shown during the work and be closed
        // by the end.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && "Downloading".equals(String.valueOf(shadowOf(d).getTitle())) && !d.isShowing()));

        // Polls rows until the pack's database row exists, since the row is written after the
        // files are in place.
        ArrayList<?> rows = Wait.until(() -> { ArrayList<?> r = rows("pack09"); return r.isEmpty() ? null : r; });
        ContentsModel pack = (ContentsModel) rows.get(0);
        assertEquals("Indigo Pack", pack.getTitle());
        // The pack's JSON file and its unzipped sticker must both exist under its subdirectory. No
        // .zip file may be left in the root directory, so the archive is gone once it has been
        // unpacked.
        assertTrue(new File(pack.getJsonFilePath()).isFile());
        assertTrue(new File(Constants.PHOTO_EDIT_ROOT_DIR + pack.getSubDir(), "sticker.png").isFile());
        for (String name : new File(Constants.PHOTO_EDIT_ROOT_DIR).list()) assertFalse(name, name.endsWith(".zip"));

        // Dismisses the completion dialog; the same screen's button then reads Edit.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Edit", price(detail));
        // A freshly opened grid must mark pack09 as installed. Grid positions follow the pack
        // numbers from 0, so pack09 is position 8. The wait first needs the twelve items of the
        // first page.
        final GridView grid = (GridView) Robolectric.buildActivity(ShopMainActivity.class).setup().get().findViewById(R.id.shopMainItemGridView);
        Wait.until(() -> grid.getAdapter().getCount() >= 12 && grid.getAdapter().getView(8, null, grid)
                .findViewById(R.id.shopListChildInstalledImageView).getVisibility() == View.VISIBLE);
        ShopTestSupport.settle();
    }

    @Test
    public void paidItemPurchaseIsRefusedAndNothingIsDownloaded() {
        ShopDetailActivity detail = detail("pack03");
        // A paid item's tap asks with a Purchase dialog naming the pack.
        assertEquals("Purchase", tapPriceButton(detail));
        assertEquals("Buy Yellow Pack?", message());
        AlertDialog buying = ShadowAlertDialog.getLatestAlertDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        ShopTestSupport.settle();
        // No new alert dialog appears after the confirm press: the latest one is still the
        // purchase question.
        assertTrue(buying == ShadowAlertDialog.getLatestAlertDialog());
        // The refused purchase leaves the price, the database and the files as they were.
        assertEquals("$0.99", price(detail));
        assertTrue(rows("pack03").isEmpty());
        // list returns null when the directory does not exist, so both a missing directory and an
        // empty match pass.
        String[] files = new File(Constants.PHOTO_EDIT_ROOT_DIR).list((dir, name) -> name.contains("pack03"));
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void installedItemOpensEditorWithThePackPreselected() {
        // With pack06 installed, the button reads Edit and the tap opens no dialog.
        ShopTestSupport.installRow("pack06");
        ShopDetailActivity detail = detail("pack06");
        assertEquals("Edit", price(detail));
        assertNull(tapPriceButton(detail));
        // Instead the tap starts EditorStartActivity with the pack's id in the contentsIdx extra,
        // so the editor opens with that pack chosen.
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditorStartActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("pack06", editor.getStringExtra("contentsIdx"));
    }

    @Test
    public void installedBeatsBoughtAndBoughtOrFreeGoStraightToDownload() throws Exception {
        // pack11 is both owned and installed, and the installed state wins: its button reads Edit.
        own("pack07");
        own("pack11");
        ShopTestSupport.installRow("pack11");
        assertEquals("Edit", price(detail("pack11")));

        ShopDetailActivity bought = detail("pack07");
        // An owned but not installed pack still shows its price and old price. Its tap skips the
        // purchase and offers a download, with a message that says the user owns it.
        assertEquals("$1.99", price(bought));
        assertTrue(oldPriceShown(bought));
        assertEquals("Download", tapPriceButton(bought));
        assertEquals("You own Cyan Pack. Download it now?", message());

        // pack05 costs nothing now but had an old price of $1.00. It shows Free with the old price
        // and goes straight to the free download question.
        ShopDetailActivity freeDiscounted = detail("pack05");
        assertEquals("Free", price(freeDiscounted));
        assertTrue(oldPriceShown(freeDiscounted));
        assertEquals("$1.00", text(freeDiscounted, R.id.shopDetailOldPriceTextView));
        assertEquals("Download", tapPriceButton(freeDiscounted));
        assertEquals("Download Green Pack for free?", message());
    }

    @Test
    public void priceButtonOfflineShowsNetworkErrorInsteadOfDownloading() {
        ShopDetailActivity detail = detail("pack01");
        // Going offline after the screen has loaded means only the button's own network check is
        // tested.
        Network.goOffline();
        assertEquals("Network error", tapPriceButton(detail));
        // After the negative button the dialog is gone, nothing was started and no database row
        // exists for the pack.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(ShopTestSupport.dialogTitle());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(rows("pack01").isEmpty());
    }

    @Test
    public void failedItemRequestHidesLoadingAndShowsNetworkError() throws Exception {
        // The screen is opened without waiting, so the item request can be failed while it is
        // still pending.
        ShopDetailActivity detail = open("pack03").get();
        ShopTestSupport.failItemRequest(detail);
        // The failure shows the network error dialog and hides the loading spinner.
        assertEquals("Network error", ShopTestSupport.dialogTitle());
        assertFalse(ShopTestSupport.spinnerShown(detail));
        ShopTestSupport.settle();
    }

    @Test
    public void leavingDuringDownloadClosesProgressAndStillInstalls() throws Exception {
        ActivityController<ShopDetailActivity> screen = open("pack05");
        final View priceButton = screen.get().findViewById(R.id.shopDetailPriceButtonLayout);
        Wait.until(() -> priceButton.getVisibility() == View.VISIBLE);
        assertEquals("Download", tapPriceButton(screen.get()));
        // The confirm button is clicked without idling the looper. stepUntil then advances only
        // until the progress dialog is the latest one, so the screen can be left mid-download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTestSupport.stepUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Finishing and destroying the activity must close its progress dialog.
        screen.get().finish();
        screen.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // The download goes on after the screen is gone and still writes the pack's database row.
        Wait.until(() -> !rows("pack05").isEmpty());
        ShopTestSupport.settle();
        // Once the work has ended, no dialog is left on top, since the screen that would show the
        // result no longer exists.
        assertNull(ShopTestSupport.dialogTitle());
    }

    @Test
    public void aSecondDownloadLeavesTheRunningOneWhole() {
        // ensureStarted returns the server's base address, used here to build the two archive
        // URLs.
        String packs = CmsStandIn.ensureStarted() + "/packs/";
        ShopFileLoader loader = new ShopFileLoader(new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads"));
        // CopyOnWriteArrayList lets the callbacks append results while Wait.until reads the size
        // from the test thread.
        final List<Object> results = new CopyOnWriteArrayList<Object>();
        loader.setOnFileReceiveListener(new OnResourceReceiveListener<File>() {
            public void onElementComplete(File file, int count, int length, int position, int code) { results.add(file); }
            public void onElementFailed(Exception e, int position, int code) { results.add(e); }
            public void onElementProgressUpdate(int value, int length, int position, int code) { }
            public void onComplete(List<File> files, int code) { }
        });
        // Both requests are made back to back on one loader, so the second starts while the first
        // is still running.
        loader.requestFile(1, packs + "pack01.zip", 1000);
        loader.requestFile(2, packs + "pack09.zip", 1000);
        Wait.until(() -> results.size() == 2);
        // Each result must be a File. String.valueOf puts a failed request's exception into the
        // assertion message.
        for (Object result : results) assertTrue(String.valueOf(result), result instanceof File);
    }

    @Test
    public void recachingTheBigPreviewKeepsItUsable() {
        // Builds a standalone cache to check that putting the same bitmap twice under one key
        // neither recycles it nor replaces it with another instance.
        MemoryBitmapCache cache = new MemoryBitmapCache(MemoryBitmapCache.VALUE_CACHE_MEMORY_USING_RATIO, 0);
        Bitmap preview = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        cache.put("preview", preview);
        cache.put("preview", preview);
        assertFalse(preview.isRecycled());
        assertSame(preview, cache.get("preview"));
    }
}
