// Stand-in for UMP's ConsentInformation: consent is not required here, so ads may always be requested.
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    /** UserMessagingPlatform.getConsentInformation(context). */
    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public boolean canRequestAds() {
        // Fixed true here; UMP returns false until consent is gathered or found not required.
        return true;
    }

    /** Updates the consent state and shows the form if required (never here): the listener gets a null error on the main thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(null));
    }
}
