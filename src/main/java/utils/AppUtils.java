/*
 * Stateless helpers, apart from the review objects and the image-failure count, called straight
 * from screens. Many methods are thin aliases that delegate to one real implementation:
 * tapFeedback sits behind several click-style names, and logAnalyticsEvent sits behind logEvent,
 * so changing the real method changes every alias. Messages use a Snackbar when a parent view is
 * given and fall back to a Toast. Links try the system intent and show an error toast when nothing
 * can open them.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.StoryModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Static helpers shared by the screens: network, dialogs, messages, analytics, links and URLs. */
public final class AppUtils {
    private static final String TAG = "AppUtils";
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    // Delays (ms) before a loaded screen is revealed and its loading dialog closed.
    public static final long baseDelayMs = 500;
    /**
     * Aliases of baseDelayMs, so changing that one value changes every delay.
     */
    public static final long loadingDelayMillis = baseDelayMs;
    public static final long loadDelay = baseDelayMs;
    public static final long uiDelayMs = baseDelayMs;

    // In-app review, prepared by prepareReview and launched after a saved preview.
    public static ReviewHelper reviewHelper;
    /**
     * Both stay null until prepareReview runs and its request succeeds. A new prepareReview
     * replaces reviewHelper at once but keeps the previous reviewInfo until the new request
     * succeeds.
     */
    public static ReviewInfo reviewInfo;

    // Picture loads that failed in this run; the analytics suffix of the next failure.
    public static int imageLoadFailures = 0;

    private AppUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns false when no network is active; a network that exists but is still connecting
        // also counts as unavailable.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable e) {
        // String.valueOf gives the exception's class and message as the log text, and passing e as
        // well logs the stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logAnalyticsEvent(FirebaseAnalytics analytics, String screen, String param, String event, String value) {
        // Wrapped so that an analytics failure, including a null analytics object, is only logged
        // and never breaks the screen that logged the event.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screen);
            // param names the extra key. logEvent passes "EVENT", so logEvent(a, "Main",
            // "BANNER_AD", "SHARED_BANNER") sends event BANNER_AD with screen_name Main and EVENT
            // SHARED_BANNER.
            bundle.putString(param, value);
            analytics.logEvent(event, bundle);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void logEvent(FirebaseAnalytics analytics, String screen, String event, String value) {
        logAnalyticsEvent(analytics, screen, "EVENT", event, value);
    }

    public static void logAnalyticsEvent(FirebaseAnalytics analytics, String screen, String event, String value) {
        // Resolves through logEvent to the five-argument overload, so the two four-argument
        // methods do not call each other in a loop.
        logEvent(analytics, screen, event, value);
    }

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.core_loading));
        // Not cancelable, so back does not close it; it stays until dismissDialog runs or
        // showLoadingDialog sets cancelable to true.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog createLoadingDialog(Activity activity) {
        return createProgressDialog(activity);
    }

    // Shows dialog (made first when null) and returns it.
    public static Dialog showLoadingDialog(Activity activity, Dialog dialog, boolean cancelable, String message) {
        if (dialog == null) {
            // A created dialog is already showing with the standard loading text, so the isShowing
            // check below skips a second show.
            dialog = createProgressDialog(activity);
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // The try covers dismissing after the dialog's window is gone, such as when its
            // activity has finished; that failure is only logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void hideProgress(View progress) {
        progress.setVisibility(View.GONE);
    }

    // A Snackbar in parent's window, above anchor when anchor is a shown bar; a Toast without parent.
    public static void showSnackbar(int duration, View parent, View anchor, String text) {
        if (parent == null) {
            // With no parent, the anchor supplies the context, so anchor must then be non-null;
            // duration is ignored and the Toast is always short.
            showToast(anchor.getContext(), text, Toast.LENGTH_SHORT);
            return;
        }
        Snackbar snackbar = Snackbar.make(parent, text, duration);
        // Anchors only to a visible bar shorter than half the parent. With a 2000 px parent, a 168
        // px bottom bar is used, while a 1200 px panel is not and the Snackbar keeps its default
        // place.
        if (anchor != null && anchor.isShown() && anchor.getHeight() < parent.getHeight() / 2) {
            snackbar.setAnchorView(anchor);
        }
        snackbar.show();
    }

    public static void showMessage(int duration, View parent, View anchor, String text) {
        showSnackbar(duration, parent, anchor, text);
    }

    public static void showMessage(int duration, Context context, View parent, String text) {
        // duration applies only on the Snackbar path; the Toast is always short.
        if (parent == null) {
            showToast(context, text, Toast.LENGTH_SHORT);
        } else {
            showSnackbar(duration, parent, null, text);
        }
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void onRequestFailed(Context context) {
        showToast(context, context.getString(R.string.core_request_failed), Toast.LENGTH_SHORT);
    }

    // The system click sound (silent when the user turned touch sounds off).
    public static void tapFeedback(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    public static void buttonFeedback(Context context) {
        tapFeedback(context);
    }

    public static void performClick(Context context) {
        tapFeedback(context);
    }

    public static void performTap(Context context) {
        tapFeedback(context);
    }

    public static void onTap(Context context) {
        tapFeedback(context);
    }

    public static void onSelect(Context context) {
        tapFeedback(context);
    }

    public static void handleClickFeedback(Context context) {
        tapFeedback(context);
    }

    public static void prepareForNavigation(Context context) {
        tapFeedback(context);
    }

    public static void prepareNavigation(Context context) {
        prepareForNavigation(context);
    }

    public static void animateClick(Context context, View view) {
        // Shrinks the view to 94% over 80 ms, then the end action springs it back to full size
        // over another 80 ms, 160 ms in all.
        view.animate().scaleX(0.94f).scaleY(0.94f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80).start()).start();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URL, the failure becomes a log entry and a short
            // error toast instead of a crash.
            logException(e);
            showToast(context, context.getString(R.string.error_msg), Toast.LENGTH_SHORT);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void openPlayStore(Context context, String packageName) {
        try {
            // Tries the store app's market link first; on devices with no app for it, falls back
            // to the web page through openUrl.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, PLAY_STORE_URL + packageName);
        }
    }

    public static void shareApp(Activity activity) {
        // The shared text is core_share_app_text with the store web address for this package
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.core_share_app_text, PLAY_STORE_URL + activity.getPackageName()));
        // The chooser asks the user for the target app each time, even when a default is set.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    // Asks for a rating; "rate now" opens the in-app review when one is prepared, else the store page.
    public static void showRatingDialog(Activity activity, PreferenceStore prefs, Dialog progressDialog, FirebaseAnalytics analytics) {
        // Closes any loading dialog first so it does not stay open behind the prompt.
        dismissDialog(progressDialog);
        // The review request finishes asynchronously; if no earlier request succeeded, a tap on
        // rate now before this one succeeds opens the store page.
        prepareReview(activity);
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.core_rate_title)
                .setMessage(R.string.core_rate_message)
                .setPositiveButton(R.string.core_rate_now, (dialog, which) -> {
                    logEvent(analytics, "Utils", "RATING_TAP", "RATE_NOW");
                    if (reviewHelper != null && reviewInfo != null) {
                        reviewHelper.launchReview(activity, reviewInfo);
                    } else {
                        openPlayStore(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton(R.string.not_now, (dialog, which) -> logEvent(analytics, "Utils", "RATING_TAP", "NOT_NOW"))
                .show();
    }

    public static void showEngagementPrompt(Activity activity, PreferenceStore prefs, Dialog progressDialog, FirebaseAnalytics analytics) {
        showRatingDialog(activity, prefs, progressDialog, analytics);
    }

    public static void prepareReview(Context context) {
        reviewHelper = ReviewHelper.create(context);
        // Only a successful request stores its result; a failed one leaves reviewInfo as it was.
        reviewHelper.requestReview().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    // The text without HTML tags and entities, line breaks kept, spaces collapsed.
    public static String cleanText(String text) {
        // Order matters: <br> tags become newlines before other tags are stripped. For example,
        // "A<br/>B&nbsp; &amp;  C" becomes "A\nB & C", because runs of spaces collapse to one and
        // spaces beside a newline are dropped.
        return text.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&amp;", "&").replace("&quot;", "\"")
                .replaceAll("[ \\t]+", " ").replaceAll(" ?\n ?", "\n").trim();
    }

    public static String formatText(String text) {
        return cleanText(text);
    }

    // The drawable name of an author's picture: "Marcus Aurelius" gives "marcus_aurelius".
    public static String getImageName(String name) {
        // Each run of other characters, non-ASCII letters included, becomes one underscore, so
        // "Epictetus." gives "epictetus_".
        return name.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
    }

    public static ArrayList<String> getCategories() {
        // Each entry is "name@number", and a new mutable list is built on every call, so callers
        // may change it freely.
        return new ArrayList<>(Arrays.asList("Virtue@1", "Happiness@5", "Wisdom@7", "Time@6",
                "Freedom@9", "Death@2", "Anger@4", "Nature@8"));
    }

    // The tag entries ("text@subtag") of tags, comma separated; just the selected one when tags is empty.
    public static String[] splitTags(String selectedTag, String tags) {
        if (tags == null || tags.trim().isEmpty()) {
            // A null or empty selectedTag gives an empty array, never null.
            return selectedTag == null || selectedTag.isEmpty() ? new String[0] : new String[]{selectedTag};
        }
        // Parts are not trimmed, so "a@1, b@2" yields "a@1" and " b@2" with a leading space; an
        // empty part between two commas is kept as an empty string.
        return tags.split(",");
    }

    // The position in articles of the article with id, or 0 when none has it.
    public static int indexOfId(int id, List<?> articles) {
        for (int i = 0; i < articles.size(); i++) {
            // Every element is cast to StoryModel, so a list holding anything else throws
            // ClassCastException; a missing id returns 0, the same as a match at the first
            // position.
            if (((StoryModel) articles.get(i)).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    // path on the picture server, whose base URL is the system property stoic.image.base.
    public static String getServeUrl(String path) {
        // The property is read on every call, so setting it at run time redirects later URLs; path
        // is appended as given, with no slash added.
        return System.getProperty("stoic.image.base", "http://127.0.0.1:8089/images/") + path;
    }

    public static String getImageUrl(String path) {
        return getServeUrl(path);
    }

    public static void onImageLoadFailed() {
        // Counts for the life of the process; nothing here resets it.
        imageLoadFailures++;
    }

    public static String getErrorSuffix(String prefix) {
        // For prefix "img_" after two failures, this returns "img_2".
        return prefix + imageLoadFailures;
    }
}
