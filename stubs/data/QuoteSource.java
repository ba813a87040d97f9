// Stand-in for a Realtime Database reference under the app's name: delivers a node to a SnapshotListener.
package data;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;

import database.ReadError;
import database.Snapshot;
import database.SnapshotListener;

public final class QuoteSource extends DatabaseReference {
    public QuoteSource(String path) {
        super(path);
    }

    public QuoteSource child(String key) {
        return new QuoteSource(path + "/" + key);
    }

    /** Reads the node now (any thread) and answers on the main thread; a missing node or file cancels. */
    public void addListenerForSingleValueEvent(SnapshotListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JsonElement node = FirebaseDatabase.read(path);
            main.post(() -> listener.onSnapshot(new Snapshot(this, node)));
        } catch (IOException | JsonParseException e) {
            main.post(() -> listener.onCancelled(new ReadError(e.getMessage())));
        }
    }
}
