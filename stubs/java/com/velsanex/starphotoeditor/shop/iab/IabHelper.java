// Stand-in for the in-app billing service (not available here). It answers unpaid: setup and
// inventory queries succeed with only the purchases a test has recorded through addPurchase,
// a purchase flow fails, consume fails. Results arrive through the main looper, never inside the call.
package com.velsanex.starphotoeditor.shop.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final List<Purchase> recordedPurchases = new ArrayList<Purchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private boolean disposed = false;

    /**
     * The context and key are ignored, whereas the real helper keeps them to bind the billing
     * service and verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Only a test calls this: the store then reports the purchase as owned. */
    public static void addPurchase(Purchase purchase) {
        recordedPurchases.add(purchase);
    }

    public static void clearPurchases() {
        recordedPurchases.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (disposed) return;
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
        final Inventory inventory = new Inventory();
        for (Purchase purchase : recordedPurchases) {
            inventory.addPurchase(purchase);
        }
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Always fails with ITEM_UNAVAILABLE and a null purchase, without a setup check; the real
     * helper checks setup and starts the store's purchase screen.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Billing is not available."), null);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing is not available."));
            }
        });
    }

    /**
     * Always false, whereas the real helper returns true for its own request code after handling
     * the purchase result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
