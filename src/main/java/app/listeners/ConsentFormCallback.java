/*
 * After a consent update, asks the activity's consent information whether ads may be requested and
 * stores the answer under KEY_CAN_REQUEST_ADS. Only when it is allowed does it set AdHelper's
 * flag, initialize AdHelper with the application context and load ads.
 */
package app.listeners;

import com.galnonia.stoicism.activities.MainActivity;

import consent.ConsentResult;
import utils.AdHelper;

public final class ConsentFormCallback {
    public final MainActivity activity;

    public ConsentFormCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onConsentInfoUpdated(ConsentResult consentError) {
        MainActivity a = activity;
        boolean canRequestAds = a.consentInformation.canRequestAds();
        a.preferences.putBoolean("KEY_CAN_REQUEST_ADS", canRequestAds);
        if (canRequestAds) {
            AdHelper.canRequestAds = true;
            AdHelper.initialize(a.getApplicationContext());
            a.loadAds();
        }
    }
}
