/*
 * Runs the deferred steps of DetailActivity, chosen by type. Type 0 renders the current quote into
 * a bitmap and hands it to QuotePreviewActivity through static fields on MainActivity; a second
 * later it posts type 4 to restore actionLayout and adContainer. Type 1 loads the banner ad, type
 * 2 may show the detail hint, type 3 reveals the content, and any other type closes the progress
 * dialog.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.DetailActivity;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

import utils.AdHelper;
import utils.AppUtils;

public final class DetailActivityRunnable
implements Runnable {
    public final int type;
    public final DetailActivity activity;

    public DetailActivityRunnable(DetailActivity detailActivity, int type) {
        this.type = type;
        this.activity = detailActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                // Unlike the other branches, this calls dismiss directly rather than going through
                // AppUtils.dismissDialog.
                this.activity.progressDialog.dismiss();
                return;
            }
            case 4: {
                // Only hidden views are made visible, so views already shown are left alone.
                if (this.activity.actionLayout.getVisibility() == View.INVISIBLE) {
                    this.activity.actionLayout.setVisibility(View.VISIBLE);
                }
                if (this.activity.adContainer != null && (this.activity.adContainer.getVisibility() == View.INVISIBLE || this.activity.adContainer.getVisibility() == View.GONE)) {
                    this.activity.adContainer.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(this.activity.progressDialog);
                return;
            }
            case 2: {
                // The hint needs hints enabled, not yet shown, not blocked, and at least two
                // entries in quotes. Setting hintShown stops it from repeating.
                if (AdHelper.hintsDisabled || this.activity.hintShown || this.activity.hintBlocked || MainActivity.quotes == null || MainActivity.quotes.size() <= 1) return;
                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, this.activity.rootLayout, this.activity.actionLayout, this.activity.getResources().getString(R.string.detail_hint));
                this.activity.hintShown = true;
                return;
            }
            case 1: {
                DetailActivity detailActivity = this.activity;
                // The banner result goes to a BannerResultCallback built with type 27 and this
                // runnable.
                AdHelper.loadBanner(detailActivity.thisActivity, detailActivity.adContainer, detailActivity.adController, new BannerResultCallback(27, this));
                return;
            }
            // Type 0 leaves the switch and runs the preview code below.
            case 0: 
        }
        DetailActivity detailActivity = this.activity;
        try {
            // Both the quote and the bitmap go into static fields on MainActivity; only the FROM
            // extra travels in the intent.
            MainActivity.previewQuote = detailActivity.getQuote(detailActivity.quoteView);
            Bitmap bitmap = DetailActivity.createQuoteBitmap(detailActivity.thisActivity, detailActivity.quoteView);
            // A null bitmap starts no preview and shows the generic error snackbar instead, but
            // the delayed restore and dialog close below still run.
            if (bitmap != null) {
                MainActivity.previewBitmap = bitmap;
                try {
                    Intent intent = new Intent(this.activity, QuotePreviewActivity.class);
                    intent.putExtra("FROM", "TEXT_QUOTE");
                    this.activity.startActivity(intent);
                }
                catch (Exception exception) {
                    // A failed startActivity is only logged, so the restore and dialog close still
                    // follow.
                    AppUtils.logException(exception);
                }
            } else {
                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, this.activity.rootLayout, this.activity.actionLayout, this.activity.getResources().getString(R.string.something_went_wrong));
            }
            try {
                Handler handler = new Handler();
                // Type 4 is posted 1000 ms later to make actionLayout and adContainer visible
                // again.
                handler.postDelayed(new DetailActivityRunnable(this.activity, 4), 1000L);
            }
            catch (Exception exception) {
                AppUtils.logException(exception);
            }
            AppUtils.dismissDialog(this.activity.progressDialog);
            return;
        }
        catch (Exception exception) {
            // A failure while reading the quote or drawing the bitmap skips the preview and the
            // delayed restore, then closes the dialog and shows the error snackbar.
            AppUtils.logException(exception);
            AppUtils.dismissDialog(this.activity.progressDialog);
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, this.activity.rootLayout, this.activity.actionLayout, this.activity.getResources().getString(R.string.something_went_wrong));
        }
    }
}
