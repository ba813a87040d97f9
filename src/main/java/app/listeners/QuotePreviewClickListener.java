/*
 * Handles clicks in QuotePreviewActivity, chosen by type. Type 0 is the back button. The other
 * types belong to the storage permission dialog; each closes it with tap feedback and logs the
 * choice under screenName. Type 1 (allow) goes on to offer the app settings, type 2 logs a cancel
 * and any other type logs a close.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.QuotePreviewActivity;

import utils.AppUtils;

public final class QuotePreviewClickListener
implements View.OnClickListener {
    public final int type;
    public final QuotePreviewActivity activity;

    public QuotePreviewClickListener(QuotePreviewActivity quotePreviewActivity, int type) {
        this.type = type;
        this.activity = quotePreviewActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default: {
                AppUtils.performTap(this.activity.thisActivity);
                this.activity.permissionDialog.dismiss();
                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_CLOSE");
                return;
            }
            case 2: {
                AppUtils.performTap(this.activity.thisActivity);
                this.activity.permissionDialog.dismiss();
                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_CANCEL");
                return;
            }
            case 1: {
                AppUtils.performTap(this.activity.thisActivity);
                this.activity.permissionDialog.dismiss();
                // Offers to open the app settings so the permission can be granted there.
                try {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity.thisActivity);
                    builder.setCancelable(true);
                    builder.setTitle(this.activity.getString(R.string.storage_permission_title, this.activity.getResources().getString(R.string.app_name)));
                    builder.setMessage(this.activity.getString(R.string.storage_permission_message));
                    // The positive button opens settings through SettingsButtonListener type 4.
                    // The negative button has no listener, so it only dismisses the dialog.
                    builder.setPositiveButton(this.activity.getString(R.string.open_settings), new SettingsButtonListener(4, this.activity));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                    // OPEN_SETTINGS_DIALOG_SHOW is logged only when the settings dialog was built
                    // and shown without an exception.
                    AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "PREVIEW_SCREEN", "OPEN_SETTINGS_DIALOG_SHOW");
                }
                catch (Exception exception) {
                    AppUtils.logException(exception);
                }
                // STORAGE_DIALOG_ALLOW is logged even when building the settings dialog failed,
                // since it comes after the catch.
                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "PREVIEW_SCREEN", "STORAGE_DIALOG_ALLOW");
                return;
            }
            case 0: 
        }
        // Type 0 uses performClick for feedback, where the dialog branches use performTap.
        AppUtils.performClick(this.activity.thisActivity);
        this.activity.onBackPressed();
    }
}
