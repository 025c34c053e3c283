/*
 * Keeps entries in a doubly linked list from head to tail, counts them in size, and registers
 * every iterator it creates so removals can be reported to those iterators. removeNode finds a
 * node through the overridable findNode, notifies the live iterators, then unlinks the node.
 * equals, hashCode and toString walk the entries through iterator() and treat each node as a
 * Map.Entry.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap implements Iterable {
    public LinkedNode head;
    public LinkedNode tail;
    /**
     * The iterators are the keys, so an iterator drops out once nothing else holds it; the Boolean
     * value carries no meaning.
     */
    public final WeakHashMap iterators = new WeakHashMap();
    public int size = 0;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }

        IterableLinkedMap other = (IterableLinkedMap) obj;
        // Maps of different sizes are unequal at once; otherwise entries are compared pairwise in
        // list order, so the same entries in another order are unequal.
        if (this.size != other.size) {
            return false;
        }

        Iterator it_1 = iterator();
        Iterator it_2 = other.iterator();

        while (true) {
            LinkedNodeIterator iter1 = (LinkedNodeIterator) it_1;
            if (!iter1.hasNext()) {
                break;
            }

            LinkedNodeIterator iter2 = (LinkedNodeIterator) it_2;
            if (!iter2.hasNext()) {
                break;
            }

            Map.Entry entry_1 = (Map.Entry) iter1.next();
            Object next_other = iter2.next();

            if (entry_1 == null && next_other != null) {
                return false;
            }

            if (entry_1 != null && !entry_1.equals(next_other)) {
                return false;
            }
        }

        return !((LinkedNodeIterator) it_1).hasNext() && !((LinkedNodeIterator) it_2).hasNext();
    }

    public LinkedNode findNode(Object key) {
        LinkedNode node_1 = this.head;
        // A linear scan that calls equals on each stored key, so stored keys must be non-null.
        while (node_1 != null && !node_1.key.equals(key)) {
            node_1 = node_1.next;
        }
        return node_1;
    }

    public Object removeNode(Object key) {
        LinkedNode node_1 = findNode(key);
        // A missing key returns null, which is the same result as a present key whose value is
        // null.
        if (node_1 == null) {
            return null;
        }

        this.size--;

        // Listeners run before unlinking because they step along the removed node's prev and next
        // links to move past it.
        if (!this.iterators.isEmpty()) {
            Iterator iterator = this.iterators.keySet().iterator();
            while (iterator.hasNext()) {
                ((RemovalListener) iterator.next()).onNodeRemoved(node_1);
            }
        }

        LinkedNode prev_1 = node_1.prev;
        if (prev_1 != null) {
            prev_1.next = node_1.next;
        } else {
            this.head = node_1.next;
        }

        LinkedNode node_2 = node_1.next;
        if (node_2 == null) {
            this.tail = prev_1;
        } else {
            node_2.prev = prev_1;
        }

        node_1.next = null;
        node_1.prev = null;

        return node_1.value;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        Iterator it = iterator();
        while (true) {
            LinkedNodeIterator nodeIterator = (LinkedNodeIterator) it;
            if (!nodeIterator.hasNext()) {
                break;
            }
            // A plain sum does not depend on order, so maps that are equal under the ordered
            // equals still get the same hash.
            i += ((Map.Entry) nodeIterator.next()).hashCode();
        }
        return i;
    }

    @Override
    public final Iterator iterator() {
        LinkedNodeIterator it = new LinkedNodeIterator(this.head, this.tail, 0);
        // Each call, including those from equals, hashCode and toString, registers the new
        // iterator.
        this.iterators.put(it, Boolean.FALSE);
        return it;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it = iterator();

        while (true) {
            LinkedNodeIterator nodeIterator = (LinkedNodeIterator) it;
            boolean hasNext = nodeIterator.hasNext();

            if (!hasNext) {
                break;
            }

            sb.append(((Map.Entry) nodeIterator.next()).toString());

            if (nodeIterator.hasNext()) {
                sb.append(", ");
            }
        }

        sb.append("]");

        return sb.toString();
    }
}
