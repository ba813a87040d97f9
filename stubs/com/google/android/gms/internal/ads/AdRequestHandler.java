// Stand-in for AdMob's internal request handler: takes an ad request.
package com.google.android.gms.internal.ads;

public interface AdRequestHandler {
    void handleRequest(InternalAdRequest request);
}
