/*
 * Fetches a recommended stream for the current weather context and plays it through PlayerManager.
 * A failed fetch counts as an empty result, which falls back to the fallback list or to the
 * starting track alone. Otherwise the stream ids are added to recommendedIds, and play starts at
 * startingAt, at the track after resumeId, or at the first track.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

// 请求推荐流并开始播放;请求失败或结果为空时回退到 fallback 列表。
suspend fun startRecommendedStreamWork(
    excluding: List<String>,
    fresh: Boolean,
    fallback: List<Track>,
    startingAt: Track?,
    resumeId: String?,
    // Given (the library's start), a queue set since that revision while the stream is fetched (a deep link's track) is
    // kept; a mode switch always replaces the queue.
    keepQueueChangedSince: Int? = null,
) {
    val tracks = try {
        Api.recommend(
            excluding = excluding,
            fresh = fresh,
            lat = WeatherContext.lat,
            lng = WeatherContext.lng,
            hour = WeatherContext.hour,
        )
    } catch (e: Exception) {
        emptyList()
    }
    // Checked after the fetch suspends: if the queue revision moved meanwhile, nothing is played
    // or recorded, not even the fallback.
    if (keepQueueChangedSince != null && PlayerManager.queueRevision.value != keepQueueChangedSince) return
    if (tracks.isEmpty()) {
        if (fallback.isNotEmpty()) {
            if (startingAt != null && fallback.any { it.id == startingAt.id }) {
                PlayerManager.play(startingAt, fallback)
            } else if (startingAt != null) {
                // 不在 fallback 里时补到列表头
                val merged = listOf(startingAt) + fallback.filter { it.id != startingAt.id }
                PlayerManager.play(startingAt, merged)
            } else fallback.firstOrNull()?.let { PlayerManager.play(it, fallback) }
        } else {
            // With no fallback, a given starting track plays as a one-item queue; otherwise
            // nothing plays.
            startingAt?.let { PlayerManager.play(it, listOf(it)) }
        }
        return
    }
    // 记下推荐流 id
    PlayerManager.recommendedIds += tracks.map { it.id }

    val start = startingAt
    if (start != null && tracks.any { it.id == start.id }) {
        PlayerManager.play(start, tracks)
    } else if (start != null) {
        // 当前曲不在推荐流中时放到列表头
        PlayerManager.recommendedIds += start.id
        PlayerManager.play(start, listOf(start) + tracks)
    } else if (resumeId != null && tracks.any { it.id == resumeId }) {
        val idx = tracks.indexOfFirst { it.id == resumeId }
        // Wraps to the start: with 5 tracks and resumeId at index 4, playback begins at index 0.
        val nextIdx = if (idx + 1 < tracks.size) idx + 1 else 0
        PlayerManager.play(tracks[nextIdx], tracks)
    } else {
        tracks.firstOrNull()?.let { PlayerManager.play(it, tracks) }
    }
}
