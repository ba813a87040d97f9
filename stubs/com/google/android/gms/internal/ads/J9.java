// Stand-in for AdMob's native ad (NativeAd): a headline, body and advertiser; a() destroys it.
package com.google.android.gms.internal.ads;

import ads.NativeAdHolder;

public final class J9 extends NativeAdHolder {
    private String headline = "Stand-in ad";
    private String body = "A native ad from the local AdMob stand-in.";
    private String advertiser = "Stand-in advertiser";

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    /** Releases the ad's assets. */
    @Override
    public void destroy() {
        headline = null;
        body = null;
        advertiser = null;
    }

    /** destroy() under its shortened name. */
    public void a() {
        destroy();
    }
}
