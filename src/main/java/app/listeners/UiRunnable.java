/*
 * Runs one main-thread step, chosen by type, on either the quote list screen or the dashboard.
 * Each constructor fills one activity field and leaves the other null, so the type must match the
 * constructor used.
 */
package app.listeners;

import android.view.View;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.TextQuotesListActivity;

import app.diskcache.MultiCallback;
import utils.AdHelper;
import utils.AppUtils;

/**
 * Type 0 shows the loaded quote list, type 1 loads the banner of TextQuotesListActivity; type 3
 * takes the ads off the dashboard once the user has removed them.
 */
public final class UiRunnable
implements Runnable {
    public final int type;
    public final TextQuotesListActivity activity;
    public final MainActivity main;

    /**
     * Used for types 0 and 1; main stays null, so the default branch would fail on an instance
     * built here.
     */
    public UiRunnable(TextQuotesListActivity textQuotesListActivity, int type) {
        this.type = type;
        this.activity = textQuotesListActivity;
        this.main = null;
    }

    /**
     * Used for the default branch (type 3); activity stays null, so types 0 and 1 would fail on an
     * instance built here.
     */
    public UiRunnable(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = null;
        this.main = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AppUtils.dismissDialog(this.activity.loadingDialog);
                this.activity.quotesList.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                // A failed banner reaches MultiCallback kind 16, which shows the shared banner.
                AdHelper.loadBanner(this.activity, this.activity.adContainer, this.activity.bannerAd, new MultiCallback(16, this));
                return;
            }
            default: {
                // The flag is static, so every screen created afterwards sees the ads as removed
                // for the rest of the session.
                MainActivity.isAdFree = true;
                this.main.findViewById(R.id.native_ad_layout).setVisibility(View.GONE);
                // Removing the views drops any ad in the container before the container is hidden;
                // the remove-ads entry is hidden as well.
                this.main.adContainer.removeAllViews();
                this.main.adContainer.setVisibility(View.GONE);
                this.main.removeAdsButton.setVisibility(View.GONE);
            }
        }
    }
}
