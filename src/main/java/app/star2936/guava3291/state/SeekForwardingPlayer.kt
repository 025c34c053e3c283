/*
 * Wraps the ExoPlayer so that next and previous commands always jump between media items instead
 * of seeking within one.
 */
package app.star2936.guava3291.state

import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer

internal class SeekForwardingPlayer(player: ExoPlayer) : ForwardingPlayer(player) {
    override fun seekToNext() = super.seekToNextMediaItem()
    override fun seekToPrevious() = super.seekToPreviousMediaItem()
}
