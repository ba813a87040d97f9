/*
 * Reacts to a yes/no banner result. For kinds 26 and 27, a false result makes the screen behind
 * target load its banner into its ad container; true, or any other kind, does nothing. target must
 * be the runnable type that its kind expects, or the cast fails.
 */
package app.listeners;

import com.galnonia.stoicism.activities.ArticlesListActivity;
import com.galnonia.stoicism.activities.DetailActivity;

import dialogs.ResultCallback;

/**
 * Banner-load result chosen by kind: 26 (ArticlesListRunnable) and 27 (DetailActivityRunnable) show
 * the shared banner in the screen's container when no new banner was loaded.
 */
public final class BannerResultCallback
implements ResultCallback {
    public final int kind;
    public final Object target;

    public BannerResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean result) {
        switch (this.kind) {
            case 26: {
                if (!result) {
                    // Reaches the activity through the runnable's activity field.
                    ArticlesListActivity activity = ((ArticlesListRunnable)this.target).activity;
                    activity.loadBannerAd(activity.adContainer);
                }
                return;
            }
            case 27: {
                if (!result) {
                    DetailActivity activity = ((DetailActivityRunnable)this.target).activity;
                    activity.loadBannerAd(activity.adContainer);
                }
                return;
            }
        }
    }
}
