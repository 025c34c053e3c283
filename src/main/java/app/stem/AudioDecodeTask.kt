/*
 * Decodes the first audio track of a file into 16-bit PCM chunks and hands them to a bounded queue
 * for a consumer thread. run opens the extractor, seeks near startPosition and configures a
 * decoder. It then alternates between feeding compressed samples and draining decoded buffers
 * until output reaches end of stream, player.stopped is set, or the thread is interrupted.
 * Whatever the outcome, the codec and extractor are released and an empty array is offered as the
 * end marker.
 */
package app.stem

import android.media.AudioFormat
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import java.nio.ByteOrder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** 解码任务 */
internal class AudioDecodeTask(
    private val sourcePath: String,
    private val player: StemPlayer,
    private val startPosition: Long,
    private val pcmQueue: ArrayBlockingQueue<ShortArray>,
    private val tag: String,
) : Runnable {

    override fun run() {
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(sourcePath)
            // indexOfFirst returns -1 when no track's MIME starts with "audio/".
            val trackIndex = (0 until extractor.trackCount).indexOfFirst { i ->
                extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
            if (trackIndex < 0) {
                player.onError?.invoke("音轨无音频流")
                return
            }
            extractor.selectTrack(trackIndex)
            // seekTo takes microseconds and snaps to the closest sync sample, so decoding may
            // start slightly before or after startPosition.
            extractor.seekTo(startPosition, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            val format = extractor.getTrackFormat(trackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: MediaFormat.MIMETYPE_AUDIO_OPUS
            // 显式请求 16 位 PCM 输出。
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
            // codec is assigned before configure and start, so the finally block still releases it
            // if either of them throws.
            codec = MediaCodec.createDecoderByType(mime)
            codec.configure(format, null, null, 0)
            codec.start()

            val info = MediaCodec.BufferInfo()
            var inputEos = false
            var outputDone = false
            // Both dequeue calls wait up to 10 ms (10_000 µs), so the stop flag and the interrupt
            // are rechecked regularly even when the codec is idle.
            while (!outputDone && !player.stopped.get() && !Thread.currentThread().isInterrupted) {
                if (!inputEos) {
                    val inIndex = codec.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val inputBuffer = codec.getInputBuffer(inIndex)
                        val sampleSize = if (inputBuffer != null) {
                            extractor.readSampleData(inputBuffer, 0)
                        } else -1
                        // A negative size (no samples left) or a null buffer queues an empty
                        // buffer flagged end-of-stream, and input feeding stops for good.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(
                                inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                            )
                            inputEos = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                // Negative results, such as try-again or format-changed, match no branch and the
                // loop simply continues.
                val outIndex = codec.dequeueOutputBuffer(info, 10_000)
                when {
                    outIndex >= 0 -> {
                        val outputBuffer = codec.getOutputBuffer(outIndex)
                        if (outputBuffer != null && info.size > 0) {
                            // Two bytes per 16-bit sample, e.g. info.size 4096 gives 2048 shorts;
                            // an odd trailing byte would be dropped.
                            val n = info.size / 2
                            val ss = ShortArray(n)
                            // duplicate gives an independent position and limit, so the codec's
                            // own buffer state is left untouched.
                            val buf = outputBuffer.duplicate().apply {
                                position(info.offset)
                                limit(info.offset + info.size)
                            }
                            buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(ss, 0, n)
                            // 反复尝试入队，直到成功或播放停止。
                            while (!player.stopped.get()) {
                                if (pcmQueue.offer(ss, 200, TimeUnit.MILLISECONDS)) break
                            }
                        }
                        codec.releaseOutputBuffer(outIndex, false)
                        // The end-of-stream flag can arrive on a buffer that still carries data,
                        // which has already been queued above.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            outputDone = true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures after a stop are swallowed silently; otherwise they are logged and
            // reported.
            if (!player.stopped.get()) {
                Log.w("SpatialStem", "$tag 解码异常: ${e.message}")
                player.onError?.invoke("音轨解码失败：${e.message}")
            }
        } finally {
            // 清理时的异常一律忽略。
            try {
                codec?.stop()
            } catch (t: Throwable) {
            }
            try {
                codec?.release()
            } catch (t: Throwable) {
            }
            try {
                extractor.release()
            } catch (t: Throwable) {
            }
            // 发送 EOS 信号——加载者据此知道不会再有 PCM。
            try {
                // An empty array marks the end of PCM. If the queue stays full for 300 ms, the
                // marker is not delivered.
                pcmQueue.offer(ShortArray(0), 300, TimeUnit.MILLISECONDS)
            } catch (t: Throwable) {
            }
        }
    }
}
