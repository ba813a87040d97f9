/*
 * Runs one start-up job chosen by kind; every kind other than 4 does nothing.
 */
package ui;

import android.content.Context;

import com.galnonia.stoicism.scheduling.ReminderHelper;

import utils.AppUtils;

/**
 * Start-up work run off the main thread. Kind 4 initialises WorkManager (no merged library
 * initializer does it here), so the reminders scheduled on earlier runs keep firing.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Context context;

    public BackgroundTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                try {
                    ReminderHelper.workManager(context);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                return;
        }
    }
}
