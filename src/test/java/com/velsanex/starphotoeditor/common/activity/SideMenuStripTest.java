package com.velsanex.starphotoeditor.common.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.main.Launch;
import com.velsanex.starphotoeditor.main.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.cms.CmsStandIn;

/** The side menu's shop strip fetched again on resume; alone in its class, so no thumbnail is cached yet. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuStripTest {

    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    /** Idles the main looper with its clock standing, so thumbnails (polled every 100 ms) stay out. */
    private static void settle(Callable<Boolean> done) throws Exception {
        // Sets a wall-clock limit of 20 seconds. Each round idles the looper, checks the
        // condition, then sleeps 10 ms so the background fetch can post its result.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void stripFetchedAgainOnResumeHoldsThreeItems() throws Exception {
        ActivityController<MainActivity> home = Launch.home();
        ViewPager strip = (ViewPager) home.get().findViewById(R.id.main_menu_layout_shop_viewpager);
        settle(() -> strip.getAdapter().getCount() > 0);
        assertEquals(3, strip.getAdapter().getCount());

        home.pause().resume();
        // This count is read before any idling. It is already zero just after resume, so the old
        // pages are dropped before the new fetch arrives.
        assertEquals(0, strip.getAdapter().getCount());
        settle(() -> strip.getAdapter().getCount() > 0);
        assertEquals(3, strip.getAdapter().getCount());
    }
}
