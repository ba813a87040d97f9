// Stand-in for a Realtime Database reference under the app's name: delivers a node to a SnapshotListener.
package data;

import com.google.firebase.database.DatabaseReference;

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
        read(node -> listener.onSnapshot(new Snapshot(this, node)), error -> listener.onCancelled(new ReadError(error)));
    }
}
