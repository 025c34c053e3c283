/*
 * Walks from a start node to a fixed end node, yielding each node in turn, and shifts both
 * positions when the map reports a removal. Direction 0, which iterator() uses, steps along next
 * links from head to tail.
 */
package app.collections;

import java.util.Iterator;

public final class LinkedNodeIterator extends RemovalListener implements Iterator {
    public LinkedNode current;
    /**
     * Holds the last node to be yielded, not the following one; once current reaches it, next()
     * ends the walk.
     */
    public LinkedNode next;
    public final int direction;

    public LinkedNodeIterator(LinkedNode current, LinkedNode next, int direction) {
        this.direction = direction;
        this.next = next;
        this.current = current;
    }

    @Override
    public final void onNodeRemoved(LinkedNode node) {
        LinkedNode node_next = this.next;
        LinkedNode node_current = null;
        // Removing the node that is both current and end empties the iterator.
        if (node_next == node) {
            if (node == this.current) {
                this.current = null;
                this.next = null;
            }
        }

        LinkedNode node_next_1 = this.next;
        if (node_next_1 == node) {
            // Removing the end node pulls the end back one step; in list A,B,C the end C becomes
            // B.
            this.next = nextNode(node_next_1);
        }

        LinkedNode node_current_1 = this.current;
        if (node_current_1 == node) {
            LinkedNode node_next_2 = this.next;
            if (node_current_1 != node_next_2 && node_next_2 != null) {
                node_current = reverseNode(node_current_1);
            }

            this.current = node_current;
        }
    }

    public final LinkedNode nextNode(LinkedNode node) {
        switch (this.direction) {
            case 0:
                return node.prev;
            default:
                return node.next;
        }
    }

    public final LinkedNode reverseNode(LinkedNode node) {
        switch (this.direction) {
            case 0:
                return node.next;
            default:
                return node.prev;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.current != null;
    }

    @Override
    public final Object next() {
        LinkedNode current = this.current;
        LinkedNode next = this.next;
        LinkedNode current_local_node = null;

        // After the end node is yielded, or when no end is set, current becomes null and hasNext
        // turns false.
        if (current != next && next != null) {
            current_local_node = reverseNode(current);
        }

        this.current = current_local_node;
        return current;
    }
}
