// Stand-in for Play In-App Review's ReviewManager under the app's name: Play's own FakeReviewManager,
// whose request and review flow complete at once (there is no Play Store here).
package utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;

public final class ReviewHelper {
    private final ReviewManager manager;

    private ReviewHelper(Context context) {
        manager = new FakeReviewManager(context);
    }

    /** ReviewManagerFactory.create(context). */
    public static ReviewHelper create(Context context) {
        return new ReviewHelper(context);
    }

    /** requestReviewFlow(). */
    public Task<ReviewInfo> requestReview() {
        return manager.requestReviewFlow();
    }

    /** launchReviewFlow(activity, info): Play never tells whether a review was left. */
    public Task<Void> launchReview(Activity activity, ReviewInfo reviewInfo) {
        return manager.launchReviewFlow(activity, reviewInfo);
    }
}
