// Stand-in for a Realtime Database snapshot: one node of the JSON tree, mapped to models with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public final class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        // Children keep file order here; Realtime Database returns them sorted by key.
        Iterable<JsonElement> values = node.isJsonObject() ? node.getAsJsonObject().asMap().values()
                : node.isJsonArray() ? node.getAsJsonArray() : new ArrayList<>();
        List<DataSnapshot> children = new ArrayList<>();
        for (JsonElement value : values) children.add(new DataSnapshot(value));
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return GSON.fromJson(node, type);
    }
}
