/*
 * Handles three dashboard taps, chosen by the actionId given at construction. Id 0 hides the
 * static rating card, id 1 opens the picture quote list filtered by the activity's first picture
 * tag, and any other value opens it with the second tag. Each branch logs its own analytics event.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;

import utils.AppUtils;

public final class DashboardClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    public DashboardClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity a = activity;
        if (actionId == 0) { // RATE_DASH_NOT_NOW
            AppUtils.tapFeedback(a);
            // GONE, so the card also gives up its layout space instead of only turning invisible.
            MainActivity.ratingLayout.setVisibility(View.GONE);
            AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "RATING_TAP", "DASH_NOT_NOW");
        } else if (actionId == 1) { // PIC_SEE_ALL1
            // Both list intents send the same category name and differ only in which tag field of
            // the activity they read. That field is read at tap time, so a tag changed after the
            // listener was made is still picked up.
            Intent intent = new Intent(a, PictureQuotesListActivity.class);
            intent.putExtra("MAIN_CATEGORY_NAME", "Picture Quotes");
            intent.putExtra("SELECTED_TAG", a.firstPictureTag);
            a.startActivity(intent);

            AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "PIC_SEE_ALL1");
        } else {
            Intent intent = new Intent(a, PictureQuotesListActivity.class);
            intent.putExtra("MAIN_CATEGORY_NAME", "Picture Quotes");
            intent.putExtra("SELECTED_TAG", a.secondPictureTag);
            a.startActivity(intent);
            AppUtils.logEvent(a.firebaseAnalytics, a.analyticsScreenName, "DASHBOARD", "PIC_SEE_ALL2");
        }
    }
}
