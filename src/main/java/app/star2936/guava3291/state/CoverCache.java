/*
 * Process-wide store of byte arrays keyed by string. getMap returns the live ConcurrentHashMap
 * itself, so every caller shares it and sees the others' changes, and null keys or values are
 * rejected.
 */
package app.star2936.guava3291.state;

import java.util.concurrent.ConcurrentHashMap;

public final class CoverCache {
    public static final CoverCache INSTANCE = new CoverCache();
    public static final int $stable = 8;

    private static final java.util.concurrent.ConcurrentHashMap<String, byte[]> map = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

    public final ConcurrentHashMap<String, byte[]> getMap() {
        return map;
    }

    private CoverCache() {}
}
