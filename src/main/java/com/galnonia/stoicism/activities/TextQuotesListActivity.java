/*
 * Shows the quotes of one category in a RecyclerView, chosen by the intent extras. onCreate reads
 * the extras, opens a DialogHelper, replaces the shared MainActivity.quoteList with an empty list,
 * and submits one query task to quotesRepo.executor, picked by category name, together with a
 * QuoteLoadCallback. populateQuotes turns MainActivity.quoteList into random background ids and an
 * adapter, or into an animated empty state. Banner and interstitial ads are managed through
 * AdHelper and AdManager. onDestroy closes the repository, clears the shared list and saves the
 * download counter.
 */
package com.galnonia.stoicism.activities;

import data.DialogHelper;

import tasks.QueryTask;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.Quote;

import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.AdapterClickListener;
import app.listeners.QuoteLoadCallback;
import app.listeners.ToolbarNavListener;
import app.listeners.UiRunnable;

import adapters.QuotesAdapter;

import queries.QuoteSource;
import queries.QuoteQuery;

import utils.AdHelper;
import utils.AppConstants;
import utils.PreferenceStore;
import utils.AppUtils;

public class TextQuotesListActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;

    public final String className = this.getClass().getSimpleName();

    /**
     * Set to this in onCreate; other code can reach the activity through it.
     */
    public TextQuotesListActivity activityRef = null;
    public LinearLayout rootLayout = null;
    public Toolbar toolbar = null;

    public FrameLayout adContainer;
    /**
     * Created only in loadBannerAd's enabled, not-ad-free branch; onResume and onDestroy check it
     * for null before use.
     */
    public AdManager bannerAd;

    public RecyclerView quotesList = null;
    public QuotesAdapter quotesAdapter = null;
    public Dialog loadingDialog;

    public PreferenceStore prefsManager = null;

    /**
     * Owns the executor that runs the category query; onDestroy closes it and sets it to null.
     */
    public DialogHelper quotesRepo = null;
    /**
     * Both are overwritten in onCreate by intent extras; categoryName drives the query choice and
     * the title.
     */
    public String categoryName = "", categoryId = "";

    public FirebaseAnalytics analytics;

    public LinearLayout errorLayout = null;

    /**
     * Read from preferences in onCreate, false when never stored.
     */
    public boolean showFullScreenToast;

    /**
     * No-op when theLayout is null. Otherwise it bumps the shared AdHelper.downloadCount before
     * handing MessageRunnable mode 5 to a one-shot executor; onDestroy persists that count as
     * KEY_DOWNLOAD_COUNT.
     */
    public static void startDownload(TextQuotesListActivity myAct, RelativeLayout theLayout) {

        if (theLayout != null) {
            try {
                AdHelper.downloadCount++;

                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new app.ui.MessageRunnable(
                        myAct, 5, theLayout)
                );
                executor.shutdown();

            } catch (Exception fe) {
                // The counter was already incremented at this point, so a failed start still
                // counts.
                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, myAct.rootLayout, myAct.quotesList, myAct.getString(R.string.t_00481));
                AppUtils.logException(fe);
            }
        }
    }

    /**
     * Copies the quote at pos from MainActivity.quoteList; a pos outside the list throws and is
     * logged by the catch, and nothing is copied.
     */
    public final void copyQuoteToClipboard(int pos) {

        try {
            if (MainActivity.quoteList != null && MainActivity.quoteList.get(pos) != null) {

                Quote current = MainActivity.quoteList.get(pos);
                String qAuthor = current.getAuthor() == null ? "" : current.getAuthor();
                String qDescription = AppUtils.cleanText(current.getDescription());
                // The author gets the label and a blank line only when its trimmed length is over
                // 1. For example "Seneca" yields the description, "\n\n", the label and "Seneca",
                // while "" or a null author adds nothing.
                String qRef = qAuthor.trim().length() > 1
                        ? "\n\n" + getResources().getString(R.string.quote_by) + qAuthor
                        : qAuthor;

                String qText = qDescription + qRef;

                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the quote text is placed on the clipboard as plain
                // text.
                ClipData clip = ClipData.newPlainText("", qText);
                clipboard.setPrimaryClip(clip);

                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, quotesList, getString(R.string.t_10089));

            } else {
                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, quotesList, getResources().getString(R.string.t_00481));
            }

        } catch (Exception ce) {
            AppUtils.logException(ce);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    public final void loadBannerAd() {

        try {
            adContainer = findViewById(R.id.adContainerIdBottom);

            // The banner is created only when banners are enabled and the user is not ad-free. The
            // UiRunnable is posted through the container so it runs on the main thread after
            // setup. Otherwise any banner already loaded in AdHelper is reused, unless the user is
            // ad-free.
            if (AdHelper.bannerAdsEnabled && !MainActivity.isAdFree) {
                bannerAd = new AdManager(this);
                adContainer.post(new UiRunnable(this, 1));
            } else {
                showAdInto(adContainer);
            }

        } catch (Exception ba) {
            AppUtils.logException(ba);
        }
    }

    /**
     * Gives each non-null quote a random background id. The full set uses nextInt(32) + 2, which
     * gives 2 to 33; the limited set uses nextInt(16) + 1, which gives 1 to 16. If the random draw
     * throws, the id stays 1.
     */
    public final void assignBackgroundIds() {
        try {
            if (MainActivity.quoteList != null) {
                int len = MainActivity.quoteList.size();
                for (int i = 0; i < len; i++) {

                    if (MainActivity.quoteList.get(i) != null) {
                        Quote currentQuote = MainActivity.quoteList.get(i);
                        int backgroundId = 1;
                        try {
                            Random random = new Random();
                            backgroundId = !AppConstants.useLimitedBackgrounds
                                    ? random.nextInt(32) + 2
                                    : random.nextInt(16) + 1;
                        } catch (Exception re) {
                            AppUtils.logException(re);
                        }
                        currentQuote.setBackgroundId(backgroundId);
                    }
                }
            } else {
                AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, quotesList, getString(R.string.t_00481));
            }

        } catch (Exception pfe) {
            AppUtils.logException(pfe);
            AppUtils.dismissDialog(loadingDialog);
        }

    }

    /**
     * Needs a container, an already loaded AdHelper.loadedBanner and a user who is not ad-free.
     * removeAllViews runs first, so repeated calls never stack two banners in the container.
     */
    public final void showAdInto(FrameLayout container) {

        try {
            if (container != null && AdHelper.loadedBanner != null && !MainActivity.isAdFree) {
                container.removeAllViews();

                // The width wraps its content and the height is fixed to AdHelper.bannerHeight, so
                // the space is reserved before the banner attaches.
                container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdHelper.bannerHeight));
                AdHelper.attachBanner(this, container, analytics);
            }
        } catch (Exception sae) {
            AppUtils.logException(sae);
        }
    }

    /**
     * A non-empty list gets background ids before the adapter is built, so rows see them on first
     * bind. An empty or null list shows the empty state instead. Both cases post UiRunnable mode 0
     * after AppUtils.uiDelayMs.
     */
    public final void populateQuotes() {
        try {
            if (MainActivity.quoteList != null && MainActivity.quoteList.size() != 0) {

                assignBackgroundIds();

                quotesAdapter = new QuotesAdapter(this, MainActivity.quoteList);
                quotesList.setAdapter(quotesAdapter);

                quotesAdapter.clickListener = new AdapterClickListener(4, this);

            } else {
                LinearLayout emptyState = findViewById(R.id.noQuotesFoundId);
                TextView msgText = findViewById(R.id.emptyStateMessageId);
                AppCompatImageView imageView = findViewById(R.id.imgViewErrorId);

                // Favourites keeps the message from the layout; every other category gets t_00484.
                if (!categoryName.equals("Favourites")) {
                    msgText.setText(getResources().getString(R.string.t_00484));
                }

                emptyState.setVisibility(View.VISIBLE);

                // The error image rises 50 pixels after a 750 ms delay, over 1000 ms, slowing as
                // it ends.
                ViewPropertyAnimatorCompat anime = ViewCompat.animate(imageView);
                anime.translationY(-50);
                anime.setStartDelay(750);
                anime.setDuration(1000);
                anime.setInterpolator(new DecelerateInterpolator(1.2f));
                anime.start();

            }

            new Handler().postDelayed(new UiRunnable(
                    this, 0), AppUtils.uiDelayMs);

        } catch (Exception e) {
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, quotesList, getString(R.string.t_00481));
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Filled from the MAIN_CATEGORY_PROFESSION extra and set to "" when that is absent; "POPULAR"
     * switches the query to search by name.
     */
    public String professionFilter = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_quotes_list);

        try {

            activityRef = this;
            rootLayout = findViewById(R.id.rootLayoutId);

            // Created before anything else in this block, so every catch below can dismiss it.
            loadingDialog = AppUtils.createLoadingDialog(TextQuotesListActivity.this);
            analytics = FirebaseAnalytics.getInstance(this);
            loadBannerAd();

            Intent callerIntent = getIntent();
            categoryName = callerIntent.getStringExtra("MAIN_CATEGORY_NAME");
            categoryId = callerIntent.getStringExtra("MAIN_CATEGORY_ID");
            professionFilter = callerIntent.getStringExtra("MAIN_CATEGORY_PROFESSION");

            quotesRepo = new DialogHelper(this);
            prefsManager = PreferenceStore.getInstance(getApplicationContext());
            showFullScreenToast = prefsManager.preferences.getBoolean("KEY_FULL_SCREEN_MODE_TOAST", false);

            professionFilter = (professionFilter != null) ? professionFilter : "";

            // A fresh empty list replaces any list left by an earlier screen before the query
            // fills it.
            MainActivity.quoteList = new ArrayList<>();

        } catch (Exception eh) {
            AppUtils.logException(eh);
            AppUtils.dismissDialog(loadingDialog);
        }

        // Default title base; each branch below except Favourites replaces it.
        String tempCategoryName = "Favourites";

        try {
            toolbar = findViewById(R.id.toolbarId);
            setSupportActionBar(toolbar); // set support toolbar

            errorLayout = findViewById(R.id.errorLayoutId);

            quotesList = findViewById(R.id.quotesViewId);
            quotesList.setHasFixedSize(true);

            quotesList.setLayoutManager(new LinearLayoutManager(TextQuotesListActivity.this, LinearLayoutManager.VERTICAL, false));

            // Dispatch by name: Favourites runs QueryTask 18, Random runs a QuoteQuery with 250,
            // and Short Quotes runs the QuoteQuery without a number; any other name goes through
            // QuoteSource. Each branch passes a different QuoteLoadCallback mode.
            if (categoryName.equals("Favourites")) {

                quotesRepo.executor.submit(
                        new QueryTask(quotesRepo, 18, new QuoteLoadCallback(this, 0)));

            } else if (categoryName.equals("Random")) {

                quotesRepo.executor.submit(
                        new QuoteQuery(quotesRepo, 250, new QuoteLoadCallback(this, 1)));
                tempCategoryName = "Random Quotes";

            } else if (categoryName != null && categoryName.equals("Short Quotes")) {

                quotesRepo.executor.submit(
                        new QuoteQuery(quotesRepo, new QuoteLoadCallback(this, 2)));
                categoryName = "Short Quotes";

                tempCategoryName = categoryName;

            } else {
                // POPULAR looks up by the name without its "Quotes" suffix; for example "Love
                // Quotes" becomes "Love". Any other filter looks up by categoryId.
                if (professionFilter.equals("POPULAR")) {

                    String original_catName = categoryName;
                    if (categoryName.contains("Quotes")) {
                        original_catName = categoryName.split("Quotes")[0].trim();
                    }
                    quotesRepo.executor.submit(
                            new QuoteSource(quotesRepo, original_catName, new QuoteLoadCallback(this, 3), 1));

                } else {
                    quotesRepo.executor.submit(
                            new QuoteSource(quotesRepo, categoryId, new QuoteLoadCallback(this, 4), 0));
                }

                tempCategoryName = categoryName;
            }

            toolbar.setNavigationOnClickListener(new ToolbarNavListener(13, this));

            // Adds the suffix unless it is already there or the name is Proverbs: "Love" becomes
            // "Love Quotes" and "Favourites" becomes "Favourites Quotes", while "Random Quotes"
            // and "Proverbs" stay as they are.
            if (!tempCategoryName.contains("Quotes") && !tempCategoryName.equals("Proverbs")) {
                tempCategoryName += " Quotes";
            }
            // Set as the activity title: the support action bar puts the activity title back on
            // the toolbar after onCreate, over a title set on the toolbar itself.
            setTitle(tempCategoryName);

            // Offers an interstitial on entry, with false as the flag; the back button passes
            // true.
            AdHelper.showInterstitial(this, false);

        } catch (Exception cx) {
            errorLayout.setVisibility(View.VISIBLE);
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(cx);
            AppUtils.showSnackbar(Snackbar.LENGTH_SHORT, rootLayout, quotesList, getString(R.string.t_00481));
        }
    }

    /**
     * When an interstitial is ready and the user is not ad-free, it is prepared and shown instead
     * of finishing here; in every other case, including an exception, the activity finishes.
     */
    @Override
    public final void onBackPressed() {

        try {
            if (AdHelper.interstitialReady && !MainActivity.isAdFree) {
                AdHelper.prepareInterstitial();
                AdHelper.showInterstitial(this, true);
            } else {
                finish();
            }

        } catch (Exception ce) {
            finish();
            AppUtils.logException(ce);
        }

    }

    /**
     * Releases the banner, closes the repository, drops the shared quote list for other screens,
     * and persists the download counter that startDownload increments.
     */
    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (quotesRepo != null) {
            quotesRepo.close();
            quotesRepo = null;
        }
        if (MainActivity.quoteList != null) {
            MainActivity.quoteList = null;
        }

        if (prefsManager != null) {
            prefsManager.putInt("KEY_DOWNLOAD_COUNT", AdHelper.downloadCount);
        }

        if (quotesAdapter != null) {
            quotesAdapter = null;
        }
    }

    /**
     * Resumes the banner if one was created and reloads preferences; prefsManager must have been
     * set in onCreate.
     */
    @Override
    public final void onResume() {

        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        prefsManager.refresh();
    }

}
