package app.lyric

import java.util.concurrent.ConcurrentHashMap

/** Lyric texts kept in memory by track id; settings' clear cache empties it (ClearCacheAction). */
object LyricCache {
    @JvmField
    val lyricMap = ConcurrentHashMap<String, String>()
}
