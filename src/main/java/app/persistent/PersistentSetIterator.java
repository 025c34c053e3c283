/*
 * Iterates a set's elements by passing the root trie node to the runtime's persistent hash set
 * iterator, which does all the walking; no state of its own is added.
 */
package app.persistent;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.PersistentHashSetIterator;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.TrieNode;

/**
 * Walks the elements of a set's trie.
 */
final class PersistentSetIterator extends PersistentHashSetIterator<Object> {
    PersistentSetIterator(TrieNode node) {
        super(node);
    }
}
