// Stand-in for AdMob's internal load-timing listener.
package com.google.android.gms.internal.ads;

public interface AdLoadTimingListener {
    void onLoadSucceeded(int code, long startTime);

    void onLoadFailed(int code, long startTime, String message);
}
