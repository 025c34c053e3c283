/*
 * Finds nodes with a lookup in the nodeIndex hash map instead of walking the list. The inherited
 * removeNode calls this findNode, and the key is then dropped from the index.
 */
package app.collections;

import java.util.HashMap;

public final class IndexedLinkedMap extends IterableLinkedMap {
    public final HashMap nodeIndex = new HashMap();

    @Override
    public final LinkedNode findNode(Object key) {
        return (LinkedNode) this.nodeIndex.get(key);
    }

    @Override
    public final Object removeNode(Object key) {
        Object node_value = super.removeNode(key);
        this.nodeIndex.remove(key);
        return node_value;
    }
}
