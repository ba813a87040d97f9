/*
 * Runs on DialogHelper's worker. For kind 18, it picks one QUOTES row by today's day number modulo
 * the row count and reports it as a DailyQuoteModel. day() gives a local day index that changes at
 * local midnight. The row is read through readQuotes, ordered by ID, and its four fields are
 * copied across. The callback runs with null when the table is empty, the database is null or the
 * read fails, and other kinds never call back.
 */
package jobs;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.galnonia.stoicism.models.DailyQuoteModel;
import com.galnonia.stoicism.models.Quote;

import java.util.ArrayList;
import java.util.Calendar;

import app.listeners.TodayQuoteCallback;
import data.DialogHelper;
import database.DatabaseCallback;
import utils.AppUtils;

/**
 * A job run on the quotes database's worker. Kind 18 reads today's quote (the day number picks
 * one row of QUOTES, so it changes once a day) and hands it, or null, to a TodayQuoteCallback.
 */
public final class RepositoryTask implements DatabaseCallback {
    public final DialogHelper repository;
    public final int kind;
    public final TodayQuoteCallback callback;

    public RepositoryTask(DialogHelper repository, int kind, TodayQuoteCallback callback) {
        this.repository = repository;
        this.kind = kind;
        this.callback = callback;
    }

    /** Today's local day number; it picks today's quote and MainActivity's picture of the day. */
    public static long day() {
        Calendar now = Calendar.getInstance();
        // Zone and daylight offsets are added to UTC millis before dividing, so the day rolls over
        // at local midnight; e.g. at UTC+2, 23:30 UTC is 01:30 local, the sum passes the next
        // multiple of DAY_IN_MILLIS, and the index is one higher.
        return (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public final void onDatabaseReady(SQLiteDatabase database) {
        switch (kind) {
            case 18: {
                DailyQuoteModel today = null;
                try {
                    // The count gives the modulus; with zero rows the read is skipped and null is
                    // reported.
                    long count = DatabaseUtils.queryNumEntries(database, "QUOTES");
                    if (count > 0) {
                        // day() % count falls in 0 to count-1; e.g. day 19000 with 150 rows gives
                        // offset 100, the 101st row by ID, so successive days cycle through every
                        // row.
                        ArrayList<Quote> rows = repository.readQuotes(database,
                                "SELECT * FROM QUOTES ORDER BY ID LIMIT 1 OFFSET ?", String.valueOf(day() % count));
                        if (!rows.isEmpty()) {
                            Quote row = rows.get(0);
                            today = new DailyQuoteModel();
                            today.setId(row.getId());
                            today.setDescription(row.getDescription());
                            today.setAuthor(row.getAuthor());
                            today.setFavourite(row.getFavourite());
                        }
                    }
                } catch (Exception e) {
                    // A null database or any query error lands here with today still null.
                    AppUtils.logException(e);
                }
                // Callers must handle a null quote.
                callback.onTodayQuote(today);
                return;
            }
        }
    }
}
