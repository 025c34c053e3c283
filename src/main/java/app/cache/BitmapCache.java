package app.cache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Bitmap cache keyed by CacheKey that stores each bitmap together with its response headers.
 */
public interface BitmapCache {
    CacheResult get(CacheKey url);

    void evictAll();

    void put(CacheKey url, Bitmap bitmap, Map<String, String> headers);

    void trimToSize(int maxSize);
}
