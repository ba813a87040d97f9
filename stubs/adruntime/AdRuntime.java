// Stand-in for AdMob's internal runtime: its error reporter logs locally.
package adruntime;

import android.util.Log;

public final class AdRuntime {
    public static final class ErrorReporter {
        public void report(String where, Throwable error) {
            Log.e("Ads", where, error);
        }
    }

    public static final AdRuntime instance = new AdRuntime();
    public final ErrorReporter errorReporter = new ErrorReporter();
}
