/*
 * Hands a finished query's quotes to the screen on the main thread.
 */
package app.listeners;

import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.TextQuotesListActivity;
import com.galnonia.stoicism.models.Quote;

import java.util.ArrayList;

/**
 * Takes the quotes a query read on the database worker to TextQuotesListActivity's main thread.
 * Every kind (0 favourites, 1 random, 2 short, 3 topic, 4 author) delivers the same way.
 */
public final class QuoteLoadCallback {
    public final TextQuotesListActivity activity;

    public QuoteLoadCallback(TextQuotesListActivity textQuotesListActivity, int kind) {
        this.activity = textQuotesListActivity;
    }

    public final void onQuotesLoaded(ArrayList<Quote> quotes) {
        // Called from the database worker, so views are touched only inside runOnUiThread.
        activity.runOnUiThread(() -> {
            // A screen that is gone no longer owns MainActivity.quoteList.
            if (activity.isDestroyed()) return;
            // Appends to the shared static list rather than replacing it, so the screen clears the
            // list first when it wants only this query's quotes.
            MainActivity.quoteList.addAll(quotes);
            activity.populateQuotes();
        });
    }
}
