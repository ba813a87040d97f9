// Stand-in for AdMob's internal ad request.
package com.google.android.gms.internal.ads;

public final class InternalAdRequest {
}
