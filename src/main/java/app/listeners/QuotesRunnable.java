/*
 * Posted to the main thread once a page of stories has been appended, it closes the dashboard's
 * progress dialog and redraws every story row from MainActivity.storyList.
 */
package app.listeners;

import com.galnonia.stoicism.activities.MainActivity;

import utils.AppUtils;

/**
 * Main-thread steps chosen by kind: 1 shows the stories that a QuoteListLoadCallback appended.
 */
public final class QuotesRunnable
implements Runnable {
    public final int kind;
    public final Object target;

    public QuotesRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any other kind does nothing; for kind 1 the target must be a QuoteListLoadCallback, or
        // the cast throws.
        if (this.kind == 1) {
            MainActivity activity = ((QuoteListLoadCallback)this.target).activity;
            AppUtils.dismissDialog(activity.progressDialog);
            activity.showStories();
        }
    }
}
