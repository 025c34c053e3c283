/*
 * Holds one entry of a doubly linked map: an unchangeable key and value, plus next and prev links
 * that the owning map rewires. Equality compares key and value with another LinkedNode, and the
 * hash combines the two hashes.
 */
package app.collections;

import java.util.Map;

/**
 * One entry of IterableLinkedMap: its key and value, and the links to its neighbours.
 */
public final class LinkedNode implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedNode next;
    public LinkedNode prev;

    public LinkedNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        // Replacing a value in place is refused, so a node's value stays as it was built.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedNode)) {
            return false;
        }
        LinkedNode other = (LinkedNode) obj;
        return key.equals(other.key) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Equal nodes have equal keys and values, so they get the same XOR hash, matching equals.
        return key.hashCode() ^ value.hashCode();
    }
}
