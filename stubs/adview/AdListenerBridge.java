// Stand-in for AdMob's internal listener bridge: holds the listener it forwards to.
package adview;

import com.google.android.gms.internal.ads.AdEventListener;

public final class AdListenerBridge {
    public AdEventListener listener;
}
