/*
 * Runs rating and reveal steps for QuotePreviewActivity, chosen by type. Type 0 launches the
 * in-app review flow through the helper and review info cached on AppUtils. Any other type makes
 * previewLayout visible and closes the progress dialog.
 */
package app.listeners;

import android.view.View;

import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.QuotePreviewActivity;

import utils.AppUtils;
import utils.ReviewHelper;

public final class QuotePreviewRatingRunnable
implements Runnable {
    public final int type;
    public final QuotePreviewActivity activity;

    public QuotePreviewRatingRunnable(QuotePreviewActivity quotePreviewActivity, int type) {
        this.type = type;
        this.activity = quotePreviewActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                QuotePreviewActivity quotePreviewActivity = this.activity;
                quotePreviewActivity.previewLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(quotePreviewActivity.progressDialog);
                return;
            }
            case 0: 
        }
        QuotePreviewActivity quotePreviewActivity = this.activity;
        QuotePreviewActivity thisActivity = quotePreviewActivity.thisActivity;
        ReviewHelper reviewHelper = quotePreviewActivity.reviewHelper;
        FirebaseAnalytics analytics = quotePreviewActivity.analytics;
        try {
            ReviewHelper appReviewHelper = AppUtils.reviewHelper;
            ReviewInfo reviewInfo;
            // The review launches only if both AppUtils.reviewHelper and AppUtils.reviewInfo are
            // set; otherwise a REVIEW_FAILED1 event is logged. Completion goes to a
            // ReviewFlowListener of type 2, built with the activity's own reviewHelper and
            // analytics.
            if (appReviewHelper != null && (reviewInfo = AppUtils.reviewInfo) != null) {
                appReviewHelper.launchReview(thisActivity, reviewInfo).addOnCompleteListener(new ReviewFlowListener(reviewHelper, 2, analytics));
            } else {
                AppUtils.logEvent(analytics, "Utils", "RATING_TAP", "REVIEW_FAILED1");
            }
            // The engagement prompt is turned off whether or not the review launched, but not when
            // an exception was thrown above.
            MainActivity.engagementPromptEnabled = false;
        }
        catch (Exception exception) {
            AppUtils.logException(exception);
        }
    }
}
