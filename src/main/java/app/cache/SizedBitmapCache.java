/*
 * Declares a bitmap cache like BitmapCache, except that put also receives the entry's byte size
 * from the caller.
 */
package app.cache;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public interface SizedBitmapCache {
    MemoryCache.Value get(MemoryCache.Key url);

    void clear();

    void put(MemoryCache.Key url, Bitmap bitmap, Map<String, String> headers, int byteSize);

    void trimToSize(int maxSize);
}
