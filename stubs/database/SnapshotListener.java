// Stand-in for Realtime Database's ValueEventListener under the app's name.
package database;

public interface SnapshotListener {
    void onSnapshot(Snapshot snapshot);

    void onCancelled(ReadError error);
}
