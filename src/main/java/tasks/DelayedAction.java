/*
 * One Runnable type for several delayed steps, selected by kind. target is cast to whatever type
 * that kind expects, and the steps are meant to be posted to a Handler and run later.
 */
package tasks;

import com.galnonia.stoicism.activities.SplashScreenActivity;

import app.listeners.DashboardActionListener;
import utils.AppUtils;

/**
 * Delayed steps posted to a Handler. Kind 7 closes the share-app dialog after the share sheet
 * opened, kinds 9 and 10 close the update dialog, kind 11 ends the splash screen.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // target must be a DashboardActionListener for kinds 7, 9 and 10, and a
        // SplashScreenActivity for kind 11; any other kind does nothing.
        switch (kind) {
            case 7:
                AppUtils.dismissDialog(((DashboardActionListener) target).activity.shareAppDialog);
                return;
            case 9:
            case 10:
                AppUtils.dismissDialog(((DashboardActionListener) target).activity.updateDialog);
                return;
            case 11:
                ((SplashScreenActivity) target).proceedToMain("DB_READY", true);
                return;
        }
    }
}
