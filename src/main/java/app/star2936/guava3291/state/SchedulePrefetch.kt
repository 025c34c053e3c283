/*
 * Warms URLs for all targets in parallel and waits for every job, then warms metadata one track at
 * a time, stopping on cancellation or when the queue revision changes.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Track
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun schedulePrefetch(targets: List<Track>) = coroutineScope {
    val ver = PlayerManager.queueRevision.value
    val urlJobs = targets.map { t -> launch { warmTrackUrl(t) } }
    urlJobs.forEach { it.join() }
    if (PlayerManager.queueRevision.value != ver) return@coroutineScope
    for (t in targets) {
        if (!isActive) break
        if (PlayerManager.queueRevision.value != ver) break
        PlayerManager.warmMetadata(t)
    }
}
