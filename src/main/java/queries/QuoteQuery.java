/*
 * Database job that reports quotes through QuoteLoadCallback. Whether limit is positive decides
 * between a random sample and the short-quote list. Both queries go through
 * DialogHelper.readQuotes, so a failure yields an empty list rather than an exception.
 */
package queries;

import android.database.sqlite.SQLiteDatabase;

import app.listeners.QuoteLoadCallback;
import data.DialogHelper;
import database.DatabaseCallback;

/** Random quotes (at most limit of them) or, without a limit, the short quotes, shortest first. */
public final class QuoteQuery implements DatabaseCallback {
    /** The longest quote text, in characters, that counts as a short quote. */
    public static final int SHORT_QUOTE_LENGTH = 60;

    public final DialogHelper repo;
    public final int limit;
    public final QuoteLoadCallback callback;

    public QuoteQuery(DialogHelper repo, int limit, QuoteLoadCallback callback) {
        this.repo = repo;
        this.limit = limit;
        this.callback = callback;
    }

    public QuoteQuery(DialogHelper repo, QuoteLoadCallback callback) {
        this(repo, 0, callback);
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {
        // A zero or negative limit, as the two-argument constructor sets, selects the short-quote
        // query.
        if (limit > 0) {
            // Arguments bind as text, so the cast makes limit an integer; e.g. limit 5 returns
            // five random rows, or fewer when the table is smaller.
            callback.onQuotesLoaded(repo.readQuotes(database,
                    "select * from QUOTES order by random() limit cast(? as integer)", String.valueOf(limit)));
        } else {
            // Sorting by length and then by ID keeps ties stable; e.g. two 40-character quotes
            // come back in ID order.
            callback.onQuotesLoaded(repo.readQuotes(database,
                    "select * from QUOTES where length(DESCRIPTION) <= cast(? as integer) order by length(DESCRIPTION), ID",
                    String.valueOf(SHORT_QUOTE_LENGTH)));
        }
    }
}
