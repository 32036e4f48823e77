/*
 * Drives the home screen under Robolectric against a content server started once per class,
 * checking the shop preview, the offline layout, the info badges kept in shared preferences, the
 * side menu's navigation and the exit dialog. Each test builds home through the statically
 * imported Launch helpers and uses Wait.until for content that arrives asynchronously. It then
 * clicks views and inspects the Intents the screens started. Tests that change the installed
 * versionCode or a stored flag do so before home() creates the screen, so its requests see the
 * changed values.
 */
package com.velsanex.starphotoeditor.main;

import static com.velsanex.starphotoeditor.main.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.Network;
import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.editor.activity.EditorStartActivity;
import com.velsanex.starphotoeditor.main.activity.HelpActivity;
import com.velsanex.starphotoeditor.main.activity.InfoActivity;
import com.velsanex.starphotoeditor.main.activity.MainActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopDetailActivity;
import com.velsanex.starphotoeditor.shop.activity.ShopMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.cms.CmsStandIn;

/** Home, its badges, the side menu and exit, from the launcher with the CMS stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Extra name under which the ShopDetailActivity Intent carries the shop item id; each shop
     * click below reads the id back through it.
     */
    private static final String ITEM = "KEY_SHOPITEM_ID";

    /**
     * Runs once before any test in the class, so the server is up before any screen is created and
     * asks for its shop and notice content.
     */
    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    /**
     * The top item and every grid cell use the same thumbnail id, so this one lookup serves both.
     */
    private static ImageView thumb(View item) {
        return (ImageView) item.findViewById(R.id.shopListChildThumbImageView);
    }

    @Test
    public void homeShowsTheShopPreviewAndItsButtonsOpenTheirScreens() {
        MainActivity home = home().get();
        GridView grid = (GridView) home.findViewById(R.id.shopStartGridView);
        // Six is the expected number of grid cells. The wait also needs the last cell's image, so
        // the assertions below do not run ahead of the thumbnail loads.
        Wait.until(() -> grid.getChildCount() == 6 && thumb(grid.getChildAt(5)).getDrawable() != null);
        View top = home.findViewById(R.id.shopStartTopItemView);
        assertNotNull(thumb(top).getDrawable());
        assertEquals(View.VISIBLE, visibility(home, R.id.main_activity_main_img));

        top.performClick();
        // The top item shows the first shop item and the grid starts with the second, so the ids
        // are pack01 and then pack02.
        assertEquals("pack01", started(home, ShopDetailActivity.class).getStringExtra(ITEM));
        grid.getChildAt(0).performClick();
        assertEquals("pack02", started(home, ShopDetailActivity.class).getStringExtra(ITEM));
        tap(home, R.id.main_activity_menu_shop_btn);
        started(home, ShopMainActivity.class);
        tap(home, R.id.main_activity_menu_edit_btn);
        started(home, EditorStartActivity.class);
        tap(home, R.id.main_activity_menu_box_btn);
        // The bottom box button opens BoxActivity in its MY_BOX mode.
        assertEquals(BoxActivity.MY_BOX, started(home, BoxActivity.class).getIntExtra(BoxActivity.INTENT_BOX_TYPE, BoxActivity.MY_BOX));
    }

    @Test
    public void offlineHomeShowsTheNetworkErrorImage() {
        // Offline is set before the screen exists, so its first loads already fail.
        Network.goOffline();
        MainActivity home = home().get();
        // Without a network, each content area is replaced by its error view: the main image and
        // shop scroll view are gone and the error image is shown. In the menu, the shop error
        // layout is shown and the shop ViewPager is gone.
        assertEquals(View.VISIBLE, visibility(home, R.id.main_activity_network_error_img));
        assertEquals(View.GONE, visibility(home, R.id.main_activity_main_img));
        assertEquals(View.GONE, visibility(home, R.id.shopStartScrollView));
        assertEquals(View.VISIBLE, visibility(home, R.id.main_menu_layout_shop_network_error));
        assertEquals(View.GONE, visibility(home, R.id.main_menu_layout_shop_viewpager));
    }

    @Test
    public void newerNoticeAndUpdateSetTheBadgesAndTheMenuShowsNew() {
        MainActivity home = home().get();
        // Both flags are written only after the notice and version answers arrive, so the test
        // waits for them before checking the menu's NEW marker.
        Wait.until(() -> SharedPreferencesUtil.isVersionNewBadge(home) && SharedPreferencesUtil.isNotiNewBadge(home));
        assertEquals(View.VISIBLE, visibility(home, R.id.main_menu_layout_info_new_img));
    }

    @Test
    public void nothingNewerClearsTheVersionBadgeAndHidesNew() {
        Context app = RuntimeEnvironment.getApplication();
        // Raising versionCode to 2 makes the server's version no longer newer. Setting the badge
        // to true beforehand shows that the answer clears the flag rather than merely leaving it
        // unset.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SharedPreferencesUtil.setVersionNewBadge(app, true);
        SharedPreferencesUtil.setNotiLastDate(app, 1717827200000L); // the newest open notice
        MainActivity home = home().get();
        // One request at a time: the notice answer comes before the version.
        Wait.until(() -> !SharedPreferencesUtil.isVersionNewBadge(home));
        assertFalse(SharedPreferencesUtil.isNotiNewBadge(home));
        assertEquals(View.GONE, visibility(home, R.id.main_menu_layout_info_new_img));
    }

    @Test
    public void sideMenuOpensItsScreensAndClosesTheOthers() {
        MainActivity home = home().get();
        // With the menu open, back must close the menu instead of raising the exit dialog, hence
        // the null dialog check.
        toggleMenu(home);
        home.onBackPressed();
        menuSettles(home, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        InfoActivity info = fromMenu(home, R.id.main_menu_layout_info_btn, InfoActivity.class).get();
        menuSettles(home, false);
        // Three toggles leave the menu open again, so the back press closes the menu and must not
        // finish InfoActivity.
        toggleMenu(info);
        toggleMenu(info);
        toggleMenu(info);
        info.onBackPressed();
        menuSettles(info, false);
        assertFalse(info.isFinishing());
        // Choosing another screen from the menu finishes the current non-home screen once idle()
        // has run.
        HelpActivity help = fromMenu(info, R.id.main_menu_layout_help_btn, HelpActivity.class).get();
        idle();
        assertTrue(info.isFinishing());
        tapMenu(help, R.id.main_menu_layout_home_btn);
        // Home is reached with CLEAR_TOP and SINGLE_TOP, so the existing home instance stays alive
        // while help finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started(help, MainActivity.class).getFlags());
        idle();
        assertTrue(help.isFinishing());
        assertFalse(home.isFinishing());

        // My Box shows its contents entry instead of starting a screen. The edit and contents
        // entries then pick the box mode, and the -1 default makes a missing extra fail.
        tapMenu(home, R.id.main_menu_layout_mybox_btn);
        assertEquals(View.VISIBLE, visibility(home, R.id.main_menu_layout_contents_btn));
        tap(home, R.id.main_menu_layout_editbox_btn);
        assertEquals(BoxActivity.MY_BOX, started(home, BoxActivity.class).getIntExtra(BoxActivity.INTENT_BOX_TYPE, -1));
        tapMenu(home, R.id.main_menu_layout_contents_btn);
        assertEquals(BoxActivity.CONTENTS_BOX, started(home, BoxActivity.class).getIntExtra(BoxActivity.INTENT_BOX_TYPE, -1));

        ViewPager strip = (ViewPager) home.findViewById(R.id.main_menu_layout_shop_viewpager);
        // The strip is counted and clicked only after its first page's image has loaded; the menu
        // is opened first so the page can take the click.
        Wait.until(() -> strip.getChildCount() > 0 && ((ImageView) strip.getChildAt(0)).getDrawable() != null);
        assertEquals(3, strip.getAdapter().getCount());
        openMenu(home);
        strip.getChildAt(0).performClick();
        assertEquals("pack01", started(home, ShopDetailActivity.class).getStringExtra(ITEM));
    }

    /**
     * Raises the exit dialog with back, answers it with the given button and lets pending work
     * run, so the caller sees the answer's effect.
     */
    private static void answerExit(MainActivity home, int button) {
        home.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void backOnHomeAsksToExitAndExitClosesTheApp() {
        MainActivity home = home().get();
        // Negative cancels: the dialog shows the main_01 title and main_02 message, and home stays
        // open.
        answerExit(home, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.main_01), shadowOf(dialog).getTitle().toString());
        assertEquals(home.getString(R.string.main_02), shadowOf(dialog).getMessage().toString());
        assertFalse(home.isFinishing());

        // Neutral starts an ACTION_VIEW of a market search URI and leaves home open.
        answerExit(home, AlertDialog.BUTTON_NEUTRAL);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=samplepublisher&c=apps&safe=3", market.getDataString());

        // Positive finishes home. Restarting and resuming the launcher shows it finishing too, so
        // exit closes the whole app.
        answerExit(home, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        start.restart().resume();
        assertTrue(start.get().isFinishing());
    }
}
