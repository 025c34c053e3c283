package app.persistent;

/**
 * Hands out the one shared empty set.
 */
public final class PersistentSetCompanion {
    public PersistentSetCompanion(Object marker) {
    }

    public final PersistentSet emptyOf$runtime_release() {
        return PersistentSet.EMPTY;
    }
}
