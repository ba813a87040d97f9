/*
 * Shows a scrolling list of picture quotes and handles favourite, share, download and open actions
 * for each row. After onCreate runs initData, setupToolbar picks a load path from the
 * MAIN_CATEGORY_NAME extra. Quotes come from the session JSON copy, a randomly chosen Firebase
 * Realtime Database node, the preferences cache as a fallback, or the favourites store. Whatever
 * loads is shuffled and copied into the static MainActivity.pictureQuotes, and the adapter, click
 * positions and the detail screen all index that shared list. Storage permission requests resume a
 * pending share or download in onRequestPermissionsResult, and ads or engagement prompts run on
 * resume and back.
 */
package com.galnonia.stoicism.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.adapters.QuoteClickListener;
import com.galnonia.stoicism.adapters.QuotesAdapter;
import com.galnonia.stoicism.models.Quote;
import utils.AdHelper;
import utils.AppUtils;
import com.galnonia.stoicism.utils.ImageUtils;
import utils.PreferenceStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The raw quotes list holds loaded Quote objects before setupQuotesAdapter copies them into
 * MainActivity.pictureQuotes; later code reads the copy, not this list.
 */
public class AllQuotesImagesActivity extends AppCompatActivity {

    List quotes = null;
    boolean hasNetwork = false;
    /**
     * Read once in initData, so the preference written when a detail view is opened only takes
     * effect the next time this activity is created.
     */
    boolean fullScreenToastShown = false;
    /**
     * Set once a share has been started and cleared by the next onResume or item click, so the
     * engagement prompt follows a return from sharing at most once.
     */
    boolean pendingShare = false;
    PreferenceStore prefs = null;
    private LinearLayout emptyLayout = null;
    ProgressDialog progressDialog;
    @Nullable
    Quote selectedQuote = null;
    String mainCategory = "";
    AdView adView;
    /**
     * Extra wait added to AppUtils.loadingDelayMillis before the progress dialog closes: 0 for the
     * session and cache paths, 1500 once a Firebase fetch starts.
     */
    int delayMillis = 0;

    // Storage permissions
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String logTag = getClass().getSimpleName();
    private FrameLayout adContainer;
    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allquoteimages);

        // initData must run first: setupToolbar reads mainCategory, and the load methods need
        // prefs, database, analytics and the progress dialog that initData creates.
        initData();
        setupToolbar();
    }

    /**
     * Favourites come from PreferenceStore, not Firebase, but are still only loaded when a network
     * was found at start-up. They go straight to setupQuotesAdapter, so this path never writes the
     * JSON cache.
     */
    private void loadFavouriteQuotes() {
        try {
            AppUtils.log("getFavPictureQuotesList+++ ");
            if (hasNetwork) {
                quotes = prefs.getFavouriteQuoteImages(this);
                // A null or empty favourites list shows the empty-state layout and closes the
                // dialog, and no adapter is set.
                if (quotes != null && quotes.size() > 0) {
                    setupQuotesAdapter();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    AppUtils.dismissProgressDialog(progressDialog);
                }
            } else {
                AppUtils.dismissProgressDialog(progressDialog);
                AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissProgressDialog(progressDialog);
        }
    }

    public void initData() {
        try {
            progressDialog = AppUtils.createProgressDialog(this);
            hasNetwork = AppUtils.isNetworkAvailable(this);

            // loadAds also checks AdHelper.adsEnabled, so both flags must allow ads for a banner
            // to load.
            if (!MainActivity.isAdFree) {
                loadAds();
            }

            database = FirebaseDatabase.getInstance();
            analytics = FirebaseAnalytics.getInstance(this);

            // Both the favourites store and the one-time full-screen toast flag come from this
            // shared PreferenceStore instance.
            prefs = PreferenceStore.getInstance(getApplicationContext());
            fullScreenToastShown = prefs.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", false);
            // Clears the shared list so rows from an earlier screen can't be indexed before this
            // screen's quotes are loaded.
            MainActivity.pictureQuotes = new ArrayList<>();
            quotes = new ArrayList<>();

            Intent intent = getIntent();
            // If the extra is missing, mainCategory is null and the equals checks in setupToolbar
            // throw, which their catch turns into the error toast.
            mainCategory = intent.getStringExtra("MAIN_CATEGORY_NAME");
        } catch (Exception e) {
            AppUtils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            AppUtils.logException(e);
        }
    }

    public void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.allquoteimages_toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text));
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.handleClickFeedback(AllQuotesImagesActivity.this);
                    onBackPressed();
                }
            });

            emptyLayout = findViewById(R.id.empty_allquoteimages_layout_id);

            // The category string both chooses the load path and serves as the toolbar title; only
            // FAVOURITES is swapped for a string resource. Any other value loads nothing and the
            // dialog stays open.
            String toolBarTitle = mainCategory;
            if(toolBarTitle.equals("Picture Quotes") ||
                    toolBarTitle.equals("Latest Quotes") ||
                    toolBarTitle.equals("Random Quotes")){
                loadQuotes();
            } else if (toolBarTitle.equals("FAVOURITES")) {
                toolBarTitle = getResources().getString(R.string.activity_fav_pic_quotes_header);
                loadFavouriteQuotes();
            }
            toolbar.setTitle(toolBarTitle);
        } catch (Exception e) {
            AppUtils.dismissProgressDialog(progressDialog);
            AppUtils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            AppUtils.logException(e);
        }
    }

    /**
     * Builds the banner only when AdHelper.adsEnabled is set, and keeps the AdView in a field so
     * onPause and onResume can pause and resume it.
     */
    public void loadAds() {
        try {
            if (AdHelper.adsEnabled) {
                adContainer = findViewById(R.id.adView_allquoteimages_list);
                adView = new AdView(this);
                AdHelper.loadBannerAd(this, adContainer, adView);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private void loadQuotes() {
        try {
            AppUtils.log("getQuotesList+++ ");
            // A non-empty session copy is used without touching the network; it is the JSON that
            // setQuoteImagesData stored on an earlier successful load.
            if (MainActivity.quoteImagesJson != null && !MainActivity.quoteImagesJson.isEmpty()) {
                AppUtils.log("getQuotesListFirebase SESSION_COPY+++++");
                setQuoteImagesData();
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "FIREBASE_DB", "SESSION_COPY");
            } else {
                if (hasNetwork) {
                    AppUtils.log("getQuotesListFirebase FIREBASE_DB+++++");
                    delayMillis = 1500;

                    // Get the string value from ImageUtils.quoteSetNames
                    String setString = ImageUtils.quoteSetNames;

                    // Split the string into a list using the delimiter
                    List<String> setNameList = Arrays.asList(setString.split(",", -1));

                    // Shuffle to random
                    Collections.shuffle(setNameList);

                    // Default set name
                    String setName = "quotes";

                    // Get the first item from the shuffled list
                    if (setNameList.size() > 0) {
                        // Trimming lets entries such as "a, b" name the node b rather than " b".
                        setName = setNameList.get(0).trim();
                    }

                    // Logs
                    AppUtils.log("setString: " + setString);
                    AppUtils.log("setName: " + setName);

                    if (setName == null || setName.isEmpty()) {
                        AppUtils.log("getQuotesListFirebase CCC+++++");
                        AppUtils.dismissProgressDialog(progressDialog);
                        AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                        return;
                    }

                    // The chosen set name is used as the root path of the Realtime Database
                    // reference.
                    databaseRef = database.getReference(setName);
                    // A single-value listener fetches the node once and is not kept for later
                    // changes.
                    databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onCancelled(DatabaseError error) {
                            // A cancelled read falls back to setQuoteImagesData with quotes still
                            // empty, which loads the cached preferences JSON.
                            setQuoteImagesData();
                        }

                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            // Each child becomes one Quote, its favourite flag is set from the
                            // preferences store, and one analytics event is logged per child.
                            for (DataSnapshot child : snapshot.getChildren()) {
                                Quote quote = child.getValue(Quote.class);
                                quote.setFavourite(prefs.isFavourite(quote) ? "1" : "0");
                                quotes.add(quote);
                                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "FIREBASE_DB", "FIREBASE_DB");
                            }
                            // An empty node also ends in the preferences fallback, because quotes
                            // is still empty when setQuoteImagesData runs.
                            setQuoteImagesData();
                        }
                    });
                } else {
                    AppUtils.log("getQuotesListFirebase CCC+++++");
                    AppUtils.dismissProgressDialog(progressDialog);
                    AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Toggles the in-memory flag of the entry at position in MainActivity.pictureQuotes, shows a
     * toast, and updates the icon and favourites store only when an ImageView is given.
     */
    public void setQuoteFavourite(int position, @Nullable ImageView imgFavourite) {
        try {
            AppUtils.log("setQuoteFavourite: " + position);
            String isFavourite = "0";

            // An out-of-range position makes get throw, and the catch shows the error toast.
            if (MainActivity.pictureQuotes != null && MainActivity.pictureQuotes.get(position) != null) {
                @Nullable Quote quoteImage = (Quote) MainActivity.pictureQuotes.get(position);
                if (quoteImage != null) {
                    AppUtils.log("quoteImage: " + quoteImage.toString());
                    // Only an exact "0" becomes "1"; "1" or any other value becomes "0".
                    isFavourite = quoteImage.getFavourite().equals("0") ? "1" : "0";
                    ((Quote) MainActivity.pictureQuotes.get(position)).setFavourite(isFavourite);

                    String msg = isFavourite.equals("1") ?
                            getString(R.string.add_to_fav_toast) : getString(R.string.remove_to_fav_toast);

                    AppUtils.showToast(this, msg, Toast.LENGTH_SHORT);

                    if (imgFavourite != null) {
                        if (isFavourite.equals("1")) {
                            imgFavourite.setImageResource(R.drawable.ic_favourite_on);
                            // The favourites store receives selectedQuote, the clicked row's
                            // object, while the toggle above changes the list entry found by id.
                            prefs.addFavourite(this, selectedQuote);
                            AppUtils.showEngagementPrompt(this, prefs, progressDialog, analytics);
                        } else {
                            imgFavourite.setImageResource(R.drawable.ic_favourite_off);
                            prefs.removeFavourite(this, selectedQuote);
                        }
                    }
                }
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            AppUtils.logException(e);
            AppUtils.dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Shares only with a network and a non-null quote. pendingShare is set only when
     * ImageUtils.checkPermissions passes; otherwise request code 111 brings the retry.
     */
    private void shareQuoteImage(@Nullable Quote quoteImage) {
        try {
            if (hasNetwork) {
                if (quoteImage == null)
                    return;

                if (ImageUtils.checkPermissions(this, 111, storagePermissions)) {
                    ImageUtils.shareImage(this, quoteImage.getP(),progressDialog);
                    pendingShare = true;
                }
            } else {
                AppUtils.dismissProgressDialog(progressDialog);
                AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            AppUtils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            AppUtils.logException(e);
        }
    }

    /**
     * Downloads need both storage permissions; a missing one triggers a request with code 222 and
     * the download is retried from onRequestPermissionsResult.
     */
    private void downloadQuoteImage(@Nullable Quote quoteImage) {
        try {
            if (hasNetwork) {
                if (quoteImage == null)
                    return;

                //if permission present then save otherwise request for permission
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(AllQuotesImagesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {

                    // Increase the downloading clicks count
                    AdHelper.downloadClickCount++;
                    // Each permitted download raises the shared click count, and AdHelper.isAdTurn
                    // decides from it whether this download counts as an ad turn.
                    boolean isAdTurn = hasNetwork && AdHelper.downloadAdsEnabled && AdHelper.isAdTurn(AdHelper.downloadClickCount);

                    // The fourth argument is the inverse of isAdTurn, so ImageUtils.downloadImage
                    // receives false exactly when this click is an ad turn.
                    ImageUtils.downloadImage(this, quoteImage.getP(), false, !isAdTurn,progressDialog);
                } else {
                    ActivityCompat.requestPermissions(AllQuotesImagesActivity.this, storagePermissions, 222);
                }

            } else {
                AppUtils.dismissProgressDialog(progressDialog);
                AppUtils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * With loaded quotes, shows them and saves their JSON; with none, rebuilds the list from the
     * JSON cached in preferences under KEY_QUOTE_IMAGES_DATA.
     */
    public void setQuoteImagesData() {
        try {
            if (quotes != null && quotes.size() > 0) {
                AppUtils.log("setQuoteImagesData AAAA: " + quotes.size());
                setupQuotesAdapter();

                // This serializes MainActivity.pictureQuotes, so it has to run after
                // setupQuotesAdapter has refilled it. Otherwise the empty list from initData would
                // be stored. The same string goes into prefs and the session field that loadQuotes
                // checks.
                String quoteImagesJson = new Gson().toJson(MainActivity.pictureQuotes);
                prefs.putString("KEY_QUOTE_IMAGES_DATA", quoteImagesJson);
                MainActivity.quoteImagesJson = quoteImagesJson;
            } else {
                AppUtils.log("setQuoteImagesData BBBB+++++");

                String quoteImagesJson = prefs.getString("KEY_QUOTE_IMAGES_DATA", null);
                // Arrays.asList gives a fixed-size list, which setupQuotesAdapter can still
                // shuffle because shuffling only swaps elements.
                quotes = Arrays.asList(new Gson().fromJson(quoteImagesJson, Quote[].class));

                setupQuotesAdapter();
                AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "FIREBASE_DB", "SHARED_PREFS");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissProgressDialog(progressDialog);
            AppUtils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
        }
    }

    // For Full Screen
    public int findPositionById(int id) {
        // Returns the index of the first entry whose id matches, for example 1 for id 3 in ids [7,
        // 3, 9]. No match or an exception returns 0, the first row.
        int foundIndex = 0;
        try {
            int index = 0;
            int n = MainActivity.pictureQuotes.size();
            for (index = 0; index < n; index++) {
                if (((Quote) MainActivity.pictureQuotes.get(index)).getId() == id) {
                    foundIndex = index;
                    break;
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return foundIndex;
    }

    /**
     * Shuffles the loaded quotes, publishes them as MainActivity.pictureQuotes, binds a fresh
     * adapter, and schedules the progress dialog to close.
     */
    public void setupQuotesAdapter() {
        try {
            AppUtils.log("setQuotesAdapter+++ ");
            // With an empty list the RecyclerView is left alone, yet the delayed close below still
            // runs.
            if (quotes.size() > 0) {
                Collections.shuffle(quotes);
                // Everything after this indexes MainActivity.pictureQuotes, not quotes: the adapter,
                // findPositionById, setQuoteFavourite and the detail screen's STORY_POS. The
                // shuffle runs first so the copy keeps the shuffled order.
                MainActivity.pictureQuotes = new ArrayList<>(quotes);
                RecyclerView recyclerView = findViewById(R.id.recycler_allquoteimages_list_view);
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);

                QuotesAdapter quotesAdapter = new QuotesAdapter(this, MainActivity.pictureQuotes);
                recyclerView.setAdapter(quotesAdapter);
                quotesAdapter.setOnItemClickListener(new QuoteClickListener() {
                    @Override
                    public void onItemClick(View view, int clickPosition, Object objectData) {
                        AppUtils.log("Click Position+++++++: " + clickPosition);
                        String value = "";
                        pendingShare = false;
                        AppUtils.handleClickFeedback(AllQuotesImagesActivity.this);

                        // The adapter passes the row's Quote, and its id is mapped back to an
                        // index in the shared list.
                        selectedQuote = (Quote) objectData;
                        int currentPos = findPositionById(selectedQuote.getId()); // For Full Screen

                        if (view.getId() == R.id.bookmark_layout) {
                            // findViewHolderForAdapterPosition returns null when the row isn't
                            // laid out; the NullPointerException then ends in the catch of the
                            // surrounding try.
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(clickPosition);
                            ImageView bookmarked = viewHolder.itemView.findViewById(R.id.detail_row_image_favourite);
                            setQuoteFavourite(currentPos, bookmarked);

                            AdHelper.registerClick();
                            // The interstitial is skipped when engagement prompts are enabled,
                            // because setQuoteFavourite may already show one when a favourite is
                            // added.
                            if (!MainActivity.engagementPromptEnabled)
                                AdHelper.showInterstitialAd(AllQuotesImagesActivity.this, false);
                            value = "PIC_FAVOURITE";
                        } else if (view.getId() == R.id.share_layout) {
                            shareQuoteImage(selectedQuote);
                            AdHelper.registerClick();
                            value = "PIC_SHARE";
                        } else if (view.getId() == R.id.download_layout) {
                            downloadQuoteImage(selectedQuote);
                            AdHelper.registerClick();
                            value = "PIC_DOWNLOAD";
                        } else {
                            // Any other view in the row opens the detail screen at the index in
                            // MainActivity.pictureQuotes, so the detail screen must read the same
                            // shared list.
                            if (selectedQuote != null) {
                                Intent intent = new Intent(AllQuotesImagesActivity.this, QuoteImageDetailActivity.class);
                                intent.putExtra("STORY_POS", currentPos);
                                startActivity(intent);
                                AdHelper.registerClick();
                                value = "PIC_OPEN_VIEW";
                            }

                            // Marks the full-screen hint as seen in preferences, but the field
                            // checked by the delayed toast stays false until initData runs again.
                            if (!fullScreenToastShown) {
                                prefs.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
                            }
                        }

                        if (!value.isEmpty()) {
                            AppUtils.logAnalyticsEvent(analytics, logTag, "EVENT", "BOTTOM_BUTTONS", value);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissProgressDialog(progressDialog);
        }

        // Runs even after an exception or an empty list, so the dialog always closes after
        // AppUtils.loadingDelayMillis plus delayMillis.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgressDialog(progressDialog);
                // The hint toast appears only while the flag read at start-up is false and the
                // shared list has rows.
                if (!fullScreenToastShown && MainActivity.pictureQuotes.size() > 0) {
                    AppUtils.showToast(AllQuotesImagesActivity.this, getResources().getString(R.string.fullScreen_mode_toast), Toast.LENGTH_LONG);
                }
            }
        }, AppUtils.loadingDelayMillis + delayMillis);
    }

    @Override
    public void onBackPressed() {
        try {
            // With ads on, leaving is left to AdHelper.showInterstitialAd with true; finish runs
            // here only when ads are off or that call throws.
            if (AdHelper.adsEnabled) {
                AdHelper.registerClick();
                AdHelper.showInterstitialAd(this, true);
            } else
                finish();
        } catch (Exception e) {
            finish();
            AppUtils.logException(e);
        }
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.log("onResume+++++++: ");
        if (adView != null) {
            adView.resume();
        }
        // A return from a started share shows the engagement prompt once when prompts are enabled;
        // otherwise an interstitial is attempted, including on the first resume.
        if (pendingShare && MainActivity.engagementPromptEnabled) {
            AppUtils.showEngagementPrompt(this, prefs, progressDialog, analytics);
            pendingShare = false;
        } else {
            AdHelper.showInterstitialAd(this, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 111 comes from the share path and 222 from the download path; both retry
        // with selectedQuote.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            AppUtils.log("onRequestPermissionsResult AAA:" + grantResults.length);
            AppUtils.log("onRequestPermissionsResult requestCode:" + requestCode);
            // The retry runs only when every asked permission was granted, as the share and
            // download checks need them all; otherwise it would ask again at once.
            boolean granted = grantResults.length > 0;
            // For example, results [GRANTED, DENIED] leave granted false, and an empty array, as
            // from a cancelled dialog, is false from the start.
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (requestCode == 111) {
                    shareQuoteImage(selectedQuote);
                } else if (requestCode == 222) {
                    downloadQuoteImage(selectedQuote);
                } else
                    AppUtils.log("onRequestPermissionsResult else +++");

            } else {
                AppUtils.log("onRequestPermissionsResult permission is not granted+++");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

}
