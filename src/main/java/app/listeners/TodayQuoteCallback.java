/*
 * Connects the worker that reads today's quote to the dashboard. onTodayQuote stores the result
 * and reposts this object to the main thread, where run updates MainActivity.todayQuote and
 * redraws the card. For type 0 it then opens the quote in DetailActivity with STORY_* extras,
 * starting at position 0.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.DetailActivity;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.models.DailyQuoteModel;

/**
 * Receives today's quote from jobs.RepositoryTask 18 and continues on the main thread. Type 0
 * (a tap while the quote was missing) shows it and opens DetailActivity, or an error message when
 * there is no quote text; type 1 (the dashboard's own load) only shows it.
 */
public final class TodayQuoteCallback implements Runnable {
    public final int type;
    public final MainActivity activity;
    /**
     * Written on the worker in onTodayQuote and read in run on the main thread.
     */
    public DailyQuoteModel quote;

    public TodayQuoteCallback(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /** Called on the database worker with today's quote, or null when none could be read. */
    public final void onTodayQuote(DailyQuoteModel quote) {
        this.quote = quote;
        // runOnUiThread runs this object's run on the main thread: at once if the caller is
        // already there, otherwise later by posting it.
        activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        // A null result keeps the quote the dashboard already held, so the card is redrawn with
        // the old one rather than cleared.
        if (quote != null) {
            activity.todayQuote = quote;
        }
        activity.showTodayQuote();
        // Type 1 has no case and ends once the card is redrawn.
        switch (type) {
            case 0:
                // Null or empty text can't fill the detail screen, so the user gets the error
                // toast and no screen opens.
                if (quote == null || quote.getDescription() == null || quote.getDescription().isEmpty()) {
                    Toast.makeText(activity, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("STORY_POS", 0);
                intent.putExtra("STORY_DESCRIPTION", quote.getDescription());
                intent.putExtra("STORY_AUTHOR", quote.getAuthor());
                // Concatenating with "" sends the id as a String extra; for example, id 42 becomes
                // "42".
                intent.putExtra("STORY_ID", "" + quote.getId());
                intent.putExtra("STORY_READ", quote.getRead());
                intent.putExtra("STORY_FAVOURITE", quote.getFavourite());
                activity.startActivity(intent);
                return;
        }
    }
}
