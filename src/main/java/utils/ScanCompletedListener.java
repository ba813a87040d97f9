/*
 * The callback runs once per scanned file and only logs; a failed scan gives a null uri, which is
 * logged as "null".
 */
package utils;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/** Logs where the media scanner put a saved picture. */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScanner", "Scanned " + path + " -> " + uri);
    }
}
