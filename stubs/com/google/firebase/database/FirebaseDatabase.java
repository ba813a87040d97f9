// Stand-in for Firebase Realtime Database: the tree comes from the JSON file named by the system
// property stoic.rtdb.file (default stubs/data/realtime-database.json), read afresh on every load.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The node at a slash-separated path; FileNotFoundException when the file or the node is missing. */
    public static JsonElement read(String path) throws IOException {
        String file = System.getProperty("stoic.rtdb.file", "stubs/data/realtime-database.json");
        JsonElement node;
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            node = JsonParser.parseReader(reader);
        }
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            // A JSON array can't be entered by index here, while Realtime Database resolves
            // numeric keys such as 0 within stored arrays.
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null || node.isJsonNull()) throw new FileNotFoundException("No node " + path + " in " + file);
        }
        return node;
    }
}
