// Stand-in for a Realtime Database reference: one path of the JSON tree, read once per listener.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;

public class DatabaseReference {
    public final String path;

    public DatabaseReference(String path) {
        this.path = path;
    }

    /** addListenerForSingleValueEvent: reads the node now and answers on the main thread. */
    public void b(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JsonElement node = FirebaseDatabase.read(path);
            main.post(() -> listener.onDataChange(new DataSnapshot(node)));
        } catch (IOException | JsonParseException e) {
            main.post(() -> listener.onCancelled(new DatabaseError(e.getMessage())));
        }
    }
}
