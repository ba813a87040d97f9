// Stand-in for AdMob's internal client logger: b logs info, e logs an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class bc {
    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
