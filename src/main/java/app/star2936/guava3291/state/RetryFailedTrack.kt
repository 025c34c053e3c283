/*
 * Waits two seconds, then replays the current track only if it is still trackId and loading still
 * failed.
 */
package app.star2936.guava3291.state

import kotlinx.coroutines.delay

internal suspend fun retryFailedTrack(trackId: String) {
    delay(2000)
    val t = PlayerManager.current ?: return
    if (t.id == trackId && PlayerManager.loadFailed.value) {
        PlayerManager.playCurrent(PlayerManager.ListenFlushReason.Heartbeat)
    }
}
