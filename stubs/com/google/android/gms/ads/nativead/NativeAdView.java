// Stand-in for AdMob's NativeAdView: a FrameLayout (usable in layouts) that holds the ad it shows.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stores it; AdMob's also tracks impressions and clicks.
        this.nativeAd = nativeAd;
    }
}
