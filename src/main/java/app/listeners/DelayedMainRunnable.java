/*
 * Runs a delayed MainActivity step chosen by type; only type 3 does anything.
 */
package app.listeners;

import com.galnonia.stoicism.activities.MainActivity;

import utils.AppUtils;

/**
 * Delayed MainActivity steps on the main thread. Type 3 ends the short loading state that a tap
 * on a missing today's quote opens: it closes the progress dialog.
 */
public final class DelayedMainRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;

    public DelayedMainRunnable(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 3:
                // The field is read when this runs, so it closes whichever dialog progressDialog
                // holds at that moment.
                AppUtils.dismissDialog(activity.progressDialog);
                return;
        }
    }
}
