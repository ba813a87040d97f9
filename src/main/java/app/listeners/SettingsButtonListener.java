/*
 * Handles a dialog button on QuotePreviewActivity by opening the system's application details
 * screen for this app. Any failure to start that screen is logged, and the click then ends without
 * further effect.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galnonia.stoicism.activities.QuotePreviewActivity;

import utils.AppUtils;

/**
 * Dialog button listener chosen by kind: 4 opens this app's settings page from the preview screen.
 */
public final class SettingsButtonListener
implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For kind 4 the target must be a QuotePreviewActivity; other kinds do nothing.
        switch (this.kind) {
            case 4: {
                QuotePreviewActivity activity = (QuotePreviewActivity)this.target;
                try {
                    // The package: URI built from the activity's own package name points the
                    // settings screen at this app; the URI's fragment part is left null.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
                catch (Exception exception) {
                    AppUtils.logException(exception);
                }
                return;
            }
        }
    }
}
