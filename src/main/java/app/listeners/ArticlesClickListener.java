/*
 * Handles two buttons of ArticlesListActivity, chosen by type. Type 0 gives click feedback and
 * goes back. Every other type acts as a retry that reloads the articles only when a network
 * connection is available.
 */
package app.listeners;

import android.view.View;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.ArticlesListActivity;
import com.google.android.material.snackbar.Snackbar;

import utils.AdHelper;
import utils.AppUtils;

public final class ArticlesClickListener
implements View.OnClickListener {
    public final int type;
    public final ArticlesListActivity activity;

    public ArticlesClickListener(ArticlesListActivity articlesListActivity, int type) {
        this.type = type;
        this.activity = articlesListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default: {
                ArticlesListActivity articlesListActivity = this.activity;
                AppUtils.performClick(articlesListActivity.thisActivity);
                // Without a connection, the retry layout stays on screen and a snackbar anchored
                // to it reports that there is still no internet.
                if (!AppUtils.isNetworkAvailable(articlesListActivity.thisActivity)) {
                    AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, articlesListActivity.rootLayout, articlesListActivity.retryLayout, articlesListActivity.getString(R.string.still_no_internet));
                    return;
                }
                View retryLayout = articlesListActivity.retryLayout;
                // The retry layout is hidden only if currently visible, and always before
                // loadArticles starts.
                if (retryLayout != null && retryLayout.getVisibility() == View.VISIBLE) {
                    AdHelper.hideView(articlesListActivity.retryLayout);
                }
                articlesListActivity.loadArticles();
                return;
            }
            // Type 0 falls out of the switch into the back-navigation code, and all other values
            // take the retry branch above.
            case 0: 
        }
        ArticlesListActivity articlesListActivity = this.activity;
        AppUtils.performClick(articlesListActivity.thisActivity);
        articlesListActivity.onBackPressed();
    }
}
