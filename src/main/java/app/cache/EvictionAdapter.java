package app.cache;

import androidx.collection.LruCache;

import coil.memory.MemoryCache;

/**
 * Keys must be MemoryCache.Key and values CacheValue, or the casts below throw ClassCastException.
 */
public final class EvictionAdapter extends LruCache {
    public final CachePair holder;

    public EvictionAdapter(int maxSize, CachePair holder) {
        super(maxSize);

        this.holder = holder;
    }

    // An entry that leaves this cache is handed on to the size-aware cache.
    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        MemoryCache.Key cacheKey = (MemoryCache.Key) key;
        // Only the outgoing value is forwarded, with its bitmap, headers and size unchanged;
        // newValue is never read.
        CacheValue value = (CacheValue) oldValue;
        ((SizedBitmapCache) this.holder.sizedCache).put(cacheKey, value.bitmap, value.headers, value.size);
    }

    // The weight of an entry is its stored size.
    @Override
    protected final int sizeOf(Object key, Object value) {
        // maxSize is therefore measured in these sizes rather than in entry count.
        return ((CacheValue) value).size;
    }
}
