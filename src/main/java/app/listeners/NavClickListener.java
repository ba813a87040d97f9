/*
 * Handles two buttons of PictureQuotesListActivity by type. One is the back arrow; the other is
 * the retry on the no-internet view, which reloads only once the network is back.
 */
package app.listeners;

import android.view.View;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import utils.AppUtils;

/**
 * Type 0 is the toolbar's back arrow; any other type retries loading from the no-internet view.
 */
public final class NavClickListener
implements View.OnClickListener {
    public final int type;
    public final PictureQuotesListActivity activity;

    public NavClickListener(PictureQuotesListActivity pictureQuotesListActivity, int type) {
        this.type = type;
        this.activity = pictureQuotesListActivity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.performTap(activity.thisActivity);
        if (this.type == 0) {
            activity.onBackPressed();
            return;
        }
        // Still offline: a snackbar, and the no-internet view stays.
        if (!AppUtils.isNetworkAvailable(activity.thisActivity)) {
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, activity.contentLayout, activity.noInternetView, activity.getString(R.string.still_no_internet));
            return;
        }
        // Marks the screen online and hides the no-internet view before the reload, with the
        // loading dialog already showing.
        activity.isOnline = true;
        activity.noInternetView.setVisibility(View.GONE);
        // Only the picture-quotes category has tag chips, so in other categories they stay hidden.
        if (activity.categoryName.equals("Picture Quotes")) {
            activity.tagChipGroup.setVisibility(View.VISIBLE);
        }
        activity.loadingDialog.show();
        activity.loadByCategory();
    }
}
