package com.velsanex.starphotoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.StartActivity;
import com.velsanex.starphotoeditor.Wait;
import com.velsanex.starphotoeditor.common.activity.BaseSideMenuFragmentActivity;
import com.velsanex.starphotoeditor.main.activity.InfoActivity;
import com.velsanex.starphotoeditor.main.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app as its host starts it (launcher, splash, home), and the screens and taps that follow. */
public final class Launch {
    /** The launcher of the last home(), stopped under it. */
    public static ActivityController<StartActivity> start;

    /**
     * Starts the launcher with the package's own launch intent, lets the splash finish, then
     * builds home from the intent the launcher started. The launcher is paused and stopped as the
     * system would do once home covers it.
     */
    public static ActivityController<MainActivity> home() {
        Application app = RuntimeEnvironment.getApplication();
        start = Robolectric.buildActivity(StartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Advances the main looper two seconds of clock time, so work the splash posts with a
        // delay runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = started(start.get(), MainActivity.class);
        start.pause().stop();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The latest activity that the given one started, which must be of the given class. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names keeps a missing start a plain assertion failure (expected name vs
        // null) instead of a NullPointerException.
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /**
     * Fails unless the tap started an activity of cls; the returned screen is built from that very
     * intent, extras included.
     */
    public static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> cls) {
        tap(from, button);
        return Robolectric.buildActivity(cls, started(from, cls)).setup();
    }

    public static ActivityController<InfoActivity> info() {
        return fromMenu(home().get(), R.id.main_menu_layout_info_btn, InfoActivity.class);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean isMenuOpen(BaseSideMenuFragmentActivity screen) {
        // Open means the content view is shifted right by any margin; a margin of zero is closed.
        return ((FrameLayout.LayoutParams) screen.getContentView().getLayoutParams()).leftMargin > 0;
    }

    /** Waits until the side menu has come to rest open or closed. */
    public static void menuSettles(BaseSideMenuFragmentActivity screen, boolean open) {
        // The animation check matters too: without it, a slide still under way would count as
        // settled.
        Wait.until(() -> isMenuOpen(screen) == open && screen.getContentView().getAnimation() == null);
    }

    /** Taps the button that slides the side menu (home has its own) and waits for the slide. */
    public static void toggleMenu(BaseSideMenuFragmentActivity screen) {
        // Read before the tap, so the wait below knows which state the slide must end in.
        boolean open = isMenuOpen(screen);
        tap(screen, screen instanceof MainActivity ? R.id.main_activity_left_menu_btn : R.id.common_title_left_btn);
        menuSettles(screen, !open);
    }

    /** Lets a slide under way end, then opens the side menu. */
    public static void openMenu(BaseSideMenuFragmentActivity screen) {
        Wait.until(() -> screen.getContentView().getAnimation() == null);
        // Tapping an already open menu would close it, so this only taps when it is closed.
        if (!isMenuOpen(screen)) toggleMenu(screen);
    }

    public static void tapMenu(BaseSideMenuFragmentActivity screen, int entry) {
        openMenu(screen);
        tap(screen, entry);
    }

    public static <T extends Activity> ActivityController<T> fromMenu(BaseSideMenuFragmentActivity screen, int entry, Class<T> cls) {
        openMenu(screen);
        return open(screen, entry, cls);
    }
}
