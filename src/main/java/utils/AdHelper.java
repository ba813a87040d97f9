/*
 * Keeps ad state in static fields shared by every screen. initialize opens the gates and loads one
 * banner built on the application context, and showSharedBanner then moves that banner from screen
 * to screen. The many click, tap and action methods all feed one counter, tapCount, and
 * showInterstitial starts a new count once it reaches tapThreshold. The banner and native-ad
 * helpers only attach, load and fill views; whether an ad fills comes from the ads library's own
 * callbacks.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnonia.stoicism.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.listeners.ActivityTransitionCallback;
import dialogs.ResultCallback;

/** Ad state and helpers over the AdMob stand-in: gates, counters, banners, interstitial turns, native ad views. */
public final class AdHelper {
    // "background@text" colour pairs with readable contrast.
    public static final String[] colorPairs = {
            "#263238@#FFFFFF", "#37474F@#FFE082", "#1B5E20@#F1F8E9", "#0D47A1@#E3F2FD",
            "#4A148C@#F3E5F5", "#B71C1C@#FFEBEE", "#3E2723@#FFF3E0", "#004D40@#E0F2F1",
            "#212121@#FFD54F", "#880E4F@#FCE4EC", "#1A237E@#E8EAF6", "#BF360C@#FBE9E7",
            "#33691E@#FFFDE7", "#006064@#E0F7FA", "#FFF8E1@#3E2723"
    };

    public static boolean canRequestAds = false;
    public static boolean hintsDisabled = false;
    public static boolean fullScreenAdShowing = false;
    public static boolean pendingAd = false;
    public static boolean adReady = false;
    // Gates, all opened by initialize.
    public static boolean adsEnabled = false;
    public static boolean bannerAdsEnabled = false;
    public static boolean adaptiveBannerEnabled = false;
    public static boolean loadNewBanner = false;
    public static boolean interstitialEnabled = false;
    public static boolean interstitialReady = false;
    public static boolean downloadAdsEnabled = false;

    // The app-wide banner that screens without their own banner show (three names, one banner).
    public static AdView sharedBanner;
    public static AdView loadedBanner;
    public static AdView bannerConfig;
    // Banner height in px (wrap content until initialize measures 50 dp).
    public static int bannerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    // User actions since the last interstitial turn, and the count that makes the next turn.
    public static int tapCount = 0;
    public static long tapThreshold = 4;
    public static int adActionCount = 0;
    public static int downloadCount = 0;
    public static int downloadClickCount = 0;

    private AdHelper() {
    }

    // Opens the ad gates and loads the shared banner; runs once the user allowed ads.
    public static void initialize(Context context) {
        // All gates open together, and nothing in this class closes them again.
        adsEnabled = bannerAdsEnabled = adaptiveBannerEnabled = loadNewBanner = true;
        interstitialEnabled = interstitialReady = downloadAdsEnabled = true;
        // Converts 50 dp to pixels by the screen density and rounds: at density 3.0 this gives 150
        // px, and at 2.625 it gives 131.25, stored as 131.
        bannerHeight = Math.round(50 * context.getResources().getDisplayMetrics().density);
        // Built on the application context so the one banner can outlive any single activity and
        // be reattached to each screen's container.
        sharedBanner = new AdView(context.getApplicationContext());
        sharedBanner.loadAd(new AdRequest.Builder().build());
        loadedBanner = bannerConfig = sharedBanner;
    }

    // Puts adView into container and loads it; callback hears true when it loaded, false when it failed
    // (ActivityTransitionCallback's AdStateListener kind, which also keeps fullScreenAdShowing).
    public static void loadBanner(Activity activity, FrameLayout container, AdView adView, ResultCallback callback) {
        adView.setAdListener(new ActivityTransitionCallback(1, callback));
        loadBannerAd(activity, container, adView);
    }

    public static void loadBannerAd(Activity activity, FrameLayout container, AdView adView) {
        // Clearing first leaves adView as the container's only child, so repeated loads do not
        // stack banners.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Needs initialize to have run first; before that sharedBanner is null and the getParent call
     * fails.
     */
    public static void showSharedBanner(Activity activity, FrameLayout container, FirebaseAnalytics analytics) {
        // A view may have only one parent, so the banner is detached from the previous screen's
        // container first; adding it while it is still attached would throw.
        if (sharedBanner.getParent() != null) {
            ((ViewGroup) sharedBanner.getParent()).removeView(sharedBanner);
        }
        container.addView(sharedBanner);
        // Logs event BANNER_AD with the activity's simple class name, for example MainActivity, as
        // the screen and SHARED_BANNER as the value.
        AppUtils.logEvent(analytics, activity.getClass().getSimpleName(), "BANNER_AD", "SHARED_BANNER");
    }

    /**
     * No new ad is requested here; the existing shared banner is only moved into this container.
     */
    public static void loadBanner(Activity activity, FrameLayout container, FirebaseAnalytics analytics) {
        showSharedBanner(activity, container, analytics);
    }

    public static void attachBanner(Activity activity, FrameLayout container, FirebaseAnalytics analytics) {
        showSharedBanner(activity, container, analytics);
    }

    /**
     * Delegates to AppUtils.hideProgress, which sets the view GONE so it no longer takes layout
     * space.
     */
    public static void hideView(View view) {
        AppUtils.hideProgress(view);
    }

    /**
     * The single counter behind incrementActionCount, prepareInterstitial, registerClick,
     * onUserAction and onLinkOpened; each of them adds exactly 1.
     */
    public static void countTap() {
        tapCount++;
    }

    public static void incrementActionCount() {
        countTap();
    }

    public static void prepareInterstitial() {
        countTap();
    }

    public static void registerClick() {
        countTap();
    }

    public static void onUserAction() {
        countTap();
    }

    public static void onLinkOpened() {
        countTap();
    }

    public static void reset() {
        // Only tapCount returns to 0; adActionCount, downloadCount and downloadClickCount keep
        // their values.
        tapCount = 0;
    }

    // Every tapThreshold-th count is an ad turn.
    public static boolean isAdTurn(int count) {
        // With tapThreshold 4, counts 4, 8 and 12 are turns, while 0, 3 and 5 are not; the count >
        // 0 test keeps 0 out, since 0 % 4 is 0. A tapThreshold of 0 makes the remainder throw
        // ArithmeticException.
        return count > 0 && count % tapThreshold == 0;
    }

    // The stand-in has no full-screen ad: a reached turn starts a new count; then finishes when asked.
    public static void showInterstitial(Activity activity, boolean finishAfter) {
        // Uses >= rather than isAdTurn, so a count that ran past the threshold, such as 6 with
        // threshold 4, still resets to 0. With interstitialEnabled false, the count keeps growing.
        if (interstitialEnabled && tapCount >= tapThreshold) {
            reset();
        }
        // Finishing happens whether or not a turn was reached, so callers can use this as their
        // exit path.
        if (finishAfter) {
            activity.finish();
        }
    }

    public static void showInterstitialAd(Activity activity, boolean finishAfter) {
        showInterstitial(activity, finishAfter);
    }

    /**
     * The view must contain ad_headline, ad_body and ad_advertiser TextViews; otherwise
     * findViewById returns null and the setText call fails.
     */
    public static void populateNativeAdView(NativeAd ad, NativeAdView view) {
        ((TextView) view.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) view.findViewById(R.id.ad_body)).setText(ad.getBody());
        ((TextView) view.findViewById(R.id.ad_advertiser)).setText(ad.getAdvertiser());
        // Registers the ad with its view only after the text fields are filled.
        view.setNativeAd(ad);
    }

    public static void populateNativeAd(NativeAd ad, NativeAdView view) {
        populateNativeAdView(ad, view);
    }
}
