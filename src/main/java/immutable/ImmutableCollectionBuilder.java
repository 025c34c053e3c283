package immutable;

import java.util.Collection;

/**
 * A mutable collection that gathers several changes for an immutable collection at once.
 */
public interface ImmutableCollectionBuilder<E> extends Collection<E> {
}
