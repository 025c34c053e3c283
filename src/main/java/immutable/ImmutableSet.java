package immutable;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * A set whose changes each return a new set and leave this one as it is.
 */
public interface ImmutableSet<E> extends ImmutableCollection<E>, Set<E> {
    ImmutableSet<E> addToSet(E element);

    ImmutableSet<E> addAllToSet(Collection<? extends E> elements);

    ImmutableSet<E> removeFromSet(E element);

    ImmutableSet<E> removeAllFromSet(Collection<? extends E> elements);

    ImmutableSet<E> removeMatchingFromSet(Function1<E, Boolean> predicate);

    ImmutableSet<E> retainAllInSet(Collection<? extends E> elements);

    ImmutableSet<E> clearSet();

    ImmutableSetBuilder<E> setBuilder();
}
