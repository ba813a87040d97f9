// Stand-in for AdMob's internal client logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ClientLogger {
    private static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
