/*
 * Finishes saving a quote image in QuotePreviewActivity in two delayed steps. Type 0 only posts
 * type 1 one second later. Type 1, like any other type, reports the save, shows the edit and share
 * layouts, closes the progress dialog and asks the media scanner to index savedFile. When
 * askRating is set, it then posts QuotePreviewRatingRunnable type 0 after another second.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.View;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.QuotePreviewActivity;
import com.google.android.material.snackbar.Snackbar;

import utils.AppUtils;
import utils.ScanCompletedListener;

public final class QuotePreviewDelayedRunnable
implements Runnable {
    public final int type;
    public final QuotePreviewActivity activity;

    public QuotePreviewDelayedRunnable(QuotePreviewActivity quotePreviewActivity, int type) {
        this.type = type;
        this.activity = quotePreviewActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, this.activity.rootLayout, this.activity.bottomLayout, this.activity.getString(R.string.saved_to_gallery));
                this.activity.editLayout.setVisibility(View.VISIBLE);
                this.activity.shareLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(this.activity.progressDialog);
                QuotePreviewActivity thisActivity = this.activity.thisActivity;
                // savedFile must be set before this runs, because its path is read outside any
                // try.
                String[] stringArray = new String[]{this.activity.savedFile.getAbsolutePath()};
                // Makes the saved image visible in the gallery.
                try {
                    MediaScannerConnection.scanFile(thisActivity, stringArray, null, new ScanCompletedListener());
                }
                catch (Exception exception) {
                    AppUtils.logException(exception);
                }
                if (!this.activity.askRating) return;
                // With askRating set, the review request comes about two seconds after a type 0
                // post: 1000 ms here plus 1000 ms before type 1 ran.
                new Handler().postDelayed(new QuotePreviewRatingRunnable(this.activity, 0), 1000L);
                return;
            }
            case 0: 
        }
        new Handler().postDelayed(new QuotePreviewDelayedRunnable(this.activity, 1), 1000L);
    }
}
