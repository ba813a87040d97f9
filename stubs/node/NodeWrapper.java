// Stand-in for Realtime Database's IndexedNode: wraps a node for reading.
package node;

public final class NodeWrapper {
    public final Node node;

    private NodeWrapper(Node node) {
        this.node = node;
    }

    public static NodeWrapper wrap(Node node) {
        return new NodeWrapper(node);
    }
}
