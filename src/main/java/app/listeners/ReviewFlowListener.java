/*
 * Logs how a completed task ended as a RATING_TAP analytics event under the "Utils" screen name,
 * with REVIEW_DONE for a successful task and REVIEW_FAILED2 for any other outcome.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import utils.AppUtils;
import utils.ReviewHelper;

/**
 * Completion listener of a review task, chosen by kind: 2 logs how the review flow ended.
 */
public final class ReviewFlowListener
implements OnCompleteListener<Void> {
    public final int kind;
    public final FirebaseAnalytics analytics;

    public ReviewFlowListener(ReviewHelper reviewHelper, int kind, FirebaseAnalytics analytics) {
        this.kind = kind;
        this.analytics = analytics;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Only kind 2 acts; any other kind leaves the completed task unlogged.
        switch (this.kind) {
            case 2: {
                AppUtils.logEvent(this.analytics, "Utils", "RATING_TAP", task.isSuccessful() ? "REVIEW_DONE" : "REVIEW_FAILED2");
                return;
            }
        }
    }
}
