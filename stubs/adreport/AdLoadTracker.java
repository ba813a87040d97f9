// Stand-in for AdMob's internal load-timing tracker: holds the reporter told of each load.
package adreport;

public final class AdLoadTracker {
    public interface Reporter {
        void onSuccess(int code, long elapsedMs);

        void onFailure(int code, long elapsedMs, Object adapter, Object extras, String message);
    }

    public Reporter reporter;
}
