package app.cache;

import androidx.recyclerview.widget.j0_2;

import loader.CacheHolder;

/**
 * Keys must be CacheKey and values CacheValue, or the casts below throw ClassCastException.
 */
public final class EvictionAdapter extends j0_2 {
    public final CacheHolder holder;

    public EvictionAdapter(int maxSize, CacheHolder holder) {
        this.holder = holder;

        super(maxSize);
    }

    // An entry that leaves this cache is handed on to the size-aware cache.
    @Override
    public final void c(Object key, Object oldValue, Object newValue) {
        CacheKey cacheKey = (CacheKey) key;
        // Only the outgoing value is forwarded, with its bitmap, headers and size unchanged;
        // newValue is never read.
        CacheValue value = (CacheValue) oldValue;
        ((SizedBitmapCache) this.holder.sizedCache).put(cacheKey, value.bitmap, value.headers, value.size);
    }

    // The weight of an entry is its stored size.
    @Override
    public final int m(Object key, Object value) {
        // maxSize is therefore measured in these sizes rather than in entry count.
        return ((CacheValue) value).size;
    }
}
