/*
 * Handles every tap on the main dashboard and on the dialogs it opens, using one class for all of
 * them: the actionId fixed at construction picks one branch of onClick. Branches open the detail,
 * picture, notification and picture-list screens, build the share-app dialog and wire its buttons
 * to new instances of this class, ask for notification permission, retry loads and handle the
 * update prompt. State is read from and written to the MainActivity instance, its preferences,
 * static MainActivity fields and AdHelper's static counters. Most branches end by logging an
 * analytics event with the activity's screen name.
 */
package app.listeners;

import data.DialogHelper;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.DetailActivity;
import com.galnonia.stoicism.activities.DetailQuoteImageActivity;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.NotificationListActivity;
import com.galnonia.stoicism.models.DailyQuoteModel;
import com.galnonia.stoicism.models.ImageQuoteModel;

import jobs.RepositoryTask;
import permissions.PermissionRequester;
import tasks.DelayedAction;
import utils.AdHelper;
import utils.AppUtils;

import java.util.ArrayList;

public final class DashboardActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 16 have their own case, and every other value falls
     * through to the default branch, which closes the update dialog.
     */
    public final int actionId;
    public final MainActivity activity;

    public DashboardActionListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity a = activity;
        switch (actionId) {
            case 0: { // TODAYS_TEXT_QUOTE_TAP
                AppUtils.tapFeedback(a);
                try {
                    if (MainActivity.quotes != null) {
                        MainActivity.quotes = new ArrayList<>();
                    }
                    DailyQuoteModel todayQuote = a.todayQuote;
                    // The detail screen opens directly only when today's quote is loaded and has a
                    // non-empty description. The id becomes a String by concatenation, so STORY_ID
                    // is sent as text, and STORY_POS is always 0.
                    if (todayQuote != null && todayQuote.getDescription() != null && !a.todayQuote.getDescription().isEmpty()) {
                        String storyId = "" + a.todayQuote.getId();
                        String description = a.todayQuote.getDescription();
                        String author = a.todayQuote.getAuthor();
                        String read = a.todayQuote.getRead();
                        String favourite = a.todayQuote.getFavourite();
                        Intent intent = new Intent(a, DetailActivity.class);
                        intent.putExtra("STORY_POS", 0);
                        intent.putExtra("STORY_DESCRIPTION", description);
                        intent.putExtra("STORY_AUTHOR", author);
                        intent.putExtra("STORY_ID", storyId);
                        intent.putExtra("STORY_READ", read);
                        intent.putExtra("STORY_FAVOURITE", favourite);
                        a.startActivity(intent);
                    } else {
                        // Today's quote is not loaded yet: fetch it in the background.
                        a.progressDialog.show();
                        // Otherwise the repository runs a RepositoryTask with code 18 on its
                        // executor and reports to a TodayQuoteCallback. The progress dialog stays
                        // shown until something else closes it.
                        DialogHelper repository = a.repository;
                        TodayQuoteCallback callback = new TodayQuoteCallback(a, 0);
                        RepositoryTask task = new RepositoryTask(repository, 18, callback);
                        repository.executor.submit(task);
                        // The no-argument Handler binds to the current thread's Looper, here the
                        // main thread because clicks arrive there. DelayedMainRunnable with code 3
                        // runs there about 500 ms later, whether or not the fetch has finished.
                        new Handler().postDelayed(new DelayedMainRunnable(a, 3), 500L);
                    }
                } catch (Exception e) {
                    // Any exception while reading the quote or starting the fetch is logged and
                    // swallowed, and the code below still runs.
                    AppUtils.logException(e);
                }
                // The other branches call countTap, but this one sets the tap counter straight to
                // the threshold, and only while interstitials are enabled.
                if (AdHelper.interstitialEnabled) {
                    AdHelper.tapCount = (int) AdHelper.tapThreshold;
                }
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "TODAYS_TEXT_QUOTE_TAP");
                break;
            }
            case 1: // PIC_QUOTE_ACTION
                AppUtils.tapFeedback(a);
                // The picture entry is rebuilt from four values saved in preferences. Each one
                // falls back to an empty string when it is missing.
                String preImgId = a.preferences.sharedPreferences.getString("IMAGE_ID", "");
                String preImgAuthor = a.preferences.sharedPreferences.getString("IMAGE_AUTHOR", "");
                String preImgAuthorUrl = a.preferences.sharedPreferences.getString("IMAGE_AUTHOR_URL", "");
                String preImgPath = a.preferences.sharedPreferences.getString("IMAGE_PATH", "");
                // pictureQuotes is replaced by a fresh list holding only this entry, so position 0
                // in the intent below points at it. Any earlier list is dropped.
                MainActivity.pictureQuotes = new ArrayList<>();
                ImageQuoteModel imgDTO = new ImageQuoteModel();
                // IMAGE_ID must hold a decimal integer. Otherwise parseInt throws
                // NumberFormatException, and because this branch has no try block, the picture
                // screen is not opened.
                imgDTO.setId(Integer.parseInt(preImgId));
                imgDTO.setP(preImgPath);
                imgDTO.setA(preImgAuthor);
                imgDTO.setAu(preImgAuthorUrl);
                imgDTO.setFavourite("0");
                MainActivity.pictureQuotes.add(imgDTO);
                String serveUrl = AppUtils.getServeUrl("");

                Intent intent = new Intent(a, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", 0);
                intent.putExtra("IS_FROM_NOTIFICATION", true);
                intent.putExtra("SERVE_URL", serveUrl);
                a.startActivity(intent);
                AdHelper.countTap();
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "TODAYS_PIC_QUOTE");
                break;
            case 2: // RATING_TAP or SHARE_APP_TAP
                AppUtils.tapFeedback(a);
                // The icon's tag must be an Integer holding a drawable id, and the cast unboxes
                // it. A tag that matches neither the rate nor the share drawable only counts the
                // tap.
                int id = (int) a.dashboardActionIcon.getTag();
                if (id == R.drawable.ic_rate_app) {
                    AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "RATING_TAP");
                    AppUtils.showRatingDialog(a, a.preferences, a.progressDialog, a.firebaseAnalytics);
                } else if (id == R.drawable.ic_share_app) {
                    try {
                        // Each tap on the share icon builds a new Dialog and stores it in
                        // shareAppDialog, so cases 4 and 5 dismiss the one shown last.
                        a.shareAppDialog = new Dialog(a, R.style.ShareAppDialog);
                        // Dialog.requestWindowFeature must run before setContentView.
                        a.shareAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        a.shareAppDialog.setCancelable(false);
                        a.shareAppDialog.setContentView(R.layout.dialog_share_app);
                        a.shareAppDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        a.shareAppDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
                        final AppCompatImageView closeBtn = a.shareAppDialog.findViewById(R.id.share_app_close);
                        final AppCompatImageView appLogoImg = a.shareAppDialog.findViewById(R.id.share_app_logo);
                        final MaterialButton okayBtn = a.shareAppDialog.findViewById(R.id.share_app_okay);
                        final MaterialButton notNowBtn = a.shareAppDialog.findViewById(R.id.share_app_not_now);

                        // The dialog's buttons reuse this listener with ids 3, 4 and 5. Cases 4
                        // and 5 dismiss the dialog through a.shareAppDialog.
                        okayBtn.setOnClickListener(new DashboardActionListener(a,3));
                        notNowBtn.setOnClickListener(new DashboardActionListener(a,4));
                        closeBtn.setOnClickListener(new DashboardActionListener(a,5));

                        a.shareAppDialog.show();

                        // Starting the animation
                        ObjectAnimator ascentAnimator
                                = ObjectAnimator.ofFloat(
                                appLogoImg,
                                "translationY",
                                -35f);
                        // translationY is in pixels and the negative value moves the logo up, so
                        // it rises 35 pixels over one second, starting 600 ms after the dialog is
                        // shown.
                        ascentAnimator.setDuration(1000);

                        ascentAnimator.setStartDelay(600);
                        ascentAnimator.start();
                    } catch (Exception e) {
                        // If building or showing the dialog fails, the failure is logged and the
                        // SHARE_APP_TAP event below is still sent.
                        AppUtils.logException(e);
                    }
                    AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "SHARE_APP_TAP", "TAP");
                }
                AdHelper.countTap();
                break;
            case 3: // SHARE_APP_TAP > TRUE
                AppUtils.buttonFeedback(a);
                AppUtils.shareApp(a);
                // Both this branch and case 4 store KEY_SHARE_APP_WITH_FRIENDS as true. Case 5,
                // the close icon, leaves it unchanged.
                if (a.preferences != null)
                    a.preferences.putBoolean("KEY_SHARE_APP_WITH_FRIENDS", true);
                // This branch does not dismiss the dialog itself. Instead it posts DelayedAction
                // code 7 with this listener, to run one second later.
                new Handler().postDelayed(new DelayedAction(7, this), 1000);

                AdHelper.countTap();
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "SHARE_APP_TAP", "TRUE");
                break;
            case 4: // SHARE_APP_TAP > NO_THANKS
                AppUtils.buttonFeedback(a);
                // shareAppDialog must already be set by case 2 before this runs, since this button
                // exists only inside that dialog.
                a.shareAppDialog.dismiss();

                if (a.preferences != null)
                    a.preferences.putBoolean("KEY_SHARE_APP_WITH_FRIENDS", true);

                AdHelper.countTap();
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "SHARE_APP_TAP", "NO_THANKS");
                break;
            case 5: // SHARE_APP_TAP > CLOSE ICON CLICK
                AppUtils.buttonFeedback(a);
                a.shareAppDialog.dismiss();
                AdHelper.countTap();
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "SHARE_APP_TAP", "CLOSE");
                break;
            case 6: // REMINDER_ICON_TAP
                AppUtils.buttonFeedback(a);
                // intent reuses the variable declared in case 1. A Java switch shares one scope
                // across its cases, so only the assignment is new here.
                intent = new Intent(a, NotificationListActivity.class);
                a.startActivity(intent);
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "REMINDER_ICON_TAP");
                AdHelper.countTap();
                break;
            case 7: // NOT_SQUARE_LAYOUT_ALLOW_TAP
                AppUtils.tapFeedback(a);

                // POST_NOTIFICATIONS is a runtime permission from API 33 (TIRAMISU) on, so it is
                // requested there. Older versions go straight to enableNotifications.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    PermissionRequester.requestPermissions(a, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111);
                else
                    a.enableNotifications();

                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "NOT_SQUARE_LAYOUT", "ALLOW");

                break;
            case 8: // NOT_DIALOG_ALLOW
                AppUtils.buttonFeedback(a);

                a.notificationInfoDialog.dismiss();

                // Uses the same check as case 7 but request code 222 instead of 111, so the
                // permission result can tell which prompt asked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    PermissionRequester.requestPermissions(a, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 222);
                else
                    a.enableNotifications();

                // Only the allow button records its tap, both in preferences and on the activity.
                // Of the three dialog buttons, only cancel calls countTap.
                a.preferences.putBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP", true);
                a.notificationAllowTapped = true;

                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "NOT_DIALOG_ALLOW");
                break;
            case 9: // NOT_DIALOG_CANCEL
                AppUtils.buttonFeedback(a);

                a.notificationInfoDialog.dismiss();
                AdHelper.countTap();

                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "NOT_DIALOG_CANCEL");
                break;
            case 10: // NOT_DIALOG_CLOSE
                AppUtils.buttonFeedback(a);

                a.notificationInfoDialog.dismiss();

                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "NOT_DIALOG_CLOSE");
                break;
            case 11: // RATE_DASH_CLOSE
                AppUtils.tapFeedback(a);
                MainActivity.ratingLayout.setVisibility(View.GONE);
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "RATING_TAP", "DASH_CLOSE");
                break;
            case 12: // LOAD_AGAIN_ACTION
                // Cases 12 and 14 both call reloadData, with the labels TRY_AGAIN and RETRY. Only
                // case 12 dismisses noNetworkDialog first.
                a.noNetworkDialog.dismiss();
                MainActivity.reloadData(a, "TRY_AGAIN");
                break;
            case 13: // NO_NETWORK_ACTION
                AppUtils.buttonFeedback(a);
                a.noNetworkDialog.dismiss();
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "NO_NETWORK", "CLOSE");
                break;
            case 14: // LOAD_AGAIN_ACTION
                MainActivity.reloadData(a, "RETRY");
                break;
            case 15: // UPDATE_APP > UPDATE
                AppUtils.buttonFeedback(a);

                AppUtils.openPlayStore(a, a.getPackageName());
                // Both this branch and the default branch store the literal "1.0" under
                // NEW_VERSION_NAME. Here the dialog is left to DelayedAction code 9, posted to run
                // a second later.
                a.preferences.putString("NEW_VERSION_NAME", "1.0");
                new Handler().postDelayed(new DelayedAction(9, this), 1000);

                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "UPDATE_APP", "UPDATE");
                break;
            case 16: // UPDATE_LATER
                AppUtils.buttonFeedback(a);
                // Not now only schedules DelayedAction code 10 after 500 ms. Unlike update and
                // close, it writes no preference.
                new Handler().postDelayed(new DelayedAction(10, this), 500);
                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "UPDATE_APP", "NOT_NOW");
                break;
            // Any actionId above 16 or below 0 reaches this branch, not only the close button's.
            default: // NEW_UPDATE_PREV_AVAILABLE_UPDATE_CLOSE
                AppUtils.buttonFeedback(a);

                a.preferences.putString("NEW_VERSION_NAME", "1.0");
                a.updateDialog.dismiss();

                AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "UPDATE_APP", "CLOSE");
        }

    }
}
