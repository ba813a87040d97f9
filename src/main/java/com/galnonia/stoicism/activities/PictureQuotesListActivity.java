/*
 * Shows a list of picture quotes with tag filter chips, a banner ad and a loading dialog. onCreate
 * reads preferences and the launch extras for category and tag, then starts loading: "Favourites"
 * reads saved favourites through loadQuotes, and the other categories go through fetchQuotes.
 * fetchQuotes reuses cached data through loadCachedQuotes when a session JSON copy exists on
 * MainActivity, otherwise it hands a LoadRunnable to a background executor. loadCachedQuotes falls
 * back from the in-memory list to JSON in preferences, and then to a single network fetch.
 * setupAdapter shuffles the result, publishes it in the static MainActivity.pictureQuotes list
 * that the adapter shows, and lifecycle callbacks forward pause, resume and destroy to the ad
 * controller.
 */
package com.galnonia.stoicism.activities;

import json.JsonParser;

import androidx.core.view.ViewCompat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import data.QuoteSource;
import data.QuoteRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.ImageQuoteModel;

import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import handlers.ChipCheckListener;

import app.listeners.AdapterClickListener;
import app.listeners.NavClickListener;
import app.listeners.ItemDecoration;
import app.listeners.FullImageTarget;
import app.listeners.LoadRunnable;
import app.listeners.PictureQuotesRunnable;

import adapters.QuoteAdapter;

import utils.AdHelper;
import utils.PreferenceStore;
import utils.AppUtils;

public class PictureQuotesListActivity extends BaseActivity  {

    /**
     * Set to this in onCreate; loadQuotes passes it to the network check, so that check needs
     * onCreate to have run first.
     */
    public PictureQuotesListActivity thisActivity = null;

    public LinearLayout emptyView = null;
    public AppCompatImageView hintImage = null;

    public static final int NO_FLAGS = 0;

    public PreferenceStore prefs = null;
    public RecyclerView quotesRecycler = null;
    public QuoteAdapter quoteAdapter = null;
    public LinearLayout noInternetView = null;
    public LinearLayout contentLayout = null;
    /**
     * Captured once in onCreate, so fetchQuotes and the chip visibility use the state at creation
     * rather than a fresh check.
     */
    public boolean isOnline = false;

    public boolean showFullScreenToast = false;

    public FirebaseAnalytics analytics;

    public AdManager adController;

    public FrameLayout adContainer;

    public boolean loadingFlag = false;
    /**
     * Set when fetchQuotes is given a non-empty search term; loadCachedQuotes reads it so that its
     * fallback fetch happens at most once instead of looping.
     */
    public boolean fetchFailed = false;

    /**
     * Untyped list of ImageQuoteModel; after a load from preferences it is a fixed-size
     * Arrays.asList view, which can be shuffled but not grown.
     */
    public List quoteImages = null;
    public ImageQuoteModel currentImage = null;

    public String categoryName = "";

    /**
     * Extra wait added to AppUtils.baseDelayMs before setupAdapter's delayed runnable runs; it
     * stays 0 unless an online fetch set it to 1500.
     */
    public int splashDelayMs = 0;

    public int fullScreenTapCount = 0;

    public ChipGroup tagChipGroup =  null;

    /**
     * Text part of the SELECTED_TAG extra before "@"; for "Courage@brave" this is "Courage" and
     * selectedSubtag is "brave".
     */
    public String selectedTag = "";
    /**
     * Text part of the first entry in selectedTags; only lists loaded for this tag are saved to
     * preferences.
     */
    public String defaultTag = "";
    public String selectedSubtag = "";

    /**
     * Entries in "text@tag" form, each turned into one chip.
     */
    public String[] selectedTags;



    public Dialog loadingDialog;



    public QuoteRepository quoteRepository;


    public QuoteSource quoteSource;

    public final String logTag = getClass().getSimpleName();

    /**
     * Splits "text@tag" into the chip label and its view tag, so "Wisdom@w" gives label "Wisdom"
     * and tag "w". An entry without "@" makes temp[1] throw, and the catch then logs it and skips
     * the chip. The chip starts checked when its label equals selectedTag.
     */
    public final void addTagChip(String tagData){
        try {
            // tag data has the form "text@tag"
            String[] temp = tagData.split("@");
            String tagText = temp[0];
            String tagName = temp[1];
            Chip chip = new Chip(this, null);
            chip.setChipDrawable(ChipDrawable.createFromAttributes(this,  null, 0, R.style.Widget_CustomApp_Chip_Filter));
            chip.setText(tagText);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setTag(tagName);
            chip.setCheckable(true);
            chip.setMinimumWidth(200);
            chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            tagChipGroup.addView(chip);
            if (tagText.equals(selectedTag)) {
                chip.setChecked(true);
            }
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Loads the favourites saved in preferences, but only while the network is up. An empty or
     * null list shows the empty view and slides the hint image 50 px up over 750 ms after a 1 s
     * delay.
     */
    public final void loadQuotes(){
        try {
            if(AppUtils.isNetworkAvailable(thisActivity)) {
                quoteImages = prefs.getFavourites();
                if (quoteImages != null && quoteImages.size() > 0){
                    setupAdapter();
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                    emptyView.setVisibility(View.VISIBLE);
                    ViewCompat.animate(hintImage)
                            .translationY(-50f)
                            .setDuration(750)
                            .setStartDelay(1000)
                            .setInterpolator(new DecelerateInterpolator(1.2f))
                            .start();
                }
            } else {
                AppUtils.dismissDialog(loadingDialog);
                showNoInternet();
            }
        } catch (Exception e){
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Chooses where quotes come from. A non-empty session JSON goes to loadCachedQuotes, which
     * reads the in-memory list or preferences and not that JSON string. When online, an empty
     * search term uses the saved set, default "quotes". Any non-empty term forces "quotes" and
     * sets fetchFailed, which stops loadCachedQuotes from fetching again. Offline, or with an
     * empty saved set, the dialog closes and a snackbar is shown.
     */
    public final void fetchQuotes(String searchTerm) {
        try {
            if(MainActivity.sessionQuoteImagesJson != null && !MainActivity.sessionQuoteImagesJson.isEmpty()){
                loadCachedQuotes();
                AppUtils.logEvent(analytics, logTag, "FIREBASE_DB", "SESSION_COPY");
            } else {
                if (isOnline) {
                    String queryString = null;
                    // Lets the list show 1500 ms later than the base delay when data comes from
                    // the network.
                    splashDelayMs = 1500;
                    String savedSet = prefs.preferences.getString("KEY_PICTURE_QUOTE_SET",
                            "quotes");
                    if (!searchTerm.isEmpty()) {
                        queryString = "quotes";
                        fetchFailed = true;
                    } else {
                        queryString = savedSet;
                    }

                    if(queryString != null && !queryString.isEmpty()) {
                        quoteSource = quoteRepository.getSource(queryString);
                        // A new single-thread executor per fetch; shutdown lets the submitted
                        // loader finish but accepts no further tasks.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(
                                new LoadRunnable(6, this));
                        executor.shutdown();
                    } else {
                        AppUtils.dismissDialog(loadingDialog);
                        AppUtils.showMessage(Snackbar.LENGTH_SHORT, contentLayout,
                                quotesRecycler, getString(R.string.nothing_found_duh));

                    }
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                    AppUtils.showMessage(Snackbar.LENGTH_SHORT, contentLayout,
                            quotesRecycler, getString(R.string.internet_is_out_of_order));

                }
            }
        } catch (Exception e){
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }


    /**
     * Replaces the list with a new empty one, but only when it is not null. loadCachedQuotes then
     * cannot reuse the old items and moves on to preferences or a fetch of the saved set.
     */
    public final void resetQuotes(){
        try {
            if (quoteImages != null) {
                quoteImages = new ArrayList<ImageQuoteModel>();
            }
            fetchQuotes("");
        } catch (Exception e){
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Only "Favourites" takes a different path; every other name, including unknown ones, fetches
     * the saved set. A null name throws on equals and is caught here, which closes the dialog.
     */
    public final void loadByCategory(){
        try {
            if(categoryName.equals("Picture Quotes")) {
                //load pics
                fetchQuotes("");
            } else if(categoryName.equals("Latest Quotes")){
                fetchQuotes("");
            } else if (categoryName.equals("Random")){
                fetchQuotes("");
            } else if (categoryName.equals("Favourites")) {
                loadQuotes();
            } else {
                fetchQuotes("");
            }
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Shuffles quoteImages in place and copies it into MainActivity.pictureQuotes, which the
     * adapter receives instead of quoteImages. The decoration is added only when none exists,
     * because this method can run again on the same recycler.
     */
    public final void setupAdapter() {
        try {
            if (quoteImages != null && !quoteImages.isEmpty()) {
                Collections.shuffle(quoteImages);
                MainActivity.pictureQuotes = new ArrayList<>(quoteImages);
                quotesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                quoteAdapter = new QuoteAdapter(this, MainActivity.pictureQuotes, analytics);
                quotesRecycler.setAdapter(quoteAdapter);
                quoteAdapter.itemClickListener = new AdapterClickListener(3, this);
                if (quotesRecycler.getItemDecorationCount() == 0) quotesRecycler.addItemDecoration(new ItemDecoration());

            } else{
                AppUtils.dismissDialog(loadingDialog);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
        // Posted on every call, including empty input and caught exceptions, after base delay plus
        // splashDelayMs, e.g. base + 1500 ms after a network fetch. new Handler() binds to the
        // calling thread's looper, so this must run on a thread that has one.
        new Handler().postDelayed(new PictureQuotesRunnable(this, 0),
               AppUtils.baseDelayMs + splashDelayMs);
    }


    /**
     * Shows the loading dialog and counts one more ad action. It then asks Glide, bound to the
     * activity's lifecycle, for the image at the URL built from getP() as a bitmap and delivers it
     * to a FullImageTarget.
     */
    public static void loadFullImage(PictureQuotesListActivity pictureQuotesListActivity,
                               ImageQuoteModel inputImage) {
        try {
            pictureQuotesListActivity.loadingDialog.show();
            AdHelper.adActionCount++;
            String imageUrl = AppUtils.getImageUrl(inputImage.getP());
            RequestBuilder<android.graphics.Bitmap> bitmapRequestBuilder = Glide.with(pictureQuotesListActivity).asBitmap()
                    .load(imageUrl);
            // The load result is delivered on Glide's main-thread executor, so on the UI
            // thread.
            bitmapRequestBuilder.into(new FullImageTarget(pictureQuotesListActivity, 1));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }



    /**
     * With a new banner wanted and no ad-free flag, it creates an AdManager and defers the banner
     * work with post, so it runs from the UI queue after onCreate returns. Otherwise it falls back
     * to the shared banner, whose own guard also covers the ad-free case.
     */
    public final void initAds(){
        try {
            adContainer = findViewById(R.id.adView);
            boolean loadNewBanner = AdHelper.loadNewBanner && !MainActivity.isAdFree;
            if (loadNewBanner) {
                adController = new AdManager(this);
                adContainer.post(new PictureQuotesRunnable(this, 1));

            } else {
                loadBannerAd(adContainer);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
             }
    }

    /**
     * Does nothing without a container, an existing shared banner, or with ad-free set. Removing
     * old children first keeps the shared banner from being attached twice to this container.
     */
    public final void loadBannerAd(FrameLayout adContainer) {
        try {
            if (adContainer != null && AdHelper.sharedBanner != null && !MainActivity.isAdFree) {
                adContainer.removeAllViews();
                adContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, AdHelper.bannerHeight));
                AdHelper.showSharedBanner(this, adContainer, analytics);
            }
        } catch (Exception e){
            AppUtils.logException(e);
        }
    }

    /**
     * Tries three sources in turn: the current in-memory list, the JSON saved under
     * KEY_QUOTE_IMAGES_DATA, then one network fetch guarded by fetchFailed.
     */
    public final void loadCachedQuotes() {
        try {
            if (quoteImages != null && quoteImages.size() > 0) {
                int quoteImageCount = quoteImages.size();
                setupAdapter();
                // Saves the shuffled list as JSON in preferences and in the session copy only for
                // the default tag, so a filtered tag does not overwrite the default set.
                if(selectedTag.equals(defaultTag)){
                    JsonParser jsonParser = new JsonParser(1);
                    String toJson = jsonParser.toJson(MainActivity.pictureQuotes);
                    prefs.putString("KEY_QUOTE_IMAGES_DATA", toJson);
                    MainActivity.sessionQuoteImagesJson = toJson;
                }
            } else {

                String quoteImagesJson = prefs.preferences.getString("KEY_QUOTE_IMAGES_DATA", null);
                if(quoteImagesJson != null && !quoteImagesJson.isEmpty()){
                    JsonParser jsonParser = new JsonParser(1);
                    ImageQuoteModel[] tempArray =
                            jsonParser.fromJson(ImageQuoteModel[].class, quoteImagesJson);
                    quoteImages = Arrays.asList(tempArray);
                    setupAdapter();
                    AppUtils.logEvent(analytics, logTag, "FIREBASE_DB", "SHARED_PREFS");
                } else {

                    if(!fetchFailed){
                        // Passing a non-empty term makes fetchQuotes set fetchFailed, so if this
                        // path comes back here the else branch ends with a message.
                        fetchQuotes("quotes");
                    } else {
                        AppUtils.dismissDialog(loadingDialog);
                        AppUtils.showMessage(Snackbar.LENGTH_SHORT, contentLayout,
                                quotesRecycler, getString(R.string.nothing_found_duh));
                    }
                }
            }
        } catch (Exception e){
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    public final void showNoInternet(){
        try {
            noInternetView.setVisibility(View.VISIBLE);
            AppUtils.logEvent(analytics, logTag, "LIST_IMAGE_QUOTES", "NO_INTERNET");
        } catch (Exception e){
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * setContentView runs before the try blocks so every findViewById below can find its view.
     * analytics is assigned before initAds because loadBannerAd passes it on.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_quotes);
        try {
            thisActivity = this;
            contentLayout = findViewById(R.id.contentLayout);
            loadingDialog = AppUtils.createLoadingDialog(this);
            analytics = FirebaseAnalytics.getInstance(this);
            initAds();

            isOnline = AppUtils.isNetworkAvailable(this);
            quoteRepository = QuoteRepository.getInstance();
            prefs = PreferenceStore.getInstance(getApplicationContext());
            showFullScreenToast = prefs.preferences.getBoolean(
                                        "KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", false);

            fullScreenTapCount = prefs.preferences.getInt(
                                        "KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", 0);
            // Clears any shared list left by an earlier screen before this one loads its own.
            MainActivity.pictureQuotes = new ArrayList<ImageQuoteModel>();
            quoteImages = new ArrayList<ImageQuoteModel>();

            Intent launchIntent = getIntent();
            // Null when the extra is missing.
            categoryName = launchIntent.getStringExtra("MAIN_CATEGORY_NAME");
        } catch (Exception e){
            AppUtils.logException(e);
        }
        try{
            Toolbar toolbar = findViewById(R.id.picture_quotes_toolbar);
            setToolbar(toolbar);
            toolbar.setTitle(categoryName);
            toolbar.setNavigationOnClickListener(new NavClickListener(this, 0));
            quotesRecycler = findViewById(R.id.list_quotes_recycler);
            emptyView = findViewById(R.id.emptyView);
            hintImage = findViewById(R.id.hintImage);
            tagChipGroup = findViewById(R.id.quoteTags);
            // Nested so that a missing no-internet view or button does not stop the rest of the
            // setup.
            try {
                noInternetView = findViewById(R.id.none);
                ((MaterialButton) findViewById(R.id.btnNoData)).setOnClickListener(new NavClickListener(this, 1));
            } catch (Exception e) {
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.logException(e);
            }

            Intent launchIntent = getIntent();
            String tagToFetch = launchIntent.getStringExtra("SELECTED_TAG");
            selectedTags = AppUtils.splitTags(tagToFetch, MainActivity.pictureQuoteTags);

            // The first entry must contain "@", or the split below throws and the outer catch
            // skips the rest of onCreate.
            if (selectedTags != null && selectedTags.length > 0) {
                String defaultTagData = selectedTags[0].trim();
                String[] defTagData = defaultTagData.split("@");
                defaultTag = defTagData[0].trim();
                String defaultTagId = defTagData[1].trim();
            }

            // A non-empty SELECTED_TAG must contain "@". Without it, selectedTag falls back to the
            // default tag and selectedSubtag stays empty.
            if (tagToFetch != null && !tagToFetch.isEmpty()) {
                String[] splitFetchTag = tagToFetch.split("@");
                selectedTag = splitFetchTag[0].trim();
                selectedSubtag = splitFetchTag[1].trim();
            } else {
                selectedTag = defaultTag;
            }


            boolean networkAvailable = AppUtils.isNetworkAvailable(this);
            if(networkAvailable) {
                // A subtag means a specific filtered set was asked for, so the list is reset
                // before fetching instead of loading by category.
                if(!selectedSubtag.isEmpty()){
                    resetQuotes();
                } else {
                    loadByCategory();
                }
            } else {
                AppUtils.dismissDialog(loadingDialog);
                showNoInternet();
            }

            if (selectedTags != null && selectedTags.length > 0) {
                for (int i = 0; i < selectedTags.length; i++) {
                    String tagName = selectedTags[i].trim();
                    addTagChip(tagName);
                }
            }
            // Attached after the chips are built and checked, so the initial setChecked in
            // addTagChip does not trigger it.
            tagChipGroup.setOnCheckedStateChangeListener(new ChipCheckListener(18, this));
            // Chips are shown only for "Picture Quotes" and only if the device was online at
            // creation.
            if (isOnline && categoryName.equals("Picture Quotes")) {
                tagChipGroup.setVisibility(View.VISIBLE);
            }
            AppUtils.logEvent(analytics, logTag, "LIST_IMAGE_QUOTES", selectedTag);
        } catch (Exception e){
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * With interstitials enabled and no ad-free flag, it prepares and shows one and does not call
     * finish here. Otherwise, or if anything throws, the activity finishes.
     */
    @Override
    public final void onBackPressed(){
        try {
            if (AdHelper.interstitialEnabled && !MainActivity.isAdFree) {
                AdHelper.prepareInterstitial();
                AdHelper.showInterstitial(this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adController exists only when initAds created a new banner.
        if (adController != null) {
            adController.destroy();
        }
        if (quoteAdapter != null) {
            quoteAdapter = null;
        }

        // Clears the shared static list so it is not kept after this screen is gone; other readers
        // of it will see null.
        if (MainActivity.pictureQuotes != null) {
            MainActivity.pictureQuotes = null;
        }

        if (quoteImages != null) {
            quoteImages = null;
        }
    }

    @Override
    public final void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
        if(adController !=null){
            adController.pause();
        }
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();
        if(adController !=null){
            adController.resume();
        }
        prefs.onAppResumed();
    }

}
