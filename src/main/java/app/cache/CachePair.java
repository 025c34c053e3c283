/*
 * Holds a plain and a size-aware bitmap cache together so one holder can hand entries from one to
 * the other.
 */
package app.cache;

public final class CachePair {
    public final BitmapCache cache;
    public final SizedBitmapCache sizedCache;

    public CachePair(BitmapCache cache, SizedBitmapCache sizedCache) {
        this.cache = cache;
        this.sizedCache = sizedCache;
    }
}
