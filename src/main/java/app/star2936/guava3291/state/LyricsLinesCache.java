/*
 * Process-wide cache of lyric blocks keyed by string. getMap returns the shared ConcurrentHashMap
 * itself rather than a copy, so entries added or removed anywhere are visible to every other user.
 */
package app.star2936.guava3291.state;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.lyric.LyricBlock;

public final class LyricsLinesCache {
    public static final LyricsLinesCache INSTANCE = new LyricsLinesCache();
    public static final int $stable = 8;

    private static final ConcurrentHashMap<String, List<LyricBlock>> map = new ConcurrentHashMap<String, List<LyricBlock>>();

    public final ConcurrentHashMap<String, List<LyricBlock>> getMap() {
        return map;
    }

    private LyricsLinesCache() {}
}
