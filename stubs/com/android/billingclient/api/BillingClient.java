// Stand-in for Play Billing: a purchase answers unpaid (USER_CANCELED) unless a test set the next answer.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.BillingCallback;

public final class BillingClient {
    public static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7;
    private static int nextResponseCode = USER_CANCELED;

    /** For tests only: the response code of the next purchase (e.g. OK or ITEM_ALREADY_OWNED). */
    public static void setNextResponseCode(int responseCode) {
        nextResponseCode = responseCode;
    }

    /** Starts the purchase of productId; the callback gets the response code on the main thread. */
    public static void launchPurchase(Activity activity, String productId, BillingCallback callback) {
        int responseCode = nextResponseCode;
        nextResponseCode = USER_CANCELED;
        // No connection or purchase screen here; Play Billing needs startConnection and reports
        // purchases to a PurchasesUpdatedListener.
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onPurchaseResult(responseCode, responseCode == OK || responseCode == ITEM_ALREADY_OWNED));
    }
}
