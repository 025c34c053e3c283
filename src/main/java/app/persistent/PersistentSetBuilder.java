/*
 * Wraps the runtime's persistent hash set builder so a PersistentSet can be edited as an ordinary
 * mutable set. The constructor seeds the builder from the set's trie node and size. Adding,
 * iterating and counting go straight to the builder, and buildSet turns the builder's finished
 * result back into a PersistentSet.
 */
package app.persistent;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.PersistentHashSet;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.PersistentHashSetBuilder;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.TrieNode;

import immutable.ImmutableSet;
import immutable.ImmutableSetBuilder;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Changes a copy of a set's trie in place, then builds a new set from it.
 */
final class PersistentSetBuilder extends AbstractSet<Object> implements ImmutableSetBuilder<Object> {
    private final PersistentHashSetBuilder<Object> builder;

    PersistentSetBuilder(PersistentSet set) {
        // The new builder starts from the given set's own root node and element count, so the
        // builder begins holding exactly that set's elements.
        builder = new PersistentHashSetBuilder<>(new PersistentHashSet<>(set.getNode$runtime_release(), set.size()));
    }

    public final TrieNode getNode$runtime_release() {
        return builder.getNode$runtime_release();
    }

    @Override
    public ImmutableSet<Object> buildSet() {
        PersistentHashSet<Object> built = builder.build();
        // The builder produces a library PersistentHashSet, so its node and size are rewrapped in
        // this package's set type.
        return new PersistentSet(built.getNode$runtime_release(), built.size());
    }

    @Override
    public boolean add(Object element) {
        return builder.add(element);
    }

    @Override
    public Iterator<Object> iterator() {
        return builder.iterator();
    }

    @Override
    public int size() {
        return builder.size();
    }
}
