package immutable;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

/**
 * A collection whose changes each return a new collection and leave this one as it is.
 */
public interface ImmutableCollection<E> extends Collection<E> {
    ImmutableCollection<E> adding(E element);

    ImmutableCollection<E> addingAll(Collection<? extends E> elements);

    ImmutableCollection<E> removing(E element);

    ImmutableCollection<E> removingAll(Collection<? extends E> elements);

    ImmutableCollection<E> removeAll(Function1<E, Boolean> predicate);

    ImmutableCollection<E> retainingAll(Collection<? extends E> elements);

    ImmutableCollection<E> clearing();

    ImmutableCollectionBuilder<E> builder();
}
