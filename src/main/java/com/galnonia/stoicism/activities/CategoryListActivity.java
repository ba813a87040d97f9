/*
 * Shows a list of either authors or topic categories, chosen by the "MAIN_CATEGORY_NAME" intent
 * extra. For "AUTHOR", loading is handed to the data loader's executor. For anything else, the
 * list is built locally from AppUtils.getCategories() entries and shown in a two-column grid
 * through CategoryAdapter. Both category taps and author taps open TextQuotesListActivity with
 * name, id and profession extras, then log an analytics event. A banner ad follows the activity
 * lifecycle, and the back press may go through an interstitial.
 */
package com.galnonia.stoicism.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AuthorAdapter;
import adapters.CategoryAdapter;
import adapters.OnAuthorClickListener;
import utils.ItemClickListener;

import ads.AdManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.CategoryModel;

import data.DialogHelper;

import java.util.ArrayList;

import app.listeners.CategoryListCallback;
import app.listeners.CategoryListRunnable;

import app.ui.BaseActivity;
import app.ui.CallbackDispatcher;

import utils.AdHelper;
import utils.AppUtils;

public class CategoryListActivity extends BaseActivity implements ItemClickListener, OnAuthorClickListener {
    public RecyclerView recyclerView = null;
    /**
     * Category models for the non-author path, rebuilt on each loadCategories call and handed to
     * CategoryAdapter.
     */
    public ArrayList categoryList;
    /**
     * Author models that onAuthorClick reads by the clicked position.
     */
    public ArrayList authorList;
    public ArrayList itemList;
    public FirebaseAnalytics firebaseAnalytics;
    public AdManager adView;
    public FrameLayout adContainer;
    /**
     * Refreshed on every resume when it is non-null.
     */
    public AuthorAdapter lifecycleHelper = null;
    public Dialog progressDialog;
    public DialogHelper dataLoader = null;
    public String mainCategoryName = "";
    public CategoryListActivity self = null;
    public LinearLayout contentLayout = null;
    /**
     * Simple class name, sent as the source of each analytics event this screen logs.
     */
    public final String className = this.getClass().getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list);

        try {
            self = this;
            // Created first so every catch block below can dismiss it.
            progressDialog = AppUtils.createProgressDialog(self);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            loadAd();

            // Get intent values
            mainCategoryName = getIntent().getStringExtra("MAIN_CATEGORY_NAME");
            getApplicationContext().getPackageName();

            // Owns the executor used by the author path and is closed in onDestroy.
            dataLoader = new DialogHelper(this);
            authorList = new ArrayList<CategoryModel>();
            itemList = new ArrayList<String>();

        } catch (Exception ex) {
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(ex);
        }

        try {
            String categoryName = "Quotes by Author";
            // Only the exact value "TOPIC" switches the title, so "AUTHOR" or any other value
            // keeps "Quotes by Author".
            if (mainCategoryName.equals("TOPIC")) categoryName = "Quotes by Category";

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setTitle(categoryName);
            setSupportActionBar(toolbar);

            contentLayout = findViewById(R.id.content_view);

            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            // Initial vertical list; on the category path setupRecyclerView replaces it with a
            // two-column grid.
            recyclerView.setLayoutManager(new LinearLayoutManager(self, RecyclerView.VERTICAL, false));

            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });

            // "AUTHOR" submits work to the executor instead of loading here; every other value,
            // "TOPIC" included, builds the category list synchronously.
            if (mainCategoryName.equals("AUTHOR")) {
                CallbackDispatcher dispatcher = new CallbackDispatcher(27, new CategoryListCallback(this, 0));
                dataLoader.executor.submit(dispatcher);
            } else {
                loadCategories();
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Releases the banner, empties its container and closes the loader so no ad or loader work
        // outlives the activity.
        if (adView != null) {
            adView.destroy();
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        if (dataLoader != null) {
            dataLoader.close();
            dataLoader = null;
        }

        // Nulled fields make the later null checks in onResume skip them.
        if (itemList != null) itemList = null;
        if (recyclerView != null) recyclerView = null;
    }

    public final void loadCategories() {
        try {
            categoryList = new ArrayList<CategoryModel>();
            ArrayList<String> catsArr = AppUtils.getCategories();

            CategoryModel model;
            // Each entry is "name@id". For example, "Courage@12" gives the name "Courage" and
            // typeId 12. An entry without "@" or with a non-numeric id throws, which ends the loop
            // before setupRecyclerView, so no grid is shown.
            for (int i = 0, cnt = catsArr.size(); i < cnt; i++) {
                String value = catsArr.get(i);
                String[] strDetails = value.split("@");
                String categoryName = strDetails[0];
                int typeId = Integer.parseInt(strDetails[1]);

                model = new CategoryModel();
                model.setCategoryName(categoryName);
                model.setTypeId(typeId);
                // Every locally built category carries profession "POPULAR", which is forwarded as
                // the MAIN_CATEGORY_PROFESSION extra on click.
                model.setProfession("POPULAR");
                categoryList.add(model);
            }

            setupRecyclerView();
        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    @Override
    public final void onPause() {
        // The ad is paused before the superclass pause runs.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (lifecycleHelper != null) lifecycleHelper.refresh();
        if (adView != null) adView.resume();
        if (recyclerView != null) recyclerView.invalidate();
    }

    public final void loadAd() {
        try {
            adContainer = findViewById(R.id.banner_container);
            // The adaptive path creates the AdManager and queues a runnable on the container's
            // message queue instead of running it now. Otherwise showAd loads the configured
            // banner directly.
            if (AdHelper.adaptiveBannerEnabled && !MainActivity.isAdFree) {
                adView = new AdManager(this);
                adContainer.post(new CategoryListRunnable(this, 2));
            } else {
                showAd(adContainer);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    public final void showAd(FrameLayout adContainer) {
        try {
            // Without a banner config, or for an ad-free user, nothing is loaded and the
            // container keeps its current children.
            if (adContainer != null && AdHelper.bannerConfig != null && !MainActivity.isAdFree) {
                adContainer.removeAllViews();

                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = AdHelper.bannerHeight;
                // The container gets wrap-content width and the height from AdHelper.bannerHeight.
                adContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));

                AdHelper.loadBanner(this, adContainer, firebaseAnalytics);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            // With interstitials off or an ad-free user the screen closes at once. Otherwise the
            // action is counted and showInterstitial is called with true; this method does not
            // call finish on that path.
            if (!AdHelper.interstitialEnabled || MainActivity.isAdFree) {
                finish();
                return;
            }

            AdHelper.incrementActionCount();
            AdHelper.showInterstitial(self, true);
        } catch (Exception ex) {
            // If the ad path throws, the screen still closes.
            finish();
            AppUtils.logException(ex);
        }
    }

    public final void setupRecyclerView() {
        try {
            recyclerView.setHasFixedSize(true);
            // Two equal columns replace the linear layout set in onCreate.
            recyclerView.setLayoutManager(new GridLayoutManager(self, 2));

            //Set Adapter
            CategoryAdapter adapter = new CategoryAdapter(self, categoryList);
            adapter.itemClickListener = this;
            recyclerView.setAdapter(adapter);

            // A runnable is posted to run after AppUtils.loadDelay milliseconds.
            new Handler().postDelayed(new CategoryListRunnable(this, 1), AppUtils.loadDelay);

        } catch (Exception ex) {
            AppUtils.logException(ex);
            AppUtils.dismissDialog(progressDialog);
        }
    }

    // Handle RecyclerView's Item Click Listener
    @Override
    public final void onItemClick(int position, View view, Object item) {
        try {

            AppUtils.prepareForNavigation(self);
            // The progress dialog is shown around the launch and dismissed after startActivity
            // returns.
            progressDialog.show();
            AdHelper.incrementActionCount();

            // An item that is not a CategoryModel throws ClassCastException here, which is only
            // logged.
            CategoryModel category = (CategoryModel) item;
            if (category != null) {
                Intent intent = new Intent(self, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", category.categoryName);
                // The id is sent as a String, for example typeId 12 becomes "12".
                intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(category.getTypeId()));
                intent.putExtra("MAIN_CATEGORY_PROFESSION", String.valueOf(category.getProfession()));
                startActivity(intent);

                // The analytics event is logged only for a non-empty category name.
                if (!category.categoryName.isEmpty()) {
                    String categoryName = category.categoryName;
                    if (categoryName != null) {
                        AppUtils.logAnalyticsEvent(firebaseAnalytics, className, "CATEGORY_NAME", categoryName);
                    }
                }
            }

            AppUtils.dismissDialog(progressDialog);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    // This one is for Authors only
    @Override
    public final void onAuthorClick(View view, int position, String listName) {
        try {

            AppUtils.prepareForNavigation(self);
            AdHelper.incrementActionCount();

            authorList.size();
            // The clicked position indexes authorList directly; a position past its end throws,
            // and the catch dismisses the progress dialog.
            if (authorList != null && authorList.size() > 0) {
                if (authorList.get(position) != null) {

                    // Open a new activity...
                    Intent intent = new Intent(self, TextQuotesListActivity.class);
                    // Authors pass authorName as the category name and their own stored
                    // profession, not "POPULAR".
                    intent.putExtra("MAIN_CATEGORY_NAME", ((CategoryModel) authorList.get(position)).authorName);
                    intent.putExtra("MAIN_CATEGORY_PROFESSION", ((CategoryModel) authorList.get(position)).profession);
                    intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(((CategoryModel) authorList.get(position)).getTypeId()));
                    startActivity(intent);

                    AppUtils.logAnalyticsEvent(firebaseAnalytics, className, "CATEGORY_NAME", ((CategoryModel) authorList.get(position)).authorName);
                }
            }
        } catch (Exception ex) {
            AppUtils.dismissDialog(progressDialog);
            AppUtils.logException(ex);
        }
    }
}
