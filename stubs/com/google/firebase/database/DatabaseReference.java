// Stand-in for a Realtime Database reference: one path of the JSON tree, read once per listener.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.function.Consumer;

public class DatabaseReference {
    public final String path;

    public DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the node now and answers on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // A missing node reaches onCancelled here; Realtime Database gives onDataChange a snapshot
        // with a null value instead.
        read(node -> listener.onDataChange(new DataSnapshot(node)), error -> listener.onCancelled(new DatabaseError(error)));
    }

    /** Reads the node now (any thread); hands it, or why it can't be read, to the main thread. */
    protected void read(Consumer<JsonElement> onNode, Consumer<String> onError) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JsonElement node = FirebaseDatabase.read(path);
            main.post(() -> onNode.accept(node));
        } catch (IOException | JsonParseException e) {
            main.post(() -> onError.accept(e.getMessage()));
        }
    }
}
