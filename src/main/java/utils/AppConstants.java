/*
 * Decides whether the on-device quotes database matches DATABASE_VERSION and, if it does not,
 * deletes it and rebuilds it from the asset scripts in order, schema before data. Both public
 * checks are static synchronized on the class, so a build and a readiness check never overlap, and
 * prepareLocalDatabase's own isDatabaseReady call simply re-enters the lock.
 */
package utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The local quotes database, built on the device from the SQL the app ships in assets/db/. */
public final class AppConstants {
    public static final String DATABASE_NAME = "quotes.db";
    /** Raise it whenever assets/db changes: a database of another version is built again. */
    public static final int DATABASE_VERSION = 4;
    public static final String[] DATABASE_SCRIPTS = {"db/schema.sql", "db/data.sql"};

    /** Quote cards take their background ids from 1..16 instead of 2..33. */
    public static boolean useLimitedBackgrounds = false;

    private AppConstants() {
    }

    public static String databasePath(Context context) {
        return context.getDatabasePath(DATABASE_NAME).getPath();
    }

    /** True when the database file exists and was built from this version's scripts. */
    public static synchronized boolean isDatabaseReady(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (!file.exists()) return false;
        // Opened read-only so the check cannot create or change anything; a file that cannot be
        // opened counts as not ready.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return db.getVersion() == DATABASE_VERSION;
        } catch (Exception e) {
            return false;
        }
    }

    /** Builds the database from the shipped scripts unless it is ready; a failed build is rolled back and stays unready. */
    public static synchronized void prepareLocalDatabase(Context context) {
        if (isDatabaseReady(context)) return;
        File file = context.getDatabasePath(DATABASE_NAME);
        // Deletes the old file and its side files first, so a rebuild never starts from an older
        // or half-built database.
        SQLiteDatabase.deleteDatabase(file);
        // The databases directory may not exist yet on a first run.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.beginTransaction();
            try {
                for (String script : DATABASE_SCRIPTS) {
                    for (String statement : readScript(context, script)) db.execSQL(statement);
                }
                // The version is written inside the transaction, so it is kept only when every
                // statement ran; after a failed build the file stays at version 0, and the next
                // call deletes and rebuilds it.
                db.setVersion(DATABASE_VERSION);
                db.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back every statement, and
                // the exception from execSQL still propagates to the caller.
                db.endTransaction();
            }
        }
    }

    /** The statements of an asset script: "--" lines are comments, each statement ends with ";" at a line end. */
    static String[] readScript(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Removes whole lines that begin with "--" after any spaces; a "--" later in a line
            // stays part of the statement.
            String text = out.toString(StandardCharsets.UTF_8.name()).replaceAll("(?m)^\\s*--.*$", "").trim();
            // Splits only where ";" ends a line, so "INSERT INTO T VALUES ('a;b');\nSELECT 1;"
            // gives two statements. The final ";" leaves no empty entry, because split drops
            // trailing empty strings.
            return text.isEmpty() ? new String[0] : text.split(";\\s*(\\r?\\n|$)\\s*");
        } catch (IOException e) {
            // An unreadable asset becomes an unchecked exception, which aborts
            // prepareLocalDatabase's transaction.
            throw new IllegalStateException("Cannot read " + asset, e);
        }
    }
}
