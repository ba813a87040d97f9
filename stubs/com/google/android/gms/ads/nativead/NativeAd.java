// Stand-in for AdMob's NativeAd: a headline, body and advertiser.
package com.google.android.gms.ads.nativead;

import ads.NativeAdHolder;

public final class NativeAd extends NativeAdHolder {
    private String headline = "Stand-in ad";
    private String body = "A native ad from the local AdMob stand-in.";
    private String advertiser = "Stand-in advertiser";

    public String getHeadline() {
        // Fixed text here, where an AdMob NativeAd gives the served ad's headline.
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
}
