/*
 * Runs deferred work for PictureQuotesListActivity, chosen by type. Type 0 closes the loading
 * dialog and may show the full-screen hint. Any other type loads the banner ad with a
 * MultiCallback of type 15 as its result handler.
 */
package app.listeners;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import app.diskcache.MultiCallback;
import utils.AdHelper;
import utils.AppUtils;

public final class PictureQuotesRunnable
implements Runnable {
    public final int type;
    public final PictureQuotesListActivity activity;

    public PictureQuotesRunnable(PictureQuotesListActivity pictureQuotesListActivity, int type) {
        this.type = type;
        this.activity = pictureQuotesListActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                PictureQuotesListActivity pictureQuotesListActivity = this.activity;
                AdHelper.loadBanner(pictureQuotesListActivity.thisActivity, pictureQuotesListActivity.adContainer, pictureQuotesListActivity.adController, new MultiCallback(15, this));
                return;
            }
            // Type 0 leaves the switch for the dialog and hint code.
            case 0: 
        }
        PictureQuotesListActivity pictureQuotesListActivity = this.activity;
        AppUtils.dismissDialog(pictureQuotesListActivity.loadingDialog);
        // The hint needs loadingFlag and showFullScreenToast both false, at least one picture
        // quote, and openCount above 1. Setting loadingFlag afterwards keeps the hint from showing
        // again for this activity.
        if (!pictureQuotesListActivity.loadingFlag && !pictureQuotesListActivity.showFullScreenToast && MainActivity.pictureQuotes != null && MainActivity.pictureQuotes.size() > 0 && MainActivity.openCount > 1) {
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, pictureQuotesListActivity.contentLayout, pictureQuotesListActivity.quotesRecycler, pictureQuotesListActivity.getString(R.string.full_screen_hint));
            pictureQuotesListActivity.loadingFlag = true;
        }
    }
}
