package app.collections;

/**
 * Told by IterableLinkedMap about a node before the node is unlinked.
 */
public abstract class RemovalListener {
    public abstract void onNodeRemoved(LinkedNode node);
}
