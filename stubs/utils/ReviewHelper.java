// Stand-in for Play In-App Review's ReviewManager: every request and review flow completes at once.
package utils;

import android.app.Activity;
import android.content.Context;

import a3.i_2;

public final class ReviewHelper {
    /** ReviewManagerFactory.create(context). */
    public static ReviewHelper create(Context context) {
        return new ReviewHelper();
    }

    /** requestReviewFlow(): a finished Task whose result is an E3.a_2 (ReviewInfo). */
    public i_2 requestReview() {
        return new i_2(new E3.a_2(), null);
    }

    /** launchReviewFlow(activity, info): the flow ends at once (Play never tells whether a review was left). */
    public i_2 launchReview(Activity activity, E3.a_2 reviewInfo) {
        return new i_2(null, null);
    }
}
