// Stand-in for an AdMob-internal listener: told whether ads are enabled.
package com.google.android.gms.internal.ads;

public interface gs {
    void d(boolean enabled);
}
