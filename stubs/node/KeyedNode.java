// Stand-in for Realtime Database's NamedNode: a child's key and its node.
package node;

public final class KeyedNode {
    public static final class ChildKey {
        public final String name;

        ChildKey(String name) {
            this.name = name;
        }
    }

    public final ChildKey key;
    public final Node value;

    public KeyedNode(String key, Node value) {
        this.key = new ChildKey(key);
        this.value = value;
    }
}
