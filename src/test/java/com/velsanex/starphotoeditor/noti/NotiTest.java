/*
 * Drives the notices screen the way a user reaches it, home then Info then the notices button,
 * against the server that CmsStandIn starts. Each test goes through openNotices, which waits for
 * the first page of ten groups. The tests then check three things: that notices newer than the
 * stored last-seen date get a new badge and that the date moves forward; that the more button
 * pages on to all thirteen notices; and that the device language picks the title and body text.
 * The last-seen date and badge flag live in SharedPreferencesUtil, so the first test sets the date
 * before opening the screen.
 */
package com.velsanex.starphotoeditor.noti;

import static com.velsanex.starphotoeditor.main.Launch.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.util.SharedPreferencesUtil;
import com.velsanex.starphotoeditor.noti.activity.NotiActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.cms.CmsStandIn;

/** The notices screen as Info opens it, with the stand-in's 13 open notices. */
@RunWith(RobolectricTestRunner.class)
public class NotiTest {
    /**
     * Milliseconds in one day; the paging test expects group ids spaced by exactly this, newest
     * first.
     */
    private static final long DAY = 86400000L;
    /** modifyDate (and date) of noti13; each older notice is a day earlier. */
    private static final long NEWEST = 1717827200000L;

    /**
     * Runs once before any test of the class, so openNotices has a server to load the notices
     * from.
     */
    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    /**
     * Goes home, opens Info from the side menu, taps the notices button and builds NotiActivity
     * from the intent it started. The wait needs both parts: ten groups in the adapter for the
     * first page, and at least one laid-out row, because callers read getChildAt(0) right away.
     */
    private static ExpandableListView openNotices() {
        NotiActivity notices = open(info().get(), R.id.info_activity_noti_btn, NotiActivity.class).get();
        ExpandableListView list = (ExpandableListView) notices.findViewById(R.id.noti_activity_listview);
        Wait.until(() -> list.getExpandableListAdapter().getGroupCount() == 10 && list.getChildCount() > 0);
        return list;
    }

    /**
     * Declared here, it hides the statically imported Launch.text in this class, so text calls
     * here take a row view rather than an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the first notice and checks its title and, once open, its body. */
    private static void firstNoticeReads(ExpandableListView list, String title, String body) {
        // With every group collapsed, child 0 of the list is the header row of group 0, the newest
        // notice.
        assertEquals(title, text(list.getChildAt(0), R.id.noti_adapter_group_item_title));
        // Clicking a group header expands it; the wait then needs the child row to be laid out
        // under it before its text is read.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Wait.until(() -> list.isGroupExpanded(0) && list.getChildCount() > 1);
        // Once group 0 is open, its body row sits directly below the header at child index 1.
        assertEquals(body, text(list.getChildAt(1), R.id.noti_adapter_child_item_context));
    }

    @Test
    public void noticesShowTheNewestTenMarkNewOnesAndOpenToTheirBody() {
        Context app = RuntimeEnvironment.getApplication();
        // The last-seen date is set one day before NEWEST, so only the newest notice is newer.
        // Trace: the second notice's date is NEWEST - DAY, which is not later than the stored
        // NEWEST - DAY, so its badge must be GONE.
        SharedPreferencesUtil.setNotiLastDate(app, NEWEST - DAY);
        ExpandableListView list = openNotices();
        View first = list.getChildAt(0);
        // The expected date is formatted from NEWEST in the JVM's default time zone and locale
        // rather than written out, so it follows the machine running the test.
        assertEquals(new SimpleDateFormat("yy.MM.dd").format(new Date(NEWEST)), text(first, R.id.noti_adapter_group_item_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.noti_adapter_group_item_new_badge).getVisibility());
        assertEquals("Version 1.1", text(list.getChildAt(1), R.id.noti_adapter_group_item_title));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.noti_adapter_group_item_new_badge).getVisibility());
        // Showing the list clears the new-badge flag and moves the stored last-seen date up to the
        // newest notice's date.
        assertFalse(SharedPreferencesUtil.isNotiNewBadge(app));
        assertEquals(NEWEST, SharedPreferencesUtil.getNotiLastDate(app));
        firstNoticeReads(list, "Thank you", "Thank you: details in the app.");
    }

    @Test
    public void moreContinuesWithTheNextNoticesUntilAllAreShown() {
        // Starts with the last-seen date left as it is; only paging is checked here.
        ExpandableListView list = openNotices();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The more button is looked up from the list's parent rather than the activity, since only
        // the list is returned by openNotices.
        View more = ((View) list.getParent()).findViewById(R.id.noti_activity_more_btn);
        more.performClick();
        // The first tap must have added the next notices before the second tap, or the second
        // would just repeat the pending request.
        Wait.until(() -> adapter.getGroupCount() > 10);
        more.performClick();
        // All 13 are shown: a further request would show the progress dialog at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(13, adapter.getGroupCount());
        // Group ids are the notices' dates: i = 0 gives NEWEST and i = 12 gives NEWEST - 12 days,
        // the oldest.
        for (int i = 0; i < 13; i++) assertEquals(NEWEST - i * DAY, adapter.getGroupId(i)); // each once, newest first
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanDeviceShowsTheKoreanNotice() {
        // The ko qualifier sets the device language, so the first notice's Korean title and body
        // are expected.
        firstNoticeReads(openNotices(), "감사합니다", "감사합니다: 자세한 내용은 앱에서.");
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseDeviceShowsTheJapaneseNotice() {
        // Same check under the ja qualifier, expecting the Japanese title and body.
        firstNoticeReads(openNotices(), "ありがとうございます", "ありがとうございます：詳しくはアプリで。");
    }
}
