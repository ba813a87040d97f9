/*
 * Reacts to purchase and native-ad results for the main screen. onPurchaseResult turns a response
 * code into an analytics event, an optional message and, on success, a stored ad-free state.
 * onNativeAdLoaded places a newly loaded native ad into the dashboard's ad frame. Both act on the
 * MainActivity instance held from construction.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.MessageRunnable;

import ads.BillingCallback;

import com.google.android.gms.ads.nativead.NativeAd;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.MainActivity;

import utils.AdHelper;
import utils.AppUtils;

public final class RemoveAdsCallback implements BillingCallback {
    public final MainActivity activity;

    public RemoveAdsCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onPurchaseResult(int responseCode, boolean success) {
        MainActivity a = activity;
        if (a.purchaseDialog != null) a.purchaseDialog.dismiss();

        String remoteAdsPrefs = "";
        remoteAdsPrefs = a.analyticsScreenName;
        String msgStr = "";
        // Codes 0 and 7 force success to true, and every other code keeps the caller's flag. Codes
        // 99 and 98 leave msgStr empty, so no message is shown. For example, code 1 with success
        // false shows the canceled text and changes nothing else.
        switch (responseCode) {
            case 7:
                msgStr = a.getString(R.string.purchase_already_owned);
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "ITEM_ALREADY_OWNED");
                success = true;
                break;
            case 1:
                msgStr = a.getString(R.string.purchase_canceled);
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "USER_CANCELED");
                break;

            case 0:
                msgStr = a.getString(R.string.purchase_success);
                success = true;
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "SUCCESS");
                break;

            case 4:
                msgStr = a.getString(R.string.purchase_item_unavailable);
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "ITEM_UNAVAILABLE");
                break;

            case 99:
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "UNKNOWN_ERR");
                break;

            case 98:
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "PURCHASE_PENDING");
                break;

            default:
                msgStr = a.getString(R.string.purchase_unknown_error);
                AppUtils.logEvent(a.firebaseAnalytics, remoteAdsPrefs, "REMOVE_ADS", "UNKNOWN_ERR");
                break;
        }
        // runOnUiThread runs the message at once when already on the UI thread and posts it
        // otherwise, so this callback may arrive on any thread.
        if (!msgStr.isEmpty())
            a.runOnUiThread(new MessageRunnable(a, 2, msgStr));
        // The ad-free state is saved both in preferences and in the static isAdFree flag, and then
        // UiRunnable code 3 runs on the UI thread.
        if (success) {
            a.preferences.putBoolean("REMOVE_ADS", true);
            MainActivity.isAdFree = true;

            a.runOnUiThread(new UiRunnable(a, 3));
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        MainActivity a = activity;
        // An activity that is being destroyed, finishing or recreated gets no ad. destroy() is called
        // on the ad and nothing is kept.
        if (a.isDestroyed() || a.isFinishing() || a.isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }

        // The previously shown ad is destroyed before the new one replaces it, so only one ad is
        // held at a time.
        if (a.currentNativeAd != null) {
            a.currentNativeAd.destroy();
        }
        a.currentNativeAd = nativeAd;
        FrameLayout adFrameLayout = a.findViewById(R.id.native_ad_frame);
        LayoutInflater inflater = a.getLayoutInflater();

        // Inflate the custom native ad layout.
        View adView = inflater.inflate(R.layout.native_ad_card, adFrameLayout, false);
        AdHelper.populateNativeAdView(nativeAd, adView.findViewById(R.id.native_ad_view));
        // The view was inflated with attachToRoot false, so it is added by hand after
        // removeAllViews, which leaves this one ad view as the frame's only child.
        adFrameLayout.removeAllViews();
        adFrameLayout.addView(adView);
        a.findViewById(R.id.native_ad_layout).setVisibility(View.VISIBLE);
    }
}
