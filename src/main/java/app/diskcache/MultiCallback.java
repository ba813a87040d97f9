/*
 * Bundles many unrelated callbacks into one class: kind chooses the behavior, and target holds the
 * single object each callback works on, cast to whatever type that callback needs. The
 * one-argument constructor creates a default target for a few kinds, while the two-argument
 * constructor accepts any target. The caller must therefore pair each kind with a target of the
 * matching type, or a ClassCastException follows. onFailure, onItemClick, onResponse, buildLoader
 * and onResult branch on kind, while the others only cast target. Shared state lives in static
 * fields of MainActivity and AdHelper, which onItemClick and onResult read and set.
 */
package app.diskcache;

import checks.NullCheck;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.google.android.gms.internal.ads.ClientLogger;
import com.google.android.gms.internal.ads.FutureCallback;
import com.google.android.material.chip.ChipGroup;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.ArticlesListActivity;
import com.galnonia.stoicism.activities.DetailArticleActivity;
import com.galnonia.stoicism.activities.DetailQuoteImageActivity;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.NotificationListActivity;
import com.galnonia.stoicism.activities.OnlinePhotosListActivity;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.galnonia.stoicism.activities.TextQuotesListActivity;
import com.galnonia.stoicism.activities.VideoListActivity;
import com.galnonia.stoicism.models.NotificationModel;
import com.galnonia.stoicism.models.QuoteType;
import com.galnonia.stoicism.models.StoryModel;
import com.google.android.material.snackbar.Snackbar;

import adlog.EventLogger;

import adruntime.AdRuntime;

import buffers.PooledBuffer;

import chips.ChipCheckListener;

import data.DialogHelper;

import database.DatabaseCallback;

import encoding.EncodeOptions;
import encoding.FileEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import pager.PageListener;

import migration.SchemaMigration;

import modelcache.CachedLoader;

import http.HttpCallback;
import http.HttpHeaders;
import http.HttpResponse;

import app.listeners.AdapterClickListener;
import callbacks.DetailQuoteRunnable;
import app.listeners.PictureQuotesRunnable;
import app.listeners.UiRunnable;
import callbacks.VideoListRunnable;

import loader.DataLoader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.OpenerLoader;
import loader.StreamOpener;
import loader.UriDataLoader;
import loader.UriFetcherFactory;

import overlay.OverlayHost;

import pool.QuotesRunnable;

import profile.InstallCallback;

import quotetypes.QuoteTypesCallback;

import signals.SignalGenerator;

import taskrunner.JobRunner;

import tasks.ListenerTask;
import tasks.TaskListener;
import tasks.TaskQueue;

import utils.AdHelper;
import utils.AppUtils;
import utils.DataCallback;
import utils.ItemClickListener;

public class MultiCallback implements PageListener, InstallCallback, FutureCallback, ChipCheckListener, DatabaseCallback, ItemClickListener, HttpCallback, LoaderFactory, FileEncoder, UriFetcherFactory, TaskListener {
    /**
     * Selects the branch in the methods that switch on it. The values handled here are 8, 10, 11,
     * 12, 14, 15, 16, 18, 19, 21, 22 and 24, and any other value falls to each switch's default.
     */
    public final int kind;
    /**
     * Not final, so it can be replaced after construction; it stays null for kind 24 until it is
     * set.
     */
    public Object target;

    /**
     * Wraps this callback and the given runner in a ListenerTask, with 0 as its third argument,
     * and queues it on TaskQueue instead of running it now.
     */
    public void runOnBackground(TaskListener backgroundRunner) {
        TaskQueue.post(new ListenerTask(this, backgroundRunner, 0));
    }

    /** Runs the task on the worker of the DialogHelper in target, with its open database. */
    public void submit(DatabaseCallback task) {
        ((DialogHelper) target).submit(task);
    }

    /**
     * Picks a default target by kind: 8 gets a QuotesRunnable on the shared JobRunner with minutes
     * as its unit, 18 a LinkedHashMap for addMigrations, 19 a StreamOpener for buildLoader, 22 an
     * AdapterClickListener for buildLoader's default branch, and 24 none. Every other kind gets an
     * ArrayDeque used as the buffer pool.
     */
    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                TimeUnit timeUnit = TimeUnit.MINUTES;
                NullCheck.requireParam(timeUnit, "timeUnit");
                // Returning here instead of breaking has the same effect, since nothing follows
                // the switch.
                this.target = new QuotesRunnable(JobRunner.shared, timeUnit);
                return;
            case 18:
                this.target = new LinkedHashMap();
                break;
            case 19:
                this.target = new StreamOpener(7);
                break;
            case 22:
                this.target = new AdapterClickListener(8);
                break;
            case 24:
                break;
            default:
                this.target = new ArrayDeque();
                break;
        }
    }

    /**
     * Used when the target already exists, such as an activity, a ContentResolver or an ArrayPool;
     * nothing checks that the target's type suits kind.
     */
    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInstallResult(int resultCode, Serializable data) {
        // Codes without a name, such as 0 or 9, leave the string empty; that empty string is still
        // logged and the code is still recorded on the receiver.
        String resultCodeString = "";
        switch (resultCode) {
            case 1:
                resultCodeString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultCodeString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultCodeString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultCodeString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultCodeString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultCodeString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with data as the cause. data must then be a
        // Throwable or null, or the cast throws.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultCodeString);
        } else {
            Log.e("ProfileInstaller", resultCodeString, (Throwable) data);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    @Override
    public void onFailure(IOException exception) {
        // Kind 14 reports the failure through the photo list screen by clearing its loading state.
        // Every other kind expects a DataCallback target and reports the failure as onData(null),
        // the same signal onResponse sends for a non-2xx reply.
        switch (kind) {
            case 14:
                OnlinePhotosListActivity onlinePhotosListActivity = (OnlinePhotosListActivity) target;
                onlinePhotosListActivity.getString(R.string.oops_something_went_wrong_slim);
                onlinePhotosListActivity.setLoading(false);
                AppUtils.logException(exception);
                return;
        }
        DataCallback callback = (DataCallback) target;
        callback.onData(null);
        AppUtils.logException(exception);
    }

    @Override
    public void onItemClick(int position, View view, Object item) {
        switch (kind) {
            case 10:
                MainActivity.articles.size();
                AdHelper.onUserAction();
                // The clicked item first becomes the shared current article so that its id can be
                // looked up in the shared list. The list entry at that index then replaces it, so
                // the detail screen works on the list's own object.
                MainActivity.currentArticle = (StoryModel) item;
                int index = AppUtils.indexOfId(MainActivity.currentArticle.getId(), MainActivity.articles);
                // The detail screen opens only when the list is non-empty and holds a non-null
                // entry at the found index; otherwise nothing opens.
                if (MainActivity.articles != null && MainActivity.articles.size() > 0 && MainActivity.articles.get(index) != null) {
                    MainActivity.currentArticle = (StoryModel) MainActivity.articles.get(index);
                    if (MainActivity.currentArticle != null) {
                        AppUtils.prepareNavigation(((ArticlesListActivity) this.target).activityContext);
                        ((ArticlesListActivity) this.target).startActivity(new Intent(((ArticlesListActivity) this.target).activityContext, DetailArticleActivity.class));
                        String detailsOfArticleViewed;
                        // An empty header falls back to the id, so an untitled article with id 42
                        // is logged as "42".
                        if (MainActivity.currentArticle.getHeader().isEmpty()) {
                            detailsOfArticleViewed = "" + MainActivity.currentArticle.getId();
                        } else {
                            detailsOfArticleViewed = MainActivity.currentArticle.getHeader();
                        }
                        AppUtils.logEvent(
                                ((ArticlesListActivity) this.target).analytics,
                                ((ArticlesListActivity) this.target).screenName,
                                "ARTICLE",
                                "" + detailsOfArticleViewed
                        );
                    }
                }
                // With an open count of 4 or more, a non-empty list and the toast not yet shown,
                // the full-screen toast flag is stored. This runs whether or not the detail screen
                // opened above.
                if (!((ArticlesListActivity) this.target).toastShown && MainActivity.articles != null && MainActivity.articles.size() > 0 && MainActivity.articleOpenCount > 3) {
                    ((ArticlesListActivity) this.target).preferences.putBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", true);
                }
                break;
            default:
                // Every kind other than 10 treats target as the notification list screen and
                // position as an index into its alarm list.
                NotificationListActivity notificationListActivity = (NotificationListActivity) this.target;
                if (notificationListActivity.alarmList.get(position) != null) {

                    notificationListActivity.selectedAlarm = (NotificationModel) item;
                    // The row comes from the holder at the clicked position, so the options menu
                    // can be anchored to that row's own more-options view.
                    View row = notificationListActivity.recyclerView.findViewHolderForAdapterPosition(position).itemView;

                    // A tap on the more-options view shows the menu, and a tap anywhere else in
                    // the row opens the selected alarm for editing. Both paths then count as a
                    // user action for AdHelper.
                    if (view.getId() == R.id.more_options_textview) {
                        notificationListActivity.showAlarmMoreOptions(row.findViewById(R.id.more_options_textview));
                        AppUtils.logEvent(
                                notificationListActivity.analytics,
                                notificationListActivity.screenName,
                                "NOTIFICATION_LIST",
                                "MORE_OPTIONS"
                        );
                    } else {
                        NotificationListActivity.editSelectedAlarm(notificationListActivity);
                        AppUtils.logEvent(
                                notificationListActivity.analytics,
                                notificationListActivity.screenName,
                                "NOTIFICATION_LIST",
                                "EDIT_ALARM_ROW"
                        );
                    }

                    AdHelper.onUserAction();
                } else {
                    // A null entry at the position leaves the selection unchanged and shows a
                    // short snackbar instead.
                    AppUtils.showMessage(Snackbar.LENGTH_SHORT, notificationListActivity.rootLayout, notificationListActivity.recyclerView, notificationListActivity.getString(R.string.error_could_not_select_an_alarm));
                }
                break;
        }
    }

    @Override
    public void onStateChanged(int state) {
    }


    /**
     * Copies the InputStream in data into file, in chunks of a pooled 64 KiB buffer. It returns
     * true only when every byte was written and the file stream closed without an IOException. The
     * finally block returns the buffer to the pool and closes the stream again; after a successful
     * close, that second close has no effect under the Closeable contract.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        boolean success = false;
        InputStream inputStream = (InputStream) data;
        ArrayPool arrayPool = (ArrayPool) this.target;
        byte[] buffer = arrayPool.get(65536, byte[].class);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                // A read of 0 bytes writes nothing and loops again; only -1 ends the copy.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // The failure is logged only when debug logging is on for this tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            arrayPool.put(buffer);
        }
        return success;
    }

    @Override
    public void onResponse(HttpResponse response) {
        switch (kind) {
            case 14:
                // For kind 14, a non-2xx status notifies the app through onRequestFailed, yet the
                // body is still read and handed to the screen.
                OnlinePhotosListActivity onlinePhotosListActivity = (OnlinePhotosListActivity) target;
                try {
                    int code = response.code;
                    boolean isSuccessful = code >= 200 && code < 300;
                    HttpHeaders headers = response.headers;
                    if (!isSuccessful) {
                        AppUtils.onRequestFailed(onlinePhotosListActivity.activityContext);
                    }
                    String body = response.body.string();

                    // The remaining-request count defaults to 200 when the rate-limit header is
                    // absent, and a header of "37" gives 37. A non-numeric value throws
                    // NumberFormatException, which the catch below turns into the failure path
                    // that clears the loading state.
                    int remaining = 200;
                    if (headers.get("x-RateLimit-Remaining") != null) {
                        remaining = Integer.parseInt(headers.get("x-RateLimit-Remaining"));
                    }
                    if (headers.get("x-RateLimit-Limit") != null) {
                        headers.get("x-RateLimit-Limit");
                    }

                    onlinePhotosListActivity.onPhotosLoaded(
                            body,
                            remaining
                    );
                } catch (Exception ex) {
                    onlinePhotosListActivity.getString(R.string.oops_something_went_wrong_slim);
                    onlinePhotosListActivity.setLoading(false);
                    AppUtils.logException(ex);
                }
                break;
            default:
                // Other kinds pass the raw body bytes of a 2xx reply to the DataCallback target.
                DataCallback callback = (DataCallback) target;
                try {
                    int code = response.code;
                    boolean isSuccessful = code >= 200 && code < 300;
                    // The IOException thrown next is caught below, where onData(null) is called
                    // and the exception is logged.
                    if (!isSuccessful) {
                        throw new IOException("Unexpected code " + response);
                    }
                    callback.onData(response.body.bytes());
                } catch (Exception ex) {
                    callback.onData(null);
                    AppUtils.logException(ex);
                }
                break;
        }
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {
        // The list is created before the query, so the callback below still gets a list, possibly
        // empty, when the query fails or finds no rows.
        ArrayList<QuoteType> arrayList = new ArrayList<>();
        try {
            // Only quote types whose ID is in the fixed set are selected, sorted by TITLE, so the
            // list arrives already in title order.
            Cursor rawQuery = database.rawQuery("select * from QUOTE_TYPE WHERE ID IN (437, 503, 560, 137, 535, 31, 387, 529, 242, 344, 345, 376, 498, 550, 26, 32, 38, 54, 81, 349, 370, 404, 428, 430, 445, 487, 488, 493, 21, 184, 469, 490, 492, 53, 56, 194, 395, 467, 480, 501, 502, 267, 343, 357, 364, 365, 537, 580, 178, 306, 446, 450, 477, 108, 113, 261, 303, 367, 419, 432, 497, 510, 536, 540, 571, 578, 582, 82, 315, 341, 342, 476, 552, 11, 206, 385, 512, 260, 322, 326, 338, 400, 431, 138, 193, 200, 231, 422, 505, 544, 13, 71, 499, 506, 507, 575, 202, 204, 268, 380, 566, 568, 576, 356, 433, 563, 585, 227, 325, 336, 470, 542, 569, 570, 573, 581, 583, 418, 479, 523, 572, 61, 333, 362, 412, 500, 539, 567, 274, 340, 374, 438, 459, 555, 421, 481, 513, 533, 545, 546, 60, 415, 549, 320, 353, 381, 491, 372, 399, 176, 464, 225, 263, 386, 475, 482, 547, 390, 504, 233, 360, 389, 461, 587, 371, 406, 495, 531, 20, 100, 408, 514, 565, 584, 334, 207, 282, 218, 447, 588, 355, 377, 391, 452, 346, 440, 548, 410, 47, 398, 484, 579, 590, 559, 293, 586, 48, 254, 358, 478, 577, 3,392, 553, 352, 359, 574, 388, 35, 375, 434, 382, 416, 384, 468, 558, 589, 75, 229, 12, 562, 72, 413, 454, 509, 564, 379, 188) order by TITLE", null);
            if (rawQuery != null && rawQuery.moveToFirst()) {
                do {
                    int columnIndex = rawQuery.getColumnIndex("ID");
                    int columnIndex2 = rawQuery.getColumnIndex("TITLE");
                    int columnIndex3 = rawQuery.getColumnIndex("TYPE");
                    int columnIndex4 = rawQuery.getColumnIndex("PROFESSION");
                    QuoteType quoteType = new QuoteType();
                    quoteType.typeId = rawQuery.getInt(columnIndex);
                    // TITLE fills authorName, so each type is named by its title column.
                    quoteType.authorName = rawQuery.getString(columnIndex2);
                    quoteType.type = rawQuery.getString(columnIndex3);
                    quoteType.profession = rawQuery.getString(columnIndex4);
                    arrayList.add(quoteType);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        } catch (Exception exception) {
            // A failure part-way through the rows is logged, and the rows read until then are
            // still delivered.
            AppUtils.logException(exception);
        }
        ((QuoteTypesCallback) target).onLoaded(arrayList);
    }

    /**
     * Reached when webview setup for the SDK core succeeds; the status object is not inspected.
     */
    @Override
    public void onSuccess(Object sdkCoreStatus) {
        ClientLogger.info("Initialized webview successfully for SDKCore.");
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher buildFetcher(Uri data) {
        // target must be a ContentResolver here, and the fetcher reads the given Uri through that
        // resolver.
        return new FileDescriptorLocalUriFetcher((ContentResolver) target, data);
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onSelected(int position) {
    }

    @Override
    public DataLoader buildLoader(LoaderRegistry registry) {
        // Kind 19 reuses the StreamOpener made by the one-argument constructor, and kind 21 hands
        // this instance itself to the loader. Every other kind needs an AdapterClickListener
        // target, which kind 22 creates.
        switch (kind) {
            case 19:
                return new OpenerLoader(1, (StreamOpener) this.target);
            case 21:
                return new UriDataLoader(this);
            default:
                return new CachedLoader((AdapterClickListener) this.target);
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup) {
        ChipGroup group = (ChipGroup) this.target;
        // A group that allows multiple selection is left untouched.
        if (group.isSingleSelection()) {
            group.getCheckedChipId();
            throw null;
        }
    }

    @Override
    public void onScrolled(int position, float offset) {
    }


    /**
     * Files each migration under its start and end version in the LinkedHashMap target created for
     * kind 18. For migrations 1 to 2 and 1 to 3, the map becomes {1: {2: first, 3: second}}, with
     * the inner TreeMap keeping end versions in ascending order. A second 1-to-2 migration
     * replaces the first and logs a warning instead of failing.
     */
    public void addMigrations(SchemaMigration... migrations) {
        NullCheck.requireParam(migrations, "migrations");
        for (SchemaMigration migration : migrations) {
            final int startVersion = migration.startVersion;
            final int endVersion = migration.endVersion;
            Map<Integer, Map<Integer, SchemaMigration>> migrationsMap =
                    (LinkedHashMap) this.target;
            Map<Integer, SchemaMigration> migrationsList = migrationsMap.get(startVersion);
            if (migrationsList == null) {
                migrationsList = new TreeMap<>();
                migrationsMap.put(startVersion, migrationsList);
            }
            if (migrationsList.containsKey(endVersion)) {

                String log = "Overriding migration " + migrationsList.get(endVersion) + " with " + migration;
                Log.w("ROOM", log);

            }
            migrationsList.put(endVersion, migration);
        }
    }

    public PooledBuffer acquireBuffer() {
        // acquireBuffer and releaseBuffer lock the same deque, so a poll and an offer from
        // different threads cannot interleave. An empty pool makes a new buffer rather than
        // waiting for one.
        synchronized ((ArrayDeque<PooledBuffer>) this.target) {
            PooledBuffer buffer = ((ArrayDeque<PooledBuffer>) this.target).poll();
            if (buffer == null) {
                buffer = new PooledBuffer();
            }
            return buffer;
        }
    }

    public void releaseBuffer(PooledBuffer buffer) {
        // With ten buffers already pooled, a further release simply drops the buffer, leaving it
        // to the garbage collector.
        synchronized ((ArrayDeque<PooledBuffer>) this.target) {
            // Keep at most 10 buffers for reuse
            if (((ArrayDeque<PooledBuffer>) this.target).size() < 10) {
                ((ArrayDeque<PooledBuffer>) this.target).offer(buffer);
            }
        }
    }

    @Override
    public void onFailure(Throwable th) {
        // Reports the failure, records an "sgf" event whose reason is the throwable's message, and
        // logs an error. target must be the SignalGenerator that supplies the event sink and
        // scope.
        AdRuntime.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", th);
        SignalGenerator generator = (SignalGenerator) this.target;
        EventLogger.log(generator.eventSink, generator.eventScope, "sgf", new Pair<>("sgf_reason", th.getMessage()));
        ClientLogger.error("Failed to initialize webview for loading SDKCore. ", th);
    }

    public void hideView(View view) {
        // Only a view still attached to a parent is hidden, but the overlay host is updated with 0
        // in every case.
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((OverlayHost) this.target).update(0);
    }

    @Override
    public void onResult(boolean result) {
        // Every kind acts only on a false result; true does nothing. Kinds 11, 15 and the default
        // load a banner ad into their activity's ad container, and kind 16 shows an ad through
        // showAdInto.
        switch (kind) {
            case 11:
                if (!result) {
                    DetailQuoteImageActivity activity = ((DetailQuoteRunnable) this.target).activity;
                    activity.loadBannerAd(activity.adContainer);
                    break;
                }
                break;
            case 12:
                // Kind 12 acts only when an ad is pending, and it sets adReady before the main
                // screen continues.
                if (!result && AdHelper.pendingAd) {
                    AdHelper.adReady = true;
                    MainActivity.continueAfterAd((MainActivity) this.target);
                }
                break;
            case 15:
                if (!result) {
                    PictureQuotesListActivity activity = ((PictureQuotesRunnable) this.target).activity;
                    activity.loadBannerAd(activity.adContainer);
                }
                break;
            case 16:
                if (!result) {
                    TextQuotesListActivity activity = ((UiRunnable) this.target).activity;
                    activity.showAdInto(activity.adContainer);
                }
                break;
            default:
                if (!result) {
                    VideoListActivity activity = ((VideoListRunnable) this.target).activity;
                    activity.loadBannerAd(activity.adContainer);
                    break;
                }
                break;
        }
    }
}
