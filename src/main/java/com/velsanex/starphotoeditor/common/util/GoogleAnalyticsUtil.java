package com.velsanex.starphotoeditor.common.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Thin wrappers over EasyTracker; every exception is swallowed so analytics problems never reach
 * the calling screen.
 */
public class GoogleAnalyticsUtil {
    // Google Analytics needs to be implanted in an activity.
    public static void activityStart(Activity activity) {
        try {
            EasyTracker.getInstance(activity).activityStart(activity);
        } catch (Exception e) {
        }
    }

    // Google Analytics needs to be implanted in an activity.
    public static void activityStop(Activity activity) {
        try {
            EasyTracker.getInstance(activity).activityStop(activity);
        } catch (Exception e) {
        }
    }

    // sends a screen view with the given screen name.
    public static void sendAppView(Activity activity, String screenName) {
        try {
            // "&cd" is the screen-name parameter, which must be set on the hit before it is sent.
            EasyTracker.getInstance(activity).send(MapBuilder.createAppView().set("&cd", screenName).build());
        } catch (Exception e) {
        }
    }

    // sends an event hit.
    public static void sendEvent(Activity activity, String category, String action, String label, long value) {
        try {
            // value is sent as the event value alongside the category, action and label.
            EasyTracker.getInstance(activity).send(MapBuilder.createEvent(category, action, label, value).build());
        } catch (Exception e) {
        }
    }
}
