// Stand-in for an AdMob-internal listener: told whether ads are enabled.
package com.google.android.gms.internal.ads;

public interface AdsEnabledListener {
    void onAdsEnabled(boolean enabled);
}
