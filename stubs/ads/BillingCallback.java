// Stand-in for AdMob's NativeAd.OnNativeAdLoadedListener under the app's name (two names for one
// callback, each calling the other; implementers override one), plus the billing stand-in's result.
package ads;

import com.google.android.gms.ads.nativead.NativeAd;

public interface BillingCallback {
    default void onNativeAdLoaded(NativeAd ad) {
        onAdLoaded(ad);
    }

    default void onAdLoaded(NativeAd ad) {
        onNativeAdLoaded(ad);
    }

    /** Told by com.android.billingclient.api.BillingClient when a purchase ends. */
    default void onPurchaseResult(int responseCode, boolean success) {
    }
}
