/*
 * Fetches a recommendation batch that excludes the most recently recommended ids. Only tracks not
 * already queued are appended, then the queue is trimmed and queueRevision is bumped so observers
 * see the change.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import kotlinx.coroutines.flow.update

// 预拉下一批推荐并追加到队列
suspend fun preloadNextBatch() {
    // A failed fetch returns silently and leaves the queue untouched.
    val resp = try {
        // 从 PlayerManager 的 recommendedIds 取最近 recommendedExcludeCap 个作为去重依据
        val exclude = PlayerManager.recommendedIds.toList().takeLast(PlayerManager.recommendedExcludeCap)
        val h = WeatherContext
        Api.recommend(exclude = exclude, lat = h.lat, lng = h.lng, hour = h.hour)
    } catch (_: Exception) { return }
    try {
        if (resp.isNotEmpty()) {
            // 用 addAll 累加进已存在的 set，不会覆盖已有记录
            PlayerManager.recommendedIds.addAll(resp.map { it.id })
            val existingIds = PlayerManager.queue.value.map { it.id }.toSet()
            // Filtering against the current queue keeps duplicates out; e.g. a response of A and B
            // with A already queued appends only B.
            val newTracks = resp.filter { it.id !in existingIds }
            if (newTracks.isNotEmpty()) {
                PlayerManager.queue.update { it + newTracks }
                PlayerManager.trimQueueIfNeeded()
                PlayerManager.queueRevision.update { v -> v.inc() }
            }
        }
    } catch (_: Exception) {}
}
