/*
 * Runs one of two jobs on an activity. Kind 2 shows a String arg as a long toast. Kind 5 draws a
 * View arg onto an ARGB bitmap and writes it as a PNG with a timestamped name. It then stores
 * AdHelper.downloadCount under KEY_DOWNLOAD_COUNT and reports success or failure in a snackbar
 * posted back to the main thread.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.TextQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

import utils.AdHelper;
import utils.AppUtils;
import utils.PreferenceStore;

/**
 * Kind 2 shows the message arg on the activity (run it on the main thread); kind 5 saves the quote
 * card arg of TextQuotesListActivity as a PNG in the app's pictures folder (run it off the main thread).
 */
public final class MessageRunnable
implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Object arg;

    public MessageRunnable(Activity activity, int kind, Object arg) {
        this.kind = kind;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // arg must be a String here, or the cast throws.
                Toast.makeText(this.activity, (String) this.arg, Toast.LENGTH_LONG).show();
                return;
            }
            case 5: {
                TextQuotesListActivity act = (TextQuotesListActivity) this.activity;
                View card = (View) this.arg;
                String message;
                try {
                    // A card that has not been laid out yet has a width or height of 0, which
                    // createBitmap rejects; that exception reaches the catch, and the failure
                    // message is shown.
                    Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
                    card.draw(new Canvas(bitmap));
                    File folder = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // getExternalFilesDir returns null when shared storage is unavailable, so the
                    // app's internal files folder is used instead.
                    if (folder == null) folder = act.getFilesDir();
                    // The current time in milliseconds gives each save its own file name.
                    File file = new File(folder, "quote_" + System.currentTimeMillis() + ".png");
                    // try-with-resources closes the stream even when compress throws; PNG is
                    // lossless, so the quality value 100 has no effect.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // This runs only after the file was written, so a failed save leaves the
                    // stored count unchanged.
                    PreferenceStore.getInstance(act).putInt("KEY_DOWNLOAD_COUNT", AdHelper.downloadCount);
                    message = act.getString(R.string.quote_image_saved, file.getName());
                } catch (Exception e) {
                    AppUtils.logException(e);
                    message = act.getString(R.string.t_00481);
                }
                // message is assigned in two branches, so it is not effectively final; this copy
                // lets the lambda capture it.
                String shown = message;
                // This kind runs off the main thread, while the snackbar must be shown on it.
                act.runOnUiThread(() -> AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, act.rootLayout, act.quotesList, shown));
                return;
            }
        }
    }
}
