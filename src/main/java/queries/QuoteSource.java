/*
 * Database job that loads the quotes for one key and reports them through QuoteLoadCallback,
 * ordered by quote ID; failures reach the callback as an empty list.
 */
package queries;

import android.database.sqlite.SQLiteDatabase;

import app.listeners.QuoteLoadCallback;
import data.DialogHelper;
import database.DatabaseCallback;

/** The quotes of one QUOTE_TYPE row: mode 0 an author's by its id, mode 1 a topic's by its title. */
public final class QuoteSource implements DatabaseCallback {
    public final DialogHelper repo;
    public final String key;
    public final QuoteLoadCallback callback;
    public final int mode;

    public QuoteSource(DialogHelper repo, String key, QuoteLoadCallback callback, int mode) {
        this.repo = repo;
        this.key = key;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {
        // Mode 1 joins QUOTE_TYPE and matches the title without regard to case, so Virtue and
        // virtue find the same topic; any other mode treats key as an AUTHOR_ID.
        if (mode == 1) {
            callback.onQuotesLoaded(repo.readQuotes(database,
                    "select q.* from QUOTES q join QUOTE_TYPE t on t.ID = q.TOPIC_ID where t.TITLE = ? collate nocase order by q.ID", key));
        } else {
            callback.onQuotesLoaded(repo.readQuotes(database,
                    "select * from QUOTES where AUTHOR_ID = ? order by ID", key));
        }
    }
}
