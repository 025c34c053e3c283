package app.star2936.guava3291.state;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.lyric.e_2;

/**
 * Callers share and mutate this single map. Null keys or values throw NullPointerException.
 */
public final class LyricsLinesCache {
    public static final LyricsLinesCache INSTANCE = new LyricsLinesCache();
    public static final int $stable = 8;

    private static final ConcurrentHashMap<String, List<e_2>> map = new ConcurrentHashMap<String, List<e_2>>();

    public final ConcurrentHashMap<String, List<e_2>> getMap() {
        return map;
    }

    private LyricsLinesCache() {}
}
