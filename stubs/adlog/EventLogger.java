// Stand-in for AdMob's internal event pinger: logs the event and its parameter locally.
package adlog;

import android.util.Log;
import android.util.Pair;

public final class EventLogger {
    public static void log(Object sink, Object scope, String event, Pair<String, String> param) {
        Log.i("Ads", event + " " + param.first + "=" + param.second);
    }
}
