/*
 * Forwards a finished QuotesResult task to ArticlesListActivity, with type picking the handler:
 * types 0 and 1 go to onArticlesFetched, while 2 and any other value go to onArticlesLoaded. This
 * callback does not inspect the task's outcome; the task is passed on as is.
 */
package app.listeners;

import com.galnonia.stoicism.activities.ArticlesListActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import query.QuotesResult;

public final class ArticlesItemsCallback
implements OnCompleteListener<QuotesResult> {
    public final int type;
    public final ArticlesListActivity activity;

    public ArticlesItemsCallback(ArticlesListActivity articlesListActivity, int type) {
        this.type = type;
        this.activity = articlesListActivity;
    }

    @Override
    public final void onComplete(Task<QuotesResult> task) {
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
