/*
 * Binds one AudioTrack and its PCM and spare queues so a coroutine can run player.mixAndWrite on
 * them, suspending until that call returns.
 */
package app.stem

import android.media.AudioTrack
import java.util.concurrent.ArrayBlockingQueue

/** PCM 馈送协程。 */
internal class PcmFeedCoroutine(
    private val player: StemPlayer,
    private val audioTrack: AudioTrack,
    private val pcmQueue: ArrayBlockingQueue<ShortArray>,
    private val spareQueue: ArrayBlockingQueue<ShortArray>,
) {
    suspend fun invoke() {
        player.mixAndWrite(audioTrack, pcmQueue, spareQueue)
    }
}
