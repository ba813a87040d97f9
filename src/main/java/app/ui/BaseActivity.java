/*
 * Gives every screen one toolbar setup and ties an optional banner controller, adController, to
 * the activity lifecycle: the banner pauses before the screen does, resumes after it and is
 * destroyed before it. Screens that load no banner of their own call loadBannerAd to reuse the
 * banner that AdHelper shares across screens.
 */
package app.ui;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galnonia.stoicism.activities.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdManager;

import utils.AdHelper;
import utils.AppUtils;

/** Common base of the app's screens. */
public class BaseActivity extends AppCompatActivity {
    /** The screen's own banner, if it loads one; paused, resumed and destroyed with the screen. */
    public AdManager adController;

    /** Makes toolbar the screen's action bar, with the back arrow shown. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns an action bar only after setSupportActionBar, so this
        // order is required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        // The banner pauses before the activity's own pause work runs.
        if (adController != null) adController.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner resumes only after the activity has resumed.
        if (adController != null) adController.resume();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is torn down.
        if (adController != null) adController.destroy();
        super.onDestroy();
    }

    /** Puts the shared banner into the container (no new banner, or the new one failed). */
    public void loadBannerAd(FrameLayout adContainer) {
        try {
            // Nothing happens when there is no container, no shared banner yet, or the ads were
            // removed; clearing the container first leaves only one banner in it.
            if (adContainer != null && AdHelper.sharedBanner != null && !MainActivity.isAdFree) {
                adContainer.removeAllViews();
                AdHelper.showSharedBanner(this, adContainer, FirebaseAnalytics.getInstance(this));
            }
        } catch (Exception e) {
            // A failure is logged so the screen still opens, just without a banner.
            AppUtils.logException(e);
        }
    }
}
