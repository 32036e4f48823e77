/*
 * Test helper that takes the device offline: goOffline clears the ConnectivityManager shadow's
 * network info for the mobile, Wi-Fi and WiMAX types, so a lookup of any of them returns null.
 */
package com.velsanex.starphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

/** No connected network of any kind the app checks (mobile, Wi-Fi, WiMAX). */
public final class Network {
    private Network() { }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX}) {
            shadowOf(cm).setNetworkInfo(type, null);
        }
    }
}
