/*
 * Builds the dashboard and holds the state the session shares. onCreate reads the stored flags and
 * wires every card, button and list entry. It first shows what is available locally: the bundled
 * picture tags, the saved picture and today's quote from the database. When online it also
 * requests consent, stories, tags, today's picture and the latest version name; offline it shows
 * the reload layout and the no-network dialog. Loaded data goes into fields and statics that the
 * listeners and other screens read, and the version result ends in continueAfterAd, which shows at
 * most one prompt.
 */
package com.galnonia.stoicism.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.billingclient.api.BillingClient;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.DailyQuoteModel;
import com.galnonia.stoicism.models.ImageQuoteModel;
import com.galnonia.stoicism.models.Quote;
import com.galnonia.stoicism.models.StoryModel;
import com.galnonia.stoicism.scheduling.ReminderHelper;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.NativeAdHolder;
import app.listeners.ConsentFormCallback;
import app.listeners.DashboardActionListener;
import app.listeners.DashboardClickListener;
import app.listeners.QuoteListLoadCallback;
import app.listeners.RemoveAdsCallback;
import app.listeners.TodayQuoteCallback;
import app.ui.BaseActivity;
import consent.ConsentInformation;
import data.DialogHelper;
import jobs.RepositoryTask;
import query.QuoteItem;
import ui.BackgroundTask;
import utils.AppUtils;
import utils.PreferenceStore;

/**
 * The dashboard: today's text and picture quotes, the picture tags, stories, the reminder, rating,
 * share, update and no-network prompts, the native ad, and one entry per list screen. Its statics
 * carry the lists and flags the other screens share in a session.
 */
public class MainActivity extends BaseActivity {
    /** Page size of the dashboard's stories. */
    public static final int STORIES_PAGE = 5;

    public static ArrayList<Quote> quoteList;
    /** The quotes DetailActivity pages through; empty means "show the STORY_* extras". */
    public static ArrayList<Quote> quotes;
    public static ArrayList<ImageQuoteModel> pictureQuotes;
    public static String quoteImagesJson;
    public static String sessionQuoteImagesJson;
    /** "text@set" entries, comma-separated; the set is the picture set the tag loads. */
    public static String pictureQuoteTags;
    public static ArrayList<StoryModel> articles;
    public static StoryModel currentArticle;
    public static int articleOpenCount;
    public static ArrayList<StoryModel> storyList;
    public static QuoteItem lastVisibleQuote;
    public static String previewQuote;
    public static Bitmap previewBitmap;
    public static String videoJson;
    /** App launches, as counted by the splash screen. */
    public static int openCount;
    /** The user removed the ads (REMOVE_ADS). */
    public static boolean isAdFree;
    /** True until the in-app review flow ran in this session. */
    public static boolean engagementPromptEnabled = true;
    public static View ratingLayout;

    public ConsentInformation consentInformation;
    public PreferenceStore preferences;
    public FirebaseAnalytics firebaseAnalytics;
    public String analyticsScreenName = getClass().getSimpleName();
    public String firstPictureTag;
    public String secondPictureTag;
    /**
     * Filled by TodayQuoteCallback; stays null until the worker returns a quote.
     */
    public DailyQuoteModel todayQuote;
    /**
     * Provides the executor that runs database work; it is closed in onDestroy.
     */
    public DialogHelper repository;
    public Dialog progressDialog;
    public Dialog shareAppDialog;
    public Dialog notificationInfoDialog;
    public Dialog noNetworkDialog;
    public Dialog updateDialog;
    public Dialog purchaseDialog;
    /**
     * Once Allow was tapped in the reminder prompt, continueAfterAd no longer shows that prompt.
     */
    public boolean notificationAllowTapped;
    public NativeAdHolder currentNativeAd;
    public AppCompatImageView dashboardActionIcon;
    public FrameLayout adContainer;
    public View removeAdsButton;
    public View reloadLayout;
    public View notificationSquareLayout;
    public View todayPictureCard;
    public TextView todayQuoteText;
    public TextView todayQuoteAuthor;
    public TextView todayPictureAuthor;
    public LinearLayout storiesLayout;
    public MaterialButton firstTagButton;
    public MaterialButton secondTagButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferences = PreferenceStore.getInstance(getApplicationContext());
        // The raw SharedPreferences are used for reads; writes go through the preferences store.
        SharedPreferences prefs = preferences.preferences;
        repository = new DialogHelper(this);
        ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage(getString(R.string.core_loading));
        // Not cancelable, so the back key can't dismiss it while loading.
        loading.setCancelable(false);
        progressDialog = loading;
        openCount = prefs.getInt("KEY_APP_LAUNCH_COUNT", 0);
        // Read before the views are set up, because removeAdsButton's visibility below depends on
        // it.
        isAdFree = prefs.getBoolean("REMOVE_ADS", false);
        notificationAllowTapped = prefs.getBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP", false);
        AppUtils.prepareReview(this);
        // Reset on every creation so the stories page from the first again; loadOnlineData then
        // fetches page one.
        storyList = null;
        lastVisibleQuote = null;
        // The splash screen hands over false when its start-up work failed: run it here.
        if (!getIntent().getBooleanExtra("KEY_SPLASH_SCREEN_LOADED", false)) {
            // shutdown lets the one queued task finish and then ends the worker thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new BackgroundTask(getApplicationContext(), 4));
            executor.shutdown();
        }

        reloadLayout = findViewById(R.id.reload_layout);
        findViewById(R.id.reload_button).setOnClickListener(new DashboardActionListener(this, 14));
        todayQuoteText = findViewById(R.id.today_quote_text);
        todayQuoteAuthor = findViewById(R.id.today_quote_author);
        findViewById(R.id.today_quote_card).setOnClickListener(new DashboardActionListener(this, 0));
        todayPictureCard = findViewById(R.id.today_picture_card);
        todayPictureAuthor = findViewById(R.id.today_picture_author);
        todayPictureCard.setOnClickListener(new DashboardActionListener(this, 1));
        findViewById(R.id.reminder_icon).setOnClickListener(new DashboardActionListener(this, 6));
        dashboardActionIcon = findViewById(R.id.dashboard_action_icon);
        dashboardActionIcon.setOnClickListener(new DashboardActionListener(this, 2));
        notificationSquareLayout = findViewById(R.id.notification_square_layout);
        findViewById(R.id.notification_allow_button).setOnClickListener(new DashboardActionListener(this, 7));
        ratingLayout = findViewById(R.id.rating_layout);
        findViewById(R.id.rating_not_now_button).setOnClickListener(new DashboardClickListener(this, 0));
        findViewById(R.id.rating_close).setOnClickListener(new DashboardActionListener(this, 11));
        firstTagButton = findViewById(R.id.picture_tag_first);
        secondTagButton = findViewById(R.id.picture_tag_second);
        firstTagButton.setOnClickListener(new DashboardClickListener(this, 1));
        secondTagButton.setOnClickListener(new DashboardClickListener(this, 2));
        adContainer = findViewById(R.id.native_ad_frame);
        storiesLayout = findViewById(R.id.stories_layout);
        // Each tap asks for the page after lastVisibleQuote.
        findViewById(R.id.more_stories_button).setOnClickListener(v -> loadStories());
        removeAdsButton = findViewById(R.id.entry_remove_ads);
        removeAdsButton.setVisibility(isAdFree ? View.GONE : View.VISIBLE);
        removeAdsButton.setOnClickListener(v -> {
            // The loading dialog is created but not shown here; the purchase result goes to
            // RemoveAdsCallback.
            purchaseDialog = AppUtils.createLoadingDialog(this);
            BillingClient.launchPurchase(this, "remove_ads", new RemoveAdsCallback(this));
        });
        // The category screen receives AUTHOR or TOPIC, the list screens receive the list's name,
        // and entries given null get no extra.
        entry(R.id.entry_authors, CategoryListActivity.class, "AUTHOR");
        entry(R.id.entry_topics, CategoryListActivity.class, "TOPIC");
        entry(R.id.entry_favourites, TextQuotesListActivity.class, "Favourites");
        entry(R.id.entry_random, TextQuotesListActivity.class, "Random");
        entry(R.id.entry_short, TextQuotesListActivity.class, "Short Quotes");
        entry(R.id.entry_picture_favourites, PictureQuotesListActivity.class, "Favourites");
        entry(R.id.entry_articles, ArticlesListActivity.class, null);
        entry(R.id.entry_videos, VideoListActivity.class, null);
        entry(R.id.entry_credits, CreditsActivity.class, null);

        // Sharing the app once turns the share icon into the rating icon and brings the rating card.
        boolean shared = prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS", false);
        int icon = shared ? R.drawable.ic_rate_app : R.drawable.ic_share_app;
        dashboardActionIcon.setImageResource(icon);
        // The tag records which drawable is shown, since an ImageView cannot report its resource
        // id.
        dashboardActionIcon.setTag(icon);
        ratingLayout.setVisibility(shared ? View.VISIBLE : View.GONE);
        // The reminder card shows only while no reminder is stored.
        notificationSquareLayout.setVisibility(ReminderHelper.load(this).isEmpty() ? View.VISIBLE : View.GONE);

        // The bundled tag string fills the buttons at once; when online, the tags node replaces
        // it.
        showPictureTags(getString(R.string.dash_picture_quote_tags));
        // Shows the picture saved by an earlier load until a new one arrives.
        showTodayPicture();
        loadTodayQuote();
        // Only a connected start loads the version name; reloadData reloads the rest but not that.
        if (AppUtils.isNetworkAvailable(this)) {
            loadOnlineData();
            loadVersionName();
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
            showNoNetworkDialog();
        }
    }

    /** Reloads what needs the network, or shows the no-network dialog again while offline. */
    public static void reloadData(MainActivity activity, String from) {
        // from names the source of the reload in the analytics event.
        AppUtils.logEvent(activity.firebaseAnalytics, activity.analyticsScreenName, "RELOAD", from);
        if (!AppUtils.isNetworkAvailable(activity)) {
            activity.showNoNetworkDialog();
            return;
        }
        activity.reloadLayout.setVisibility(View.GONE);
        activity.loadOnlineData();
    }

    /** The dashboard's own prompts once no ad stands in front of it: the update, else the reminder dialog. */
    public static void continueAfterAd(MainActivity activity) {
        SharedPreferences prefs = activity.preferences.preferences;
        // "1.0" stands for "never fetched". For example, NEW_VERSION_NAME "2.1" with VERSION_NAME
        // "2.0" shows the update dialog, while equal names, or a new name of "1.0", fall through
        // to the reminder branch.
        String newVersion = prefs.getString("NEW_VERSION_NAME", "1.0");
        if (!newVersion.equals("1.0") && !newVersion.equals(prefs.getString("VERSION_NAME", "1.0"))) {
            // A dialog that is still showing is kept, so repeated calls don't stack copies.
            if (activity.updateDialog == null || !activity.updateDialog.isShowing()) {
                activity.updateDialog = activity.actionDialog(R.string.dash_update_title, R.string.dash_update_message,
                        R.string.dash_update, 15, R.string.dash_later, 16, R.string.dash_close, 17);
                activity.updateDialog.show();
            }
        } else if (!activity.notificationAllowTapped && ReminderHelper.load(activity).isEmpty()) {
            if (activity.notificationInfoDialog == null || !activity.notificationInfoDialog.isShowing()) {
                activity.notificationInfoDialog = activity.actionDialog(R.string.dash_notification_title, R.string.dash_notification_message,
                        R.string.dash_allow, 8, R.string.cancel, 9, R.string.dash_close, 10);
                activity.notificationInfoDialog.show();
            }
        }
    }

    /**
     * Shows the no-network dialog unless one is already showing, so repeated offline reloads don't
     * stack copies; a neutral label of 0 leaves only the try-again and close buttons.
     */
    public void showNoNetworkDialog() {
        if (noNetworkDialog == null || !noNetworkDialog.isShowing()) {
            noNetworkDialog = actionDialog(R.string.internet_is_out_of_order, R.string.no_network_msg,
                    R.string.dash_try_again, 12, R.string.dash_close, 13, 0, 0);
            noNetworkDialog.show();
        }
    }

    /** Loads the dashboard's native ad into native_ad_frame, unless the ads were removed. */
    public void loadAds() {
        if (isAdFree) return;
        // One native ad is requested, and its result goes to RemoveAdsCallback.
        new AdLoader.Builder(this, getString(R.string.dash_native_ad_unit))
                .forNativeAd(new RemoveAdsCallback(this)).build()
                .loadAds(new AdRequest.Builder().build(), 1);
    }

    /** Stores the daily reminder (9:00) unless one exists; ReminderHelper schedules ScheduledWorker for it. */
    public void enableNotifications() {
        if (ReminderHelper.load(this).isEmpty()) {
            ReminderHelper.addReminder(this, 9, 0);
        }
        // The card is hidden even when a reminder already existed.
        notificationSquareLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either request code counts. Only the first permission's result is checked, and a denial
        // or an empty result from a cancelled request leaves everything as it was.
        if ((requestCode == 111 || requestCode == 222) && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableNotifications();
        }
    }

    /** Shows todayQuote in its card. */
    public void showTodayQuote() {
        // A missing quote or missing text leaves the card as it was.
        if (todayQuote != null && todayQuote.getDescription() != null) {
            // For example, "Be calm" is shown as “Be calm”.
            todayQuoteText.setText("“" + todayQuote.getDescription() + "”");
            todayQuoteAuthor.setText(todayQuote.getAuthor());
        }
    }

    /** Shows storyList, one row per story, after each page QuoteListLoadCallback appended. */
    public void showStories() {
        // The rows are cleared and rebuilt from the whole list, so appended pages don't duplicate
        // rows; storyList must not be null here.
        storiesLayout.removeAllViews();
        for (StoryModel story : storyList) {
            TextView row = new TextView(this);
            row.setPadding(0, 12, 0, 12);
            row.setText(story.getHeader() + "\n" + story.getBody());
            storiesLayout.addView(row);
        }
    }

    @Override
    public void onDestroy() {
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
        }
        // Closed after the native ad is released and before super.onDestroy.
        repository.close();
        super.onDestroy();
    }

    private void loadTodayQuote() {
        // Type 1 only refreshes the card; the read runs on the repository's executor, and the
        // callback reposts to the main thread.
        repository.executor.submit(new RepositoryTask(repository, 18, new TodayQuoteCallback(this, 1)));
    }

    private void loadOnlineData() {
        consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(this, new ConsentFormCallback(this)::onConsentInfoUpdated);
        // A list already loaded in this activity is not fetched again, so a reload does not repeat
        // page one.
        if (storyList == null) {
            loadStories();
        }
        FirebaseDatabase.getInstance().getReference("tags").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Today's picture loads only after the tags, since it reads firstPictureTag, which
                // showPictureTags sets.
                showPictureTags(snapshot.getValue(String.class));
                loadTodayPicture();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                AppUtils.log("RTDB: " + error);
            }
        });
    }

    /** Stores the latest version name (node version_name) as NEW_VERSION_NAME, then runs the dashboard's prompts. */
    private void loadVersionName() {
        FirebaseDatabase.getInstance().getReference("version_name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                preferences.putString("NEW_VERSION_NAME", snapshot.getValue(String.class));
                // The prompts run on both outcomes, so a failed read still reaches the reminder
                // prompt.
                continueAfterAd(MainActivity.this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                AppUtils.log("RTDB: " + error);
                continueAfterAd(MainActivity.this);
            }
        });
    }

    /** The next page of stories (the first while none is loaded). */
    private void loadStories() {
        Query query = FirebaseFirestore.getInstance().collection("stories")
                .orderBy("id", Query.Direction.ASCENDING).limit(STORIES_PAGE);
        if (lastVisibleQuote != null) {
            // Continues after the last shown document; null means start from the first.
            query = query.startAfter(lastVisibleQuote);
        }
        // A snapshot listener delivers this page and then any later change to the same query.
        query.addSnapshotListener(new QuoteListLoadCallback(this));
    }

    private void showPictureTags(String tags) {
        pictureQuoteTags = tags;
        // For example, "A@x, B@y" gives first "A@x" and second "B@y" after trimming, labels the
        // buttons "A" and "B", and shows the second button; a single "A@x" is reused as the second
        // tag, and that button is hidden.
        String[] entries = tags.split(",");
        firstPictureTag = entries[0].trim();
        secondPictureTag = entries.length > 1 ? entries[1].trim() : firstPictureTag;
        firstTagButton.setText(firstPictureTag.split("@")[0]);
        secondTagButton.setText(secondPictureTag.split("@")[0]);
        secondTagButton.setVisibility(entries.length > 1 ? View.VISIBLE : View.GONE);
    }

    /** Picks today's picture of the first tag's set (the day number picks it) and saves it as IMAGE_*. */
    private void loadTodayPicture() {
        // The part after @, such as "x" for "A@x", names the database node whose children form the
        // set.
        FirebaseDatabase.getInstance().getReference(firstPictureTag.split("@")[1]).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<ImageQuoteModel> set = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    set.add(child.getValue(ImageQuoteModel.class));
                }
                // An empty set keeps the IMAGE_* values saved before.
                if (set.isEmpty()) return;
                // The remainder is always below the set's size, so the pick is a valid index; for
                // example, 7 pictures and a day value of 19000 give 19000 % 7 = 2.
                ImageQuoteModel today = set.get((int) (RepositoryTask.day() % set.size()));
                preferences.putString("IMAGE_ID", String.valueOf(today.getId()));
                preferences.putString("IMAGE_AUTHOR", today.getA());
                preferences.putString("IMAGE_AUTHOR_URL", today.getAu());
                preferences.putString("IMAGE_PATH", today.getP());
                showTodayPicture();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                AppUtils.log("RTDB: " + error);
            }
        });
    }

    /** The picture card shows once a picture quote was saved as IMAGE_*. */
    private void showTodayPicture() {
        SharedPreferences prefs = preferences.preferences;
        // An empty IMAGE_ID means no picture was saved, which hides the card.
        boolean saved = !prefs.getString("IMAGE_ID", "").isEmpty();
        todayPictureAuthor.setText(prefs.getString("IMAGE_AUTHOR", ""));
        todayPictureCard.setVisibility(saved ? View.VISIBLE : View.GONE);
    }

    /** A dashboard entry that opens screen, with MAIN_CATEGORY_NAME when category is set. */
    private void entry(int id, Class<?> screen, String category) {
        findViewById(id).setOnClickListener(v -> {
            Intent intent = new Intent(this, screen);
            if (category != null) {
                intent.putExtra("MAIN_CATEGORY_NAME", category);
            }
            startActivity(intent);
        });
    }

    /** A dialog whose buttons run DashboardActionListener actions (a neutral label 0 means none). */
    private Dialog actionDialog(int title, int message, int positive, int positiveAction,
                                int negative, int negativeAction, int neutral, int neutralAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(positive, null).setNegativeButton(negative, null);
        if (neutral != 0) {
            builder.setNeutralButton(neutral, null);
        }
        AlertDialog dialog = builder.create();
        // The buttons exist only once the dialog is shown. A click listener set on a button
        // replaces the dialog's automatic dismissal, so each DashboardActionListener action
        // decides whether the dialog closes.
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DashboardActionListener(this, positiveAction));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DashboardActionListener(this, negativeAction));
            if (neutral != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DashboardActionListener(this, neutralAction));
            }
        });
        return dialog;
    }
}
