/*
 * Checks the info screen and the screens it opens under Robolectric, with a content server started
 * once per class. It covers the notice and version badges taken from shared preferences, the
 * version screen's update button, the two-tab licence pager and the eleven-page help pager.
 * Screens are reached from the launcher through the statically imported Launch helpers, and
 * Wait.until covers content that arrives asynchronously from the server. Where a test needs no
 * newer version, it raises the installed versionCode before creating any screen.
 */
package com.velsanex.starphotoeditor.main;

import static com.velsanex.starphotoeditor.main.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.StartActivity;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.main.activity.HelpActivity;
import com.velsanex.starphotoeditor.main.activity.InfoActivity;
import com.velsanex.starphotoeditor.main.activity.MainActivity;
import com.velsanex.starphotoeditor.main.activity.OpensourceLicenseActivity;
import com.velsanex.starphotoeditor.main.activity.VersionInfoActivity;
import com.velsanex.starphotoeditor.noti.activity.NotiActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.cms.CmsStandIn;

/** Info and the screens it opens (version info, licences), and help, from the launcher with the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Started before any screen exists, since the version and notice requests go to this server.
     */
    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    @Test
    public void infoRowsOpenTheirScreensAndBadgesFollowTheStoredFlags() {
        MainActivity home = home().get();
        // Waiting for both flags before opening info means its badges reflect the server answers,
        // not the initial values.
        Wait.until(() -> SharedPreferencesUtil.isVersionNewBadge(home) && SharedPreferencesUtil.isNotiNewBadge(home));
        ActivityController<InfoActivity> controller = fromMenu(home, R.id.main_menu_layout_info_btn, InfoActivity.class);
        InfoActivity info = controller.get();
        assertEquals(View.VISIBLE, visibility(info, R.id.info_activity_noti_new_badge_img));
        assertEquals(View.VISIBLE, visibility(info, R.id.info_activity_version_new_badge_img));

        open(info, R.id.info_activity_version_btn, VersionInfoActivity.class);
        open(info, R.id.info_activity_opensource_btn, OpensourceLicenseActivity.class);
        NotiActivity notices = open(info, R.id.info_activity_noti_btn, NotiActivity.class).get();
        // Opening the notice list clears the notice flag. Pausing and resuming info checks its
        // badges again: only the notice badge hides, and the version badge stays.
        Wait.until(() -> !SharedPreferencesUtil.isNotiNewBadge(notices));
        controller.pause().resume();
        assertEquals(View.GONE, visibility(info, R.id.info_activity_noti_new_badge_img));
        assertEquals(View.VISIBLE, visibility(info, R.id.info_activity_version_new_badge_img));
    }

    /**
     * Reaches the version screen through info and its version row, so the version request is made
     * after any versionCode change the test made first.
     */
    private static VersionInfoActivity versionInfo() {
        return open(info().get(), R.id.info_activity_version_btn, VersionInfoActivity.class).get();
    }

    @Test
    public void versionInfoOffersTheUpdateWhichOpensTheMarketAndClosesTheApp() {
        VersionInfoActivity version = versionInfo();
        // Waits for the server's latest version, 1.1, to appear before comparing it with the
        // installed 1.0 shown beside it.
        Wait.until(() -> "1.1".equals(text(version, R.id.version_info_activity_update_version)));
        assertEquals("1.0", text(version, R.id.version_info_activity_version));
        assertEquals(View.VISIBLE, visibility(version, R.id.version_info_activity_update_version_new_badge_img));
        View update = version.findViewById(R.id.version_info_activity_update_version_btn);
        assertTrue(update.isEnabled());

        update.performClick();
        // The host hands back the latest start first: the return to the launcher, then the market.
        Intent close = started(version, StartActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, close.getFlags());
        Intent market = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.velsanex.starphotoeditor", market.getDataString());
        // Handing the returned Intent to the launcher makes it finish, which is how the update
        // closes the app.
        start.newIntent(close);
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void versionInfoWithNothingNewerDisablesTheUpdateAndHidesTheBadge() {
        Context app = RuntimeEnvironment.getApplication();
        // With versionCode raised to 2 before the screen starts, the server's version is not
        // newer. The button turns disabled once the answer arrives, yet 1.1 is still shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        VersionInfoActivity version = versionInfo();
        View update = version.findViewById(R.id.version_info_activity_update_version_btn);
        Wait.until(() -> !update.isEnabled());
        assertEquals("1.1", text(version, R.id.version_info_activity_update_version));
        assertEquals(View.GONE, visibility(version, R.id.version_info_activity_update_version_new_badge_img));
    }

    @Test
    public void licencesShowTwoTabsThatTurnThePages() {
        OpensourceLicenseActivity licences = open(info().get(), R.id.info_activity_opensource_btn, OpensourceLicenseActivity.class).get();
        // The tab views sit inside the first child of swipey_tabs, so that child's children are
        // the tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) licences.findViewById(R.id.swipey_tabs)).getChildAt(0);
        ViewPager pager = (ViewPager) licences.findViewById(R.id.pager);
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        String[] titles = { "Android", "ViewPagerExtensions" };
        int[] texts = { R.string.setting_license_desc_android, R.string.setting_license_desc_viewpagerextensions };
        // Tab i titles page i, and that page's license_desc shows the matching licence string.
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(licences.getString(texts[i]), ((TextView) pager.getChildAt(i).findViewById(R.id.license_desc)).getText().toString());
        }

        // A tab click moves the pager and a pager move changes the tab selection, so both
        // directions are checked.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        pager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void helpHasElevenPagesThatSwipeWithTheCurrentDotMarked() {
        HelpActivity help = fromMenu(home().get(), R.id.main_menu_layout_help_btn, HelpActivity.class).get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.help_viewpager);
        assertEquals(11, pager.getAdapter().getCount());
        // Pages 0, 10 and 4 cover the first, the last and a middle page, visited out of order.
        for (int page : new int[] { 0, 10, 4 }) {
            pager.setCurrentItem(page);
            // The dots are found through the first dot's parent, whose child i marks page i.
            ViewGroup dots = (ViewGroup) help.findViewById(R.id.page_imageview_00).getParent();
            for (int i = 0; i < 11; i++) {
                // getCreatedFromResId gives the resource each dot was drawn from: help_navi_pre
                // for the current page and help_navi_nor for all the others.
                int image = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
                assertEquals(i == page ? R.drawable.help_navi_pre : R.drawable.help_navi_nor, image);
            }
        }
    }
}
