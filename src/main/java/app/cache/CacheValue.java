package app.cache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A bitmap held in the memory cache, with its response headers and its size in bytes.
 */
public final class CacheValue {
    public final Bitmap bitmap;
    public final Map<String, String> headers;
    public final int size;

    public CacheValue(Bitmap bitmap, Map<String, String> headers, int size) {
        this.bitmap = bitmap;
        this.headers = headers;
        this.size = size;
    }
}
