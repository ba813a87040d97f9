// Stand-in for Realtime Database's DataSnapshot under the app's name: a node's children and its reference.
package database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import data.QuoteSource;
import node.KeyedNode;
import node.Node;

public final class Snapshot {
    public final QuoteSource reference;
    public final List<KeyedNode> children = new ArrayList<>();

    public Snapshot(QuoteSource reference, JsonElement node) {
        this.reference = reference;
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.add(new KeyedNode(child.getKey(), new Node(child.getValue())));
            }
        }
    }
}
