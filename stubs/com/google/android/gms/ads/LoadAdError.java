// Stand-in for AdMob's LoadAdError: the banner stand-in never fails to load, so none is ever made.
package com.google.android.gms.ads;

public final class LoadAdError {
    private LoadAdError() {
    }
}
