/*
 * Single-method contract for a job run against the quotes database.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

/** A task that data.DialogHelper runs on its worker thread with the open quotes database. */
public interface DatabaseCallback {
    /**
     * Receives null when the database could not be opened.
     */
    void onDatabaseReady(SQLiteDatabase database);
}
