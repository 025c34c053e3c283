package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import kotlinx.coroutines.flow.update

// 已用尽 → 加载下一批
suspend fun loadNextBatchOrLoop(isSearchStream: Boolean, baseCount: Int, lastIndex: Int) {
    if (isSearchStream) {
        // loadMore fetches in the background (or a fetch is already running): wait for it.
        Library.loadMore()
        Library.loadMoreJob?.join()
    } else {
        val exclude = PlayerManager.recommendedIds.toList().takeLast(PlayerManager.recommendedExcludeCap)
        val h = WeatherContext
        val resp = try {
            Api.recommend(exclude = exclude, lat = h.lat, lng = h.lng, hour = h.hour)
        } catch (_: Exception) { emptyList() }
        if (resp.isNotEmpty()) {
            PlayerManager.recommendedIds.addAll(resp.map { it.id })
            val existingIds = PlayerManager.queue.value.map { it.id }.toSet()
            val newTracks = resp.filter { it.id !in existingIds }
            if (newTracks.isNotEmpty()) {
                PlayerManager.queue.update { it + newTracks }
                PlayerManager.trimQueueIfNeeded()
                PlayerManager.queueRevision.update { it + 1 }
            }
        }
    }

    val afterSize = PlayerManager.queue.value.size
    val grew = afterSize > baseCount
    // Act only if playback hasn't moved since the batch was requested; otherwise the user's own
    // selection is kept. A pause made meanwhile keeps the next track paused.
    val stillStuck = PlayerManager.currentIndex.value == lastIndex
    if (grew && stillStuck && PlayerManager.listenMode.value == ListenMode.Normal) {
        // baseCount is the old queue size, so it indexes the first newly appended track.
        PlayerManager.currentIndex.value = baseCount
        PlayerManager.playCurrent(PlayerManager.isPlaying.value)
    } else if (!grew && stillStuck) {
        // Nothing was added, so wrap to the start of the queue instead of stopping.
        PlayerManager.currentIndex.value = 0
        PlayerManager.playCurrent(PlayerManager.isPlaying.value)
    }
}
