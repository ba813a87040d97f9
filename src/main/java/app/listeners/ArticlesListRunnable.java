/*
 * Runs deferred work for ArticlesListActivity, chosen by type. Type 0 loads the banner ad into
 * adContainer with a BannerResultCallback of type 26 as its result handler. Type 1 closes the
 * progress dialog and may show the articles hint. Type 2 and any other type scroll the list to its
 * top.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.ArticlesListActivity;
import com.galnonia.stoicism.activities.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import utils.AdHelper;
import utils.AppUtils;

public final class ArticlesListRunnable
implements Runnable {
    public final int type;
    public final ArticlesListActivity activity;

    public ArticlesListRunnable(ArticlesListActivity articlesListActivity, int type) {
        this.type = type;
        this.activity = articlesListActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                // Scrolls the list back to the first item.
                LinearLayoutManager layoutManager = (LinearLayoutManager)this.activity.recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
                return;
            }
            // Type 2 does the same scroll as the default branch.
            case 2: {
                LinearLayoutManager layoutManager = (LinearLayoutManager)this.activity.recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
                return;
            }
            case 1: {
                ArticlesListActivity articlesListActivity = this.activity;
                AppUtils.dismissDialog(articlesListActivity.progressDialog);
                // The hint appears only if it has not been shown, at least one article is loaded
                // and MainActivity.openCount is above 1. For example, an openCount of 1 skips it.
                if (!articlesListActivity.hintShown) {
                    ArrayList list = MainActivity.articles;
                    if (list != null && list.size() > 0 && MainActivity.openCount > 1) {
                        AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, articlesListActivity.rootLayout, articlesListActivity.recyclerView, articlesListActivity.getString(R.string.articles_hint));
                    }
                }
                return;
            }
            // Type 0 exits the switch to the banner code below.
            case 0: 
        }
        ArticlesListActivity articlesListActivity = this.activity;
        AdHelper.loadBanner(articlesListActivity.thisActivity, articlesListActivity.adContainer, articlesListActivity.adController, new BannerResultCallback(26, this));
    }
}
