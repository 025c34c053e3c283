package app.cache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Like BitmapCache, except that put also takes the entry's byte size from the caller.
 */
public interface SizedBitmapCache {
    CacheResult get(CacheKey url);

    void evictAll();

    void put(CacheKey url, Bitmap bitmap, Map<String, String> headers, int byteSize);

    void trimToSize(int maxSize);
}
