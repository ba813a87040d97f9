// Stand-in for AdMob's internal request handler: c takes an ad request.
package com.google.android.gms.internal.ads;

public interface jc {
    void c(h2_2 request);
}
