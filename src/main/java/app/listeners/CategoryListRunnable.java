/*
 * Runs deferred work for CategoryListActivity, chosen by type. Types 0 and 1 close the progress
 * dialog and reveal contentLayout. Any other type loads the banner ad with a CallbackDispatcher of
 * type 15 as its result handler. CategoryListCallback posts type 0 once the author list is built.
 */
package app.listeners;

import android.view.View;

import com.galnonia.stoicism.activities.CategoryListActivity;

import app.ui.CallbackDispatcher;
import utils.AdHelper;
import utils.AppUtils;

public final class CategoryListRunnable
implements Runnable {
    public final int type;
    public final CategoryListActivity activity;

    public CategoryListRunnable(CategoryListActivity categoryListActivity, int type) {
        this.type = type;
        this.activity = categoryListActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                AdHelper.loadBanner(this.activity.self, this.activity.adContainer, this.activity.adView, new CallbackDispatcher(15, this));
                return;
            }
            case 1: {
                AppUtils.dismissDialog(this.activity.progressDialog);
                this.activity.contentLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Type 0 runs the same reveal as type 1, below the switch.
            case 0: 
        }
        AppUtils.dismissDialog(this.activity.progressDialog);
        this.activity.contentLayout.setVisibility(View.VISIBLE);
    }
}
