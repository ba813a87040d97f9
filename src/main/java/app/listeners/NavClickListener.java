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

    public NavClickListener(PictureQuotesListActivity pictureQuotesListActivity, int n) {
        this.type = n;
        this.activity = pictureQuotesListActivity;
    }

    @Override
    public final void onClick(View view) {
        PictureQuotesListActivity a = this.activity;
        AppUtils.performTap(a.thisActivity);
        if (this.type == 0) {
            a.onBackPressed();
            return;
        }
        // Still offline: a snackbar, and the no-internet view stays.
        if (!AppUtils.isNetworkAvailable(a.thisActivity)) {
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, a.contentLayout, a.noInternetView, a.getString(R.string.still_no_internet));
            return;
        }
        a.isOnline = true;
        a.noInternetView.setVisibility(View.GONE);
        if (a.categoryName.equals("Picture Quotes")) {
            a.tagChipGroup.setVisibility(View.VISIBLE);
        }
        a.loadingDialog.show();
        a.loadByCategory();
    }
}
