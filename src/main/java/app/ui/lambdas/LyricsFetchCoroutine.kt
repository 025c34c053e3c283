/*
 * Fills lyricsState for songId from LyricsLinesCache first, or else by fetching and parsing the
 * lyric text, and caches only non-empty results; load wraps the same steps and returns the list.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.LyricsLinesCache
import app.lyric.LyricBlock
import app.lyric.LyricParser

/**
 * 从内存缓存或网络获取歌词
 */
suspend fun lyricsFetchCoroutine(
    songId: String,
    lyricsState: MutableState<List<LyricBlock>?>,
) {
    // 1. 先查内存缓存
    (LyricsLinesCache.INSTANCE.map[songId])?.also { parsed ->
        lyricsState.value = parsed
        // Because also is inline, this returns from the whole function; a cached empty list still
        // counts as a hit.
        return
    }


    // 2. 网络请求
    val rawLrc = try {
        Api.fetchLyric(songId)
    } catch (e: Exception) {
        // When the fetch fails, lyricsState is left unchanged and keeps whatever it held before.
        return
    }

    // 3. 解析歌词
    try {
        // 解析歌词
        val parsed = LyricParser.parseLrcm(rawLrc)
        // An empty parse is neither cached nor published, so the next call for this song fetches
        // again; parse errors are dropped the same way.
        if (parsed.isNotEmpty()) {
            // 4. 存入缓存
            LyricsLinesCache.INSTANCE.map[songId] = parsed

            // 5. 保存歌词行到状态
            lyricsState.value = parsed
        }
    } catch (e: Exception) {
    }
}

/** The same cache-or-fetch as a value: the lines, or an empty list when none load. */
suspend fun LyricsLinesCache.load(songId: String): List<LyricBlock> =
    mutableStateOf<List<LyricBlock>?>(null).also { lyricsFetchCoroutine(songId, it) }.value ?: emptyList()
