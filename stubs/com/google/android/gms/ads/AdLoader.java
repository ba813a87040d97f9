// Stand-in for AdMob's AdLoader: hands the asked number of native ads to its listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import ads.BillingCallback;

public final class AdLoader {
    private final BillingCallback listener;

    private AdLoader(BillingCallback listener) {
        this.listener = listener;
    }

    public void loadAds(AdRequest request, int count) {
        Handler main = new Handler(Looper.getMainLooper());
        // Always exactly count ads; AdMob's AdLoader treats count as a maximum and may deliver
        // fewer.
        for (int i = 0; i < count; i++) {
            main.post(() -> listener.onNativeAdLoaded(new NativeAd()));
        }
    }

    public static final class Builder {
        private BillingCallback listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(BillingCallback listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
