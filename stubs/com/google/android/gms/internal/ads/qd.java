// Stand-in for AdMob's internal ad listener: Z is its notification.
package com.google.android.gms.internal.ads;

public interface qd {
    void Z();
}
