package app.listeners;

import com.galnonia.stoicism.activities.ArticlesListActivity;

/**
 * Routes the finished task by type: 0 and 1 go to onArticlesFetched, 2 and every other value go to
 * onArticlesLoaded.
 */
public final class ArticlesItemsCallback
implements a3.d_2 {
    public final int type;
    public final ArticlesListActivity activity;

    public ArticlesItemsCallback(ArticlesListActivity articlesListActivity, int n) {
        this.type = n;
        this.activity = articlesListActivity;
    }

    @Override
    public final void a(a3.i_2 task) {
        switch (this.type) {
            default: {
                this.activity.onArticlesLoaded(task);
                return;
            }
            case 1: {
                this.activity.onArticlesFetched(task);
                return;
            }
            case 2: {
                this.activity.onArticlesLoaded(task);
                return;
            }
            case 0: 
        }
        this.activity.onArticlesFetched(task);
    }
}
