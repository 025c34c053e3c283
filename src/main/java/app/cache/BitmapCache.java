/*
 * Declares a bitmap memory cache keyed by Coil MemoryCache keys, where put stores each bitmap with
 * its headers.
 */
package app.cache;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public interface BitmapCache {
    MemoryCache.Value get(MemoryCache.Key url);

    void clear();

    void put(MemoryCache.Key url, Bitmap bitmap, Map<String, String> headers);

    void trimToSize(int maxSize);
}
