/*
 * Robolectric test of app start. The launcher activity is looked up from the package manager's
 * launch intent rather than named, then run until it starts MainActivity. The home screen is built
 * from that intent, and the test waits until its shop grid holds six items and the top item's
 * thumbnail has a bitmap. startContentServer runs CmsStandIn.ensureStarted once before the class.
 */
package com.velsanex.starphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsanex.starphotoeditor.main.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.cms.CmsStandIn;

/**
 * The app's start on its host: the manifest's launcher activity, with the CMS stand-in running,
 * opens the home screen, whose shop preview shows the stand-in's items.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startContentServer() {
        CmsStandIn.ensureStarted();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensHomeWithShopPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name from the manifest is loaded and cast unchecked, hence the
        // SuppressWarnings.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        // Moves the main looper's clock on by two seconds, running the delayed tasks in that span;
        // if nothing was started in that time, next is null and the assertion below throws.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final GridView grid = (GridView) home.findViewById(R.id.shopStartGridView);
        Wait.until(() -> grid.getAdapter().getCount() == 6);
        final ImageView topThumb = (ImageView) home.findViewById(R.id.shopStartTopItemView).findViewById(R.id.shopListChildThumbImageView);
        // Polls until the thumbnail's bitmap is non-null.
        assertNotNull(Wait.until(() -> ((BitmapDrawable) topThumb.getDrawable()).getBitmap()));
    }
}
