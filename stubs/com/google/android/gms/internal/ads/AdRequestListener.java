// Stand-in for AdMob's internal request listener: handed an ad request.
package com.google.android.gms.internal.ads;

public interface AdRequestListener {
    void onAdRequest(InternalAdRequest request);
}
