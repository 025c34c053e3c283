package immutable;

import java.util.Set;

/**
 * A mutable set that gathers several changes and then builds the immutable set holding them.
 */
public interface ImmutableSetBuilder<E> extends ImmutableCollectionBuilder<E>, Set<E> {
    ImmutableSet<E> buildSet();
}
