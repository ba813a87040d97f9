/*
 * Runs one fixed quotes query when the database worker hands over an open database, and passes the
 * rows that repo reads straight to the callback on that same thread.
 */
package tasks;

import android.database.sqlite.SQLiteDatabase;

import app.listeners.QuoteLoadCallback;
import data.DialogHelper;
import database.DatabaseCallback;

/** A quotes query that the kind picks, run on the database worker; its rows go to the callback. */
public final class QueryTask implements DatabaseCallback {
    public final DialogHelper repo;
    public final int kind;
    public final QuoteLoadCallback callback;

    public QueryTask(DialogHelper repo, int kind, QuoteLoadCallback callback) {
        this.repo = repo;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {
        // Only kind 18 has a query; any other kind returns without ever calling the callback.
        switch (kind) {
            // The user's favourite quotes, in the order they were added to the database.
            case 18:
                callback.onQuotesLoaded(repo.readQuotes(database, "select * from QUOTES where FAVOURITE = ? order by ID", "1"));
                break;
        }
    }
}
