// Stand-in for AdMob's internal request listener: n is handed an ad request.
package com.google.android.gms.internal.ads;

public interface g2_2 {
    void n(h2_2 request);
}
