/*
 * Runs the two splash steps in order. A type 0 task does the database work on whatever thread runs
 * it, then queues a type 1 task on the main looper, and that task finishes the splash.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import com.galnonia.stoicism.activities.SplashScreenActivity;

import utils.AppConstants;
import utils.AppUtils;

/**
 * Splash-screen steps. Type 0 runs off the main thread: it prepares the local quotes database and
 * posts type 1. Type 1 runs on the main looper: it closes the loading dialog and, while the splash
 * is still open, hands over to MainActivity (proceedToMain posts type 1 again once it finished).
 */
public final class ActivityTask implements Runnable {
    public final int type;
    public final SplashScreenActivity activity;

    public ActivityTask(SplashScreenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Failures are only logged, so the type 1 step is still posted and the splash
                // moves on; proceedToMain is told separately whether the database is ready.
                try {
                    AppConstants.prepareLocalDatabase(activity);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                new Handler(Looper.getMainLooper()).post(new ActivityTask(activity, 1));
                return;
            case 1:
                AppUtils.dismissDialog(activity.loadingDialog);
                // A splash that is already finishing does not start the next screen.
                if (!activity.isFinishing()) {
                    activity.proceedToMain("NETWORK", AppConstants.isDatabaseReady(activity.getApplicationContext()));
                }
                return;
        }
    }
}
