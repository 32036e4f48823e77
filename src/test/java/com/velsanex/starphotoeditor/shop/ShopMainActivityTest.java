/*
 * Drives the shop grid against the item server that CmsStandIn starts, on a 320 by 360 dp screen.
 * That screen is small enough that the first page of twelve items does not scroll to its end on
 * its own. Tests open ShopMainActivity directly, or from home's shop button, and read cells
 * through the adapter's getView. Paging is triggered by selecting position 11, and the last page
 * is detected when a scroll to position 12 asks for nothing more. The banner and the item paging
 * are reached through reflection into the activity's providers, so the market banner and a failed
 * page request can be tested.
 */
package com.velsanex.starphotoeditor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.Network;
import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.main.activity.MainActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopBaseActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;
import com.velsanex.starphotoeditor.shop.model.item.CmsShopItemModel;
import com.velsanex.starphotoeditor.shop.provider.item.ShopItemProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.cms.CmsStandIn;

/**
 * The shop grid as home's shop button opens it, against the CMS stand-in: banner, pages, cells,
 * taps, offline. The screen is short enough that the first page does not reach the grid's end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h360dp")
public class ShopMainActivityTest {

    /**
     * Runs once before any test, so the grid and banner have a server to load from.
     */
    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    /**
     * An empty intent carries no extras, so the shop opens on its default grid.
     */
    private static ShopMainActivity openShop() {
        return Robolectric.buildActivity(ShopMainActivity.class, new Intent()).setup().get();
    }

    /**
     * Waits for the first cells to be laid out, which means the first page has arrived.
     */
    private static GridView grid(ShopMainActivity shop) {
        final GridView grid = (GridView) shop.findViewById(R.id.shopMainItemGridView);
        Wait.until(() -> grid.getChildCount() > 0);
        return grid;
    }

    /**
     * getView with a null convertView builds a new cell, so positions outside the visible rows can
     * be checked too.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private static TextView text(View cell, int id) {
        return (TextView) cell.findViewById(id);
    }

    @Test
    public void homeShopButtonOpensGridWithBannerPagesAndDetailTaps() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_activity_menu_shop_btn).performClick();
        Intent shopIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), shopIntent.getComponent().getClassName());
        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class, shopIntent).setup().get();

        final GridView grid = grid(shop);
        // The first page holds twelve items, and the short screen keeps the last of them, position
        // 11, off screen.
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(grid.getLastVisiblePosition() < 11);
        final ImageButton banner = (ImageButton) shop.findViewById(R.id.shopMainBannerImageButton);
        Wait.until(() -> banner.getDrawable() != null && banner.getHeight() > 0);
        // The 480x160 banner is scaled to the button's width.
        assertEquals(banner.getWidth() / 3, banner.getHeight());

        // Child 1 is position 1, which is pack02, so the detail intent carries that id.
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pack02", detail.getStringExtra(ShopBaseActivity.KEY_SHOPITEM_ID));

        // Selecting position 11, the last item of the first page, makes the grid fetch the next
        // page; with thirteen items, position 12 is pack13.
        grid.setSelection(11);
        Wait.until(() -> grid.getAdapter().getCount() == 13);
        assertEquals("pack13", ((CmsShopItemModel) grid.getAdapter().getItem(12)).getpId());

        // The banner shown links to an item, so the tap opens the detail screen for Red Pack.
        banner.performClick();
        Intent linked = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), linked.getComponent().getClassName());
        ShopDetailActivity item = Robolectric.buildActivity(ShopDetailActivity.class, linked).setup().get();
        final View priceButton = item.findViewById(R.id.shopDetailPriceButtonLayout);
        Wait.until(() -> priceButton.getVisibility() == View.VISIBLE);
        assertEquals("Red Pack", text(item.getWindow().getDecorView(), R.id.shopDetailTitleTextView).getText().toString());
        ShopTestSupport.settle();
    }

    @Test
    public void lastPageEndsPaging() {
        final GridView grid = grid(openShop());
        // The first selection brings in the thirteenth item. Scrolling on to position 12 must not
        // start a further request, so the count stays 13.
        grid.setSelection(11);
        Wait.until(() -> grid.getAdapter().getCount() == 13);
        grid.setSelection(12);
        Wait.until(() -> grid.getLastVisiblePosition() == 12);
        ShopTestSupport.settle();
        assertEquals(13, grid.getAdapter().getCount());
    }

    @Test
    public void cellsShowBadgePricesDiscountAndInstalledMark() {
        // pack03 sits at position 2. Its installed mark appears only after the install check
        // answers, hence the wait.
        ShopTestSupport.installRow("pack03");
        final GridView grid = grid(openShop());
        Wait.until(() -> cell(grid, 2).findViewById(R.id.shopListChildInstalledImageView).getVisibility() == View.VISIBLE);

        // The positions follow the server's item order: 0 is free, 1 is discounted, 3 is marked
        // hot and 6 has no badge.
        View free = cell(grid, 0), discounted = cell(grid, 1), hot = cell(grid, 3), plain = cell(grid, 6);
        assertEquals("Free", text(free, R.id.shopListChildCurrentPriceTextView).getText().toString());
        assertEquals(View.GONE, text(free, R.id.shopListChildOriginPriceTextView).getVisibility());
        TextView oldPrice = text(discounted, R.id.shopListChildOriginPriceTextView);
        assertEquals(View.VISIBLE, oldPrice.getVisibility());
        assertEquals("$3.99", oldPrice.getText().toString());
        // The old price carries exactly one strikethrough span over its whole text.
        assertEquals(1, ((Spanned) oldPrice.getText()).getSpans(0, oldPrice.length(), StrikethroughSpan.class).length);
        assertEquals("$2.99", text(discounted, R.id.shopListChildCurrentPriceTextView).getText().toString());
        assertEquals(View.GONE, text(hot, R.id.shopListChildOriginPriceTextView).getVisibility());

        // Badges are compared by the drawable resource each was created from, which badge reads
        // through the drawable's shadow.
        assertEquals(R.drawable.shop_test_badge_new, badge(free));
        assertEquals(R.drawable.shop_test_badge_hot, badge(hot));
        assertEquals(R.drawable.shop_test_badge_none, badge(plain));
        assertEquals(View.GONE, free.findViewById(R.id.shopListChildInstalledImageView).getVisibility());
        assertTrue(((ImageView) free.findViewById(R.id.shopListChildThumbImageView)).getDrawable() != null);
        ShopTestSupport.settle();
    }

    private static int badge(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.shopListChildBadgeImageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void marketBannerOpensTheMarket() throws Exception {
        ShopMainActivity shop = openShop();
        // bannerProvider and its itemList are private, so reflection reads them. The wait needs
        // both SHOP banners to have arrived before they are reordered.
        Field providerField = ShopMainActivity.class.getDeclaredField("bannerProvider");
        providerField.setAccessible(true);
        Object provider = providerField.get(shop);
        final Field items = provider.getClass().getDeclaredField("itemList");
        items.setAccessible(true);
        Wait.until(() -> ((List<?>) items.get(provider)).size() == 2);
        // The banner shown is the first one; the stand-in's second SHOP banner links the market.
        Collections.reverse((List<Object>) items.get(provider));

        shop.findViewById(R.id.shopMainBannerImageButton).performClick();
        Intent market = shadowOf(shop).getNextStartedActivity();
        // The market banner starts a view intent for the app's store page.
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.velsanex.starphotoeditor"), market.getData());
        ShopTestSupport.settle();
    }

    @Test
    public void offlineShowsNetworkErrorWhosePositiveButtonOpensWifiSettings() {
        // With the network off, opening the shop brings up the network error dialog right away.
        Network.goOffline();
        ShopMainActivity shop = openShop();
        assertEquals("Network error", ShopTestSupport.dialogTitle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(shop).getNextStartedActivity());

        shop = openShop();
        // The positive button on a second shop opens the Wi-Fi settings, and the grid stays empty
        // because no page loaded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(shop).getNextStartedActivity().getAction());
        assertEquals(0, ((GridView) shop.findViewById(R.id.shopMainItemGridView)).getChildCount());
    }

    @Test
    public void failedItemPageHidesSpinnerAndShowsNetworkError() throws Exception {
        ShopMainActivity shop = openShop();
        // ShopTestSupport.field reads the activity's private itemProvider, so the test can see
        // when a page request is running.
        final ShopItemProvider items = (ShopItemProvider) ShopTestSupport.field(shop, "itemProvider");
        grid(shop).setSelection(11);
        // Selecting position 11 starts the next-page request. Stepping until it runs leaves the
        // spinner visible, so the forced failure can be seen to hide it again.
        ShopTestSupport.stepUntil(items::isRunning);
        assertTrue(ShopTestSupport.spinnerShown(shop));
        ShopTestSupport.failItemRequest(shop);
        assertEquals("Network error", ShopTestSupport.dialogTitle());
        assertFalse(ShopTestSupport.spinnerShown(shop));
        ShopTestSupport.settle();
    }
}
