// Stand-in for AdMob's banner AdView: an empty view whose load always succeeds, told to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import c2.a_2;

public class AdView extends FrameLayout {
    private a_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** The empty banner "loads": onAdLoaded (e()) follows on the main thread unless the view was destroyed. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.e();
        });
    }

    /** An empty banner has no refresh to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    /** pause() under its shortened name. */
    public void c() {
        pause();
    }

    /** resume() under its shortened name. */
    public void d() {
        resume();
    }
}
