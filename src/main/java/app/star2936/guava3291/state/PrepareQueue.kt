/*
 * Fetches stream URLs for the track before the current index and for those after it up to end,
 * storing each in the shared pool and queuing it on the main thread. Pooled tracks are skipped,
 * and a failed fetch is dropped so the loop moves on.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun prepareQueue(q: List<Track>, currentIndex: Int, end: Int) {
    // Snapshot the queue revision so we can discard any in-flight results if the
    // queue is replaced mid-prefetch.
    val ver = PlayerManager.queueRevision.value
    // At index 0 there is no earlier track to prepend.
    if (currentIndex > 0) {
        val prev = q[currentIndex - 1]
        if (!PlayerManager.signedURLPool.containsKey(PlayerManager.poolKey(prev.id, PlayerManager.activeLow))) {
            try {
                val url = Api.signedStreamUrl(prev.id, PlayerManager.activeLow)
                PlayerManager.signedURLPool.put(PlayerManager.poolKey(prev.id, PlayerManager.activeLow), url)
                withContext(Dispatchers.Main) { insertPrefetchedFirst(ver, prev, url) }
            } catch (_: Exception) { }
        }
    }
    // maxOf keeps the range empty when end is too small: currentIndex 2, end 2 gives 3 until 3, so
    // nothing runs.
    val endIdx = maxOf(currentIndex + 1, end)
    for (i in (currentIndex + 1) until endIdx) {
        val t = q[i]
        if (PlayerManager.signedURLPool.containsKey(PlayerManager.poolKey(t.id, PlayerManager.activeLow))) continue
        try {
            val url = Api.signedStreamUrl(t.id, PlayerManager.activeLow)
            PlayerManager.signedURLPool.put(PlayerManager.poolKey(t.id, PlayerManager.activeLow), url)
            withContext(Dispatchers.Main) { appendPrefetched(ver, t, url) }
        } catch (_: Exception) { }
    }
}
