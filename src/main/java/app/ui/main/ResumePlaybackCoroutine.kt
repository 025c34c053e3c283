/*
 * Waits 400 ms, then restarts the player only if the state says it is playing while the player is
 * neither buffering nor set to play when ready.
 */
package app.ui.main

import androidx.media3.common.Player
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ResumePlaybackCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400L)
        val player = PlayerManager.player
        if (PlayerManager.isPlaying.value && player.playbackState != Player.STATE_BUFFERING && !player.playWhenReady) {
            player.play()
        }
    }
}
