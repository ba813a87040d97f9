/*
 * Relays ad load results to a QuotePreviewActivity when type is 0, or to an AdStateListener for
 * any other type, so target must match the type or the cast fails. For type 0, a failed load calls
 * loadAd again on the same adLayout, and a successful one makes that layout visible. Other types
 * record the full-screen state in AdHelper and pass it on.
 */
package app.listeners;

import android.view.View;

import com.galnonia.stoicism.activities.QuotePreviewActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import utils.AdHelper;
import utils.AdStateListener;

public final class ActivityTransitionCallback
extends AdListener {
    public final int type;
    public final Object target;

    public ActivityTransitionCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.type) {
            default: {
                AdHelper.fullScreenAdShowing = false;
                ((AdStateListener)this.target).onAdShowing(false);
                return;
            }
            // The empty case 0 leaves the switch, so type 0 runs the preview-activity code below.
            case 0: 
        }
        QuotePreviewActivity quotePreviewActivity = (QuotePreviewActivity)this.target;
        quotePreviewActivity.loadAd(quotePreviewActivity.adLayout);
    }

    @Override
    public final void onAdLoaded() {
        switch (this.type) {
            default: {
                AdHelper.fullScreenAdShowing = true;
                ((AdStateListener)this.target).onAdShowing(true);
                return;
            }
            case 0: 
        }
        ((QuotePreviewActivity)this.target).adLayout.setVisibility(View.VISIBLE);
    }
}
