/*
 * Keeps an immutable set of arbitrary elements in a TrieNode trie and places each element by its
 * hash code, with null hashed as 0. Single-element add and remove ask the trie for a new root.
 * They return this same instance when the root is unchanged, so the stored size moves by one only
 * when the trie really changed. Bulk and predicate edits copy the set into a builder seeded from
 * it, apply the change and then build the result. The general ImmutableCollection methods forward
 * to their set versions, and clearing asks the companion for an empty set.
 */
package app.persistent;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableSet.TrieNode;

import kotlin.collections.AbstractSet;
import kotlin.collections.CollectionsKt;

import immutable.ImmutableCollection;
import immutable.ImmutableCollectionBuilder;
import immutable.ImmutableSet;
import immutable.ImmutableSetBuilder;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class PersistentSet extends AbstractSet<Object> implements ImmutableSet<Object> {
    public static final PersistentSetCompanion Companion = new PersistentSetCompanion(null);
    public static final int $stable;
    /**
     * Shared empty set, made of the trie's empty root paired with size 0.
     */
    static final PersistentSet EMPTY;

    private final TrieNode node;
    /**
     * The element count is stored beside the trie so getSize needs no traversal, and it must match
     * the node passed to the constructor.
     */
    private final int size;

    static {
        $stable = 8;
        EMPTY = new PersistentSet(TrieNode.Companion.getEMPTY$runtime_release(), 0);
    }

    public PersistentSet(TrieNode node, int size) {
        this.node = node;
        this.size = size;
    }

    @Override
    public boolean contains(Object element) {
        TrieNode root = this.node;
        // Null is given hash 0 here and in add and remove, so a null element can be stored and
        // found consistently.
        int hashCode = element != null ? element.hashCode() : 0;
        return root.contains(hashCode, element, 0);
    }

    // Sets sharing the trie layout are compared node by node.
    @Override
    public boolean containsAll(Collection<? extends Object> collection) {
        // A builder's live node is compared the same way, and any other collection falls back to
        // AbstractSet's element-by-element check.
        return collection instanceof PersistentSet ? this.node.containsAll(((PersistentSet) collection).node, 0) : collection instanceof PersistentSetBuilder ? this.node.containsAll(((PersistentSetBuilder) collection).getNode$runtime_release(), 0) : super.containsAll(collection);
    }

    public final TrieNode getNode$runtime_release() {
        return this.node;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public Iterator<Object> iterator() {
        return new PersistentSetIterator(this.node);
    }

    @Override
    public ImmutableSet<Object> addToSet(Object element) {
        TrieNode root = this.node;
        int hashCode = element != null ? element.hashCode() : 0;
        TrieNode persistentSet = root.add(hashCode, element, 0);
        // Relies on add returning the identical root when the element is already present. Adding
        // an existing element to a 3-element set returns this set, while a new element gives a set
        // of size 4.
        return this.node == persistentSet ? this : new PersistentSet(persistentSet, size() + 1);
    }

    @Override
    public ImmutableSet<Object> addAllToSet(Collection<? extends Object> collection) {
        ImmutableSetBuilder<Object> builder = setBuilder();
        builder.addAll(collection);
        return builder.buildSet();
    }

    @Override
    public ImmutableSetBuilder<Object> setBuilder() {
        return new PersistentSetBuilder(this);
    }

    @Override
    public ImmutableSet<Object> clearSet() {
        // Returns whatever empty set the companion supplies, regardless of this set's contents.
        return Companion.emptyOf$runtime_release();
    }

    @Override
    public ImmutableSet<Object> removeFromSet(Object element) {
        TrieNode node = this.node;
        int hashCode = element != null ? element.hashCode() : 0;
        TrieNode persistentSet = node.remove(hashCode, element, 0);
        // An unchanged root means the element was absent, so this set is returned. Otherwise the
        // size drops by one, for example from 4 to 3.
        return this.node == persistentSet ? this : new PersistentSet(persistentSet, size() - 1);
    }

    @Override
    public ImmutableSet<Object> retainAllInSet(Collection<? extends Object> collection) {
        ImmutableSetBuilder<Object> builder = setBuilder();
        builder.retainAll(collection);
        return builder.buildSet();
    }

    @Override
    public ImmutableSet<Object> removeAllFromSet(Collection<? extends Object> collection) {
        ImmutableSetBuilder<Object> builder = setBuilder();
        builder.removeAll(collection);
        return builder.buildSet();
    }

    @Override
    public ImmutableSet<Object> removeMatchingFromSet(Function1<Object, Boolean> predicate) {
        ImmutableSetBuilder<Object> builder = setBuilder();
        CollectionsKt.removeAll(builder, predicate);
        return builder.buildSet();
    }

    // The general collection operations delegate to their set versions.
    @Override
    public ImmutableCollection<Object> adding(Object element) {
        return addToSet(element);
    }

    @Override
    public ImmutableCollection<Object> addingAll(Collection<? extends Object> collection) {
        return addAllToSet(collection);
    }

    @Override
    public ImmutableCollectionBuilder<Object> builder() {
        return setBuilder();
    }

    @Override
    public ImmutableCollection<Object> clearing() {
        return clearSet();
    }

    @Override
    public ImmutableCollection<Object> removing(Object element) {
        return removeFromSet(element);
    }

    @Override
    public ImmutableCollection<Object> removingAll(Collection<? extends Object> collection) {
        return removeAllFromSet(collection);
    }

    @Override
    public ImmutableCollection<Object> retainingAll(Collection<? extends Object> collection) {
        return retainAllInSet(collection);
    }

    @Override
    public ImmutableCollection<Object> removeAll(Function1<Object, Boolean> predicate) {
        return removeMatchingFromSet(predicate);
    }
}
