/*
 * While the scope is active and the player is not stopped, reads the AudioTrack playback head
 * every 80 ms. It converts the head, relative to headPositionBase, into seconds plus the
 * millisecond offset and reports the result through onPosition.
 */
package app.stem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.abs

/** 进度轮询协程，~80ms 间隔。 */
internal class PlaybackPositionPoller(
    private val scope: CoroutineScope,
    private val player: StemPlayer,
) {
    suspend fun invoke() {
        while (scope.isActive && !player.stopped.get()) {
            val track = player.audioTrack
            if (track != null) {
                // 播放头帧数按 48 kHz 换算成秒，再加上毫秒偏移。
                val position = (track.playbackHeadPosition - player.headPositionBase.get()).toULong().toDouble() / 48000.0 +
                    player.positionOffsetMs.get() / 1000.0
                // Only non-negative positions that moved more than 0.05 s are reported; e.g. after
                // 12.00, 12.04 is skipped and 12.06 is sent.
                if (position >= 0.0 && abs(position - player.lastReportedPosition) > 0.05) {
                    player.lastReportedPosition = position
                    player.onPosition?.invoke(position)
                }
            }
            delay(80)
        }
    }
}
