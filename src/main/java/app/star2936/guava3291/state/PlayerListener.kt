package app.star2936.guava3291.state

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayerListener : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // In spatial mode the stem player follows this player's state; isPlaying is set here only
        // in that mode.
        if (PlayerManager.spatialMode.value) {
            if (isPlaying) PlayerManager.spatialPlayer?.resume() else PlayerManager.spatialPlayer?.pause()
            PlayerManager.isPlaying.value = isPlaying
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val trackId = mediaItem?.mediaId ?: return
        val idx = PlayerManager.queue.value.indexOfFirst { it.id == trackId }
        // Ignore ids not in the queue and transitions to the index already current.
        if (idx >= 0 && idx != PlayerManager.currentIndex.value) {
            PlayerManager.currentIndex.value = idx
            // Flush the previous track's listen before starting a fresh one at zero.
            if (PlayerManager.listen.trackId != trackId) {
                val prevId = PlayerManager.listen.trackId
                PlayerManager.flushListen(PlayerManager.ListenFlushReason.SwitchTrack)
                val track = PlayerManager.queue.value.find { it.id == trackId }
                PlayerManager.listen = PlayerManager.ListenState(trackId, 0.0, 0.0, 0, 0, track?.recRoute ?: "")
                PlayerManager.autoRetriedTrackId = null
                if (prevId.isNotEmpty()) PlayerManager.scope.launch { recordPreviousHistory(prevId, PlayerManager.queue.value.find { it.id == prevId }) }
            }
            PlayerManager.topUpQueue()
            // The track the player moved to is recorded and reported as played, and the session saved, as playCurrent does.
            val cur = PlayerManager.queue.value[idx]
            PlayerManager.scope.launch {
                recordPlayHistory(cur)
                try { reportTrackPlay(cur) } catch (_: Exception) { }
            }
            PlayerSession.saveToDisk()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        PlayerManager.isBuffering.value = playbackState == Player.STATE_BUFFERING
        if (playbackState == Player.STATE_ENDED) {
            // Nothing to count or advance when the playlist is empty.
            if (PlayerManager.player.mediaItemCount == 0) return
            // Count a completed play only if the listen state belongs to the current track.
            if (PlayerManager.listen.trackId == PlayerManager.current?.id) PlayerManager.listen.completedPlays++
            PlayerManager.flushListen(PlayerManager.ListenFlushReason.Complete)
            // A pause the user made as the track ended (no wish to play, the player no longer set to play) keeps the next
            // track paused; a pause by an output change doesn't.
            val paused = !PlayerManager.isPlaying.value && !PlayerManager.player.playWhenReady
            PlayerManager.next()
            if (paused) PlayerManager.pausePlayback()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
            PlaybackException.ERROR_CODE_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                val trackId = PlayerManager.current?.id
                // Each track gets one reload; its id stays in bitrateUpgraded, so a repeat failure
                // goes to handlePlaybackFailure.
                if (PlayerManager.activeLow && trackId != null && trackId !in PlayerManager.bitrateUpgraded) {
                    PlayerManager.bitrateUpgraded.add(trackId)
                    PlayerManager.reloadCurrent()
                } else {
                    PlayerManager.handlePlaybackFailure()
                }
            }
            else -> {
                // 其他错误（解码、文件格式等）
                PlayerManager.scope.launch {
                    delay(500)
                    PlayerManager.next()
                }
            }
        }
    }
}
