/*
 * Owns one screen's quotes SQLite database and a single worker thread that runs every submitted
 * DatabaseCallback in submission order. submit queues a task. On the worker, the task gets the
 * database from getDatabase, which opens it on first use, or null if opening fails. Tasks read
 * rows through readQuotes, which maps QUOTES columns into Quote objects with the database they
 * were handed. close queues the database close behind earlier tasks and then shuts the worker
 * down, so nothing may be submitted after it.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnonia.stoicism.models.Quote;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.diskcache.MultiCallback;
import database.DatabaseCallback;
import utils.AppConstants;
import utils.AppUtils;

/** The quotes database of one screen: runs the submitted tasks one by one on its worker thread. */
public class DialogHelper {
    public final Context context;
    /** Screens submit their tasks here: executor.submit(task) hands them to this helper. */
    public final MultiCallback executor = new MultiCallback(0, this);
    /**
     * One thread runs tasks in submission order; submit and close reach the database field only
     * through it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private SQLiteDatabase database;

    public DialogHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The open database, built from the shipped scripts on first use; call it on the worker thread. */
    public SQLiteDatabase getDatabase() {
        // A failure while preparing or opening leaves the field null, so the next task tries
        // again.
        if (database == null) {
            AppConstants.prepareLocalDatabase(context);
            database = SQLiteDatabase.openDatabase(AppConstants.databasePath(context), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /** Runs task.onDatabaseReady on the worker, with null when the database cannot be opened. */
    public void submit(DatabaseCallback task) {
        worker.execute(() -> {
            SQLiteDatabase db = null;
            try {
                db = getDatabase();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // Called even when opening failed, so every task hears back and must accept a null
            // database.
            task.onDatabaseReady(db);
        });
    }

    /** Lets the tasks already submitted finish, then closes the database and ends the worker. */
    public void close() {
        // Queued rather than run directly, so the close waits for earlier tasks; after shutdown,
        // submit throws RejectedExecutionException.
        worker.execute(() -> {
            if (database != null) database.close();
        });
        worker.shutdown();
    }

    /** The QUOTES rows that sql selects, in order; empty when the query fails. */
    public ArrayList<Quote> readQuotes(SQLiteDatabase db, String sql, String... args) {
        ArrayList<Quote> quotes = new ArrayList<>();
        // Any exception, such as a null db or a missing column from getColumnIndexOrThrow, ends
        // the read; rows mapped before it are still returned.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Quote quote = new Quote();
                quote.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                quote.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("DESCRIPTION")));
                quote.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("AUTHOR")));
                quote.setFavourite(cursor.getString(cursor.getColumnIndexOrThrow("FAVOURITE")));
                quotes.add(quote);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return quotes;
    }
}
