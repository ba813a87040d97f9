// Stand-in for AdMob's internal load-timing listener: e = load succeeded, l = load failed.
package com.google.android.gms.internal.ads;

public interface Fd {
    void e(int code, long startTime);

    void l(int code, long startTime, String message);
}
