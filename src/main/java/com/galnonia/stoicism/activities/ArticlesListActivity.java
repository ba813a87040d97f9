/*
 * Loads the whole "articles" collection from Firestore in ascending id order and shows it in a
 * RecyclerView whose adapter reports taps through MultiCallback kind 10. onArticlesFetched turns
 * the documents into MainActivity.articles, and onArticlesLoaded builds the adapter from that
 * static, so the list shows whatever the conversion stored. Offline or on a failed fetch the retry
 * layout appears instead. The banner is either a fresh one tied to adController or the banner
 * shared across screens.
 */
package com.galnonia.stoicism.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.StoryModel;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;

import adapters.ArticleListAdapter;
import ads.AdManager;
import app.diskcache.MultiCallback;
import app.listeners.ArticlesClickListener;
import app.listeners.ArticlesItemsCallback;
import app.listeners.ArticlesListRunnable;
import app.ui.BaseActivity;
import query.QuoteEntry;
import query.QuotesResult;
import utils.AdHelper;
import utils.AppUtils;
import utils.PreferenceStore;

/** The articles from the Firestore "articles" collection; a tap opens DetailArticleActivity. */
public class ArticlesListActivity extends BaseActivity {
    public ArticlesListActivity thisActivity;
    public Context activityContext;
    public View rootLayout;
    public View retryLayout;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public Dialog progressDialog;
    /**
     * Both flags start from the same stored value.
     */
    public boolean hintShown;
    public boolean toastShown;
    public PreferenceStore preferences;
    public FirebaseAnalytics analytics;
    public final String screenName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_list);
        thisActivity = this;
        activityContext = this;
        analytics = FirebaseAnalytics.getInstance(this);
        preferences = PreferenceStore.getInstance(getApplicationContext());
        // Once the full-screen article flag is set the reader knows the list, so the hint stays off.
        toastShown = hintShown = preferences.getBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", false);
        rootLayout = findViewById(R.id.articles_root);
        retryLayout = findViewById(R.id.articles_retry_layout);
        recyclerView = findViewById(R.id.articles_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adContainer = findViewById(R.id.articles_ad_container);
        progressDialog = AppUtils.createLoadingDialog(this);
        findViewById(R.id.articles_back).setOnClickListener(new ArticlesClickListener(this, 0));
        findViewById(R.id.articles_retry).setOnClickListener(new ArticlesClickListener(this, 1));
        loadArticles();
        // A fresh banner loads only when loadNewBanner is on and the ads weren't removed.
        // adController is set first so BaseActivity pauses and destroys it, and the load is posted
        // so it runs after onCreate returns.
        if (AdHelper.loadNewBanner && !MainActivity.isAdFree) {
            adController = new AdManager(this);
            adContainer.post(new ArticlesListRunnable(this, 0));
        } else {
            loadBannerAd(adContainer);
        }
    }

    /** Queries the articles by id; offline it shows the retry layout instead. */
    public void loadArticles() {
        // No request is made offline, and the progress dialog is not shown on this path.
        if (!AppUtils.isNetworkAvailable(thisActivity)) {
            retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        progressDialog.show();
        // One query with no limit; both completion listeners receive the same finished task.
        FirebaseFirestore.getInstance().collection("articles").orderBy("id", Query.Direction.ASCENDING).get()
                .addOnCompleteListener(new ArticlesItemsCallback(this, 0))
                .addOnCompleteListener(new ArticlesItemsCallback(this, 2));
    }

    /** Keeps the fetched documents as MainActivity.articles; a failed fetch leaves them as they were. */
    public void onArticlesFetched(Task<QuotesResult> task) {
        // A failed task is only logged; MainActivity.articles keeps whatever it held before.
        if (!task.isSuccessful()) {
            AppUtils.logException(task.getException());
            return;
        }
        ArrayList<StoryModel> articles = new ArrayList<>();
        // Each toModel result is cast to StoryModel, so every document must map to one.
        for (QuoteEntry entry : task.getResult().getEntries()) {
            articles.add((StoryModel) entry.document.toModel());
        }
        // The list is replaced as a whole rather than appended to, so a retry does not duplicate
        // articles.
        MainActivity.articles = articles;
    }

    /** Shows MainActivity.articles in the list, or the retry layout when the fetch failed. */
    public void onArticlesLoaded(Task<QuotesResult> task) {
        // On failure the dialog is closed and the retry layout shown; the success path does not
        // close the dialog here.
        if (!task.isSuccessful()) {
            AppUtils.dismissDialog(progressDialog);
            retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setAdapter(new ArticleListAdapter(MainActivity.articles, new MultiCallback(10, this)));
        // Both steps are queued on the list's view, so they run after the adapter is set, in this
        // order: ArticlesListRunnable 2, then 1.
        recyclerView.post(new ArticlesListRunnable(this, 2));
        recyclerView.post(new ArticlesListRunnable(this, 1));
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps one that is still showing from outliving its window.
        AppUtils.dismissDialog(progressDialog);
        super.onDestroy();
    }
}
