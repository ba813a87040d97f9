// Stand-in for AdMob's internal ad listener.
package com.google.android.gms.internal.ads;

public interface AdEventListener {
    void onAdEvent();
}
