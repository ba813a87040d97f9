// Stand-in for a Realtime Database node: one value of the JSON tree.
package node;

import com.google.gson.JsonElement;

public final class Node {
    private final JsonElement value;

    public Node(JsonElement value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
