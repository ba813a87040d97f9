/*
 * Builds a DialogHelper over the caller's context, runs one random-row query, closes the helper
 * and passes the row's text and author to the WorkCallback.
 */
package com.galnonia.stoicism.scheduling;

import android.content.Context;

import com.galnonia.stoicism.models.Quote;

import java.util.ArrayList;

import data.DialogHelper;

/** Picks the reminder's quote: one random row of the local quotes database, read on the caller's thread. */
public final class ReminderFetcher {
    public final Context context;

    public ReminderFetcher(Context context) {
        this.context = context;
    }

    /** Hands a random quote to the callback; with no quote in the database nothing is handed on. */
    public void fetch(WorkCallback callback) {
        DialogHelper database = new DialogHelper(context);
        ArrayList<Quote> quotes;
        try {
            quotes = database.readQuotes(database.getDatabase(), "select * from QUOTES order by RANDOM() limit 1");
        } finally {
            database.close();
        }
        if (!quotes.isEmpty()) {
            callback.onQuoteFetched(quotes.get(0).getDescription(), quotes.get(0).getAuthor());
        }
    }
}
