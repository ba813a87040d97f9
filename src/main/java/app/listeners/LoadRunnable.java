/*
 * Starts a one-shot read of the activity's current quote source. When a subtag applies, it first
 * switches that source to the subtag's set. The result goes to a CallbackDispatcher of type 6.
 */
package app.listeners;

import com.galnonia.stoicism.activities.PictureQuotesListActivity;

import app.ui.CallbackDispatcher;

/**
 * Background load step. Type 6 reads PictureQuotesListActivity's picture-quote set once into
 * CallbackDispatcher.onSnapshot (onCancelled when the set can't be read).
 */
public final class LoadRunnable
implements Runnable {
    public final PictureQuotesListActivity activity;

    public LoadRunnable(int type, PictureQuotesListActivity pictureQuotesListActivity) {
        this.activity = pictureQuotesListActivity;
    }

    @Override
    public final void run() {
        // A subtag (from the intent or a chip) names its own set, except on the one
        // "quotes" retry that fetchQuotes marks with fetchFailed.
        if (!activity.fetchFailed && !activity.selectedSubtag.isEmpty()) {
            activity.quoteSource = activity.quoteRepository.getSource(activity.selectedSubtag);
        }
        // A single-value listener fires once and is then removed, so later changes to the set do
        // not reach the screen.
        activity.quoteSource.addListenerForSingleValueEvent(new CallbackDispatcher(6, activity));
    }
}
