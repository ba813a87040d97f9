// Stand-in for AdMob's AdRequest: carries nothing; a load needs only to be asked for.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
