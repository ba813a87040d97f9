/*
 * Posted from DetailQuoteImageActivity.onCreate, so it runs on the main thread after onCreate
 * returns. It loads a fresh banner into the screen's container under the adController, which
 * BaseActivity pauses and destroys.
 */
package callbacks;

import com.galnonia.stoicism.activities.DetailQuoteImageActivity;

import app.diskcache.MultiCallback;
import utils.AdHelper;

/** Loads DetailQuoteImageActivity's banner; a failed banner falls back to the shared one (MultiCallback kind 11). */
public final class DetailQuoteRunnable
implements Runnable {
    public final DetailQuoteImageActivity activity;

    public DetailQuoteRunnable(DetailQuoteImageActivity detailQuoteImageActivity) {
        this.activity = detailQuoteImageActivity;
    }

    @Override
    public final void run() {
        AdHelper.loadBanner(activity, activity.adContainer, activity.adController, new MultiCallback(11, this));
    }
}
