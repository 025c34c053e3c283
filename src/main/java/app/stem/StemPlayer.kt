/*
 * Plays two cached stems, vocals and accompaniment, together through one 48 kHz 16-bit stereo
 * AudioTrack. prepareStems downloads both files into the app cache and records their paths, and
 * start returns silently until both are set. start first tears down any previous session with
 * stop. It then passes each stem path, with a bounded queue, to an AudioDecodeTask on its own
 * daemon thread. A coroutine on Dispatchers.IO drains both queues and writes their clamped sum to
 * the track, while a PlaybackPositionPoller is launched with this instance. Atomic stopped and
 * paused flags let pause, resume and stop steer the mix loop from other threads.
 */
package app.stem

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log
import app.star2936.guava3291.data.Api
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request

// ====== 本地分轨播放 ======

class StemPlayer(private val context: Context) {

    companion object {
        private const val TAG = "SpatialStem"
        /**
         * Capacity of each stem queue, in packets; this bounds how far each stem is buffered ahead
         * of the mix loop.
         */
        private const val PREFETCH_PACKETS = 48
        /**
         * Largest number of shorts mixed and written per pass: 2048 interleaved stereo samples,
         * which is 1024 frames.
         */
        private const val MIX_BUFFER_SAMPLES = 2048
    }

    /**
     * Internal so the decode tasks and position poller built with this instance can see it; once
     * set, the mix loop returns without calling onFinished.
     */
    internal val stopped = AtomicBoolean(false)
    private val paused = AtomicBoolean(false)

    // 播放状态
    internal var audioTrack: AudioTrack? = null
    private var mixJob: Job? = null
    private var syncJob: Job? = null
    private var vocalsThread: Thread? = null
    private var accThread: Thread? = null

    // 流队列
    private var vocalsQueue: ArrayBlockingQueue<ShortArray>? = null
    private var accQueue: ArrayBlockingQueue<ShortArray>? = null

    // 文件路径
    private var vocalsPath: String? = null
    private var accPath: String? = null

    // 同步
    internal val headPositionBase = AtomicLong(0)
    /**
     * Example: start(12.5, scope) stores 12500 here.
     */
    internal val positionOffsetMs = AtomicLong(0) // 起始偏移（毫秒）
    internal var lastReportedPosition = -1.0

    // 音量
    val vocalsVolume = 1.0f
    /**
     * Both gains are constant 1.0, so the mix is a plain sum clamped to the 16-bit range.
     */
    val accVolume = 1.0f

    // 回调
    var onReady: ((Double) -> Unit)? = null
    var onPosition: ((Double) -> Unit)? = null
    var onFinished: (() -> Unit)? = null
    var onError: ((String) -> Unit)? = null

    /**
     * 下载并缓存分轨
     */
    suspend fun prepareStems(cacheKey: String, vocalsUrl: String, accUrl: String): Pair<String, String>? {
        // Both stems live in cacheDir/stems, named by cacheKey, so a later call with the same key
        // can reuse the files.
        val dir = File(context.cacheDir, "stems")
        dir.mkdirs()

        val vocalsFile = File(dir, "${cacheKey}_vocals.opus")
        val accFile = File(dir, "${cacheKey}_acc.opus")

        // 下载 vocals
        if (!downloadFile(vocalsUrl, vocalsFile)) return null
        // 下载 acc
        if (!downloadFile(accUrl, accFile)) return null

        vocalsPath = vocalsFile.absolutePath
        accPath = accFile.absolutePath
        return vocalsFile.absolutePath to accFile.absolutePath
    }

    private suspend fun downloadFile(url: String, file: File): Boolean {
        // Any existing file larger than 128 KiB (131072 bytes) counts as already cached, and no
        // request is made.
        if (file.exists() && file.length() > 128 * 1024) return true
        return runCatching {
            val request = Request.Builder().url(url).get().build()
            Api.http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return false
                val body = resp.body ?: return false
                // The body goes to a .part file first and is renamed afterwards, so a broken
                // transfer never leaves a partial file under the final name. Any exception is
                // turned into false by runCatching.
                val tmp = File(file.path + ".part")
                FileOutputStream(tmp).use { out ->
                    body.byteStream().copyTo(out)
                }
                tmp.renameTo(file)
            }
        }.getOrDefault(false)
    }

    /**
     * 开始播放
     */
    fun start(startSeconds: Double, scope: CoroutineScope) {
        val vp = vocalsPath ?: return
        val ap = accPath ?: return

        // stop sets stopped to true, so the flags must be reset after it, not before.
        stop()
        stopped.set(false)
        paused.set(false)

        // 偏移 = 起始时间
        positionOffsetMs.set((startSeconds * 1000).toLong())

        // 初始化 AudioTrack（立体声 48kHz）
        val sampleRate = 48000
        val channelConfig = AudioFormat.CHANNEL_OUT_STEREO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        val minBufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)

        val newTrack = runCatching {
            AudioTrack.Builder()
                .setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
                .setAudioFormat(AudioFormat.Builder()
                    .setEncoding(audioFormat)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfig)
                    .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(maxOf(minBufSize * 2, 32768))
                .build()
        }.getOrNull()

        if (newTrack == null) {
            onError?.invoke("音频设备初始化失败")
            return
        }
        audioTrack = newTrack
        newTrack.play()
        // Records the head position right after play(), giving a base for later head readings.
        headPositionBase.set(newTrack.playbackHeadPosition.toLong())

        // 创建流
        val vocals = ArrayBlockingQueue<ShortArray>(PREFETCH_PACKETS)
        val acc = ArrayBlockingQueue<ShortArray>(PREFETCH_PACKETS)
        vocalsQueue = vocals
        accQueue = acc

        // 启动解码线程
        val positionUs = (startSeconds * 1_000_000).toLong()
        vocalsThread = startStemThread("vocals", vp, positionUs, vocals)
        accThread = startStemThread("acc", ap, positionUs, acc)

        // 混合循环
        mixJob = scope.launch(Dispatchers.IO) {
            mixAndWrite(newTrack, vocals, acc)
        }

        // 位置同步
        syncJob = scope.launch { PlaybackPositionPoller(this, this@StemPlayer).invoke() }
    }

    private fun startStemThread(
        label: String,
        url: String,
        positionUs: Long,
        queue: ArrayBlockingQueue<ShortArray>
    ): Thread {
        val thread = Thread(AudioDecodeTask(url, this, positionUs, queue, label))
        thread.name = "stem-$label"
        // Daemon, so a decoder blocked on a full queue does not keep the process alive.
        thread.isDaemon = true
        thread.start()
        return thread
    }

    /**
     * 混合 + 写入 AudioTrack（协程）
     */
    internal suspend fun mixAndWrite(
        at: AudioTrack,
        vocals: ArrayBlockingQueue<ShortArray>,
        acc: ArrayBlockingQueue<ShortArray>
    ) {
        val mixBuf = ShortArray(MIX_BUFFER_SAMPLES)
        var vocalsFinished = false
        var accFinished = false

        while (true) {
            // 停止或被中断时直接返回，不触发完成回调
            if (stopped.get() || Thread.currentThread().isInterrupted) return

            if (paused.get()) {
                delay(30)
                continue
            }

            // 读取两路
            val vocalsPkt = if (!vocalsFinished) vocals.take() else null
            val accPkt = if (!accFinished) acc.take() else null

            if (vocalsPkt != null && vocalsPkt.isEmpty()) vocalsFinished = true
            if (accPkt != null && accPkt.isEmpty()) accFinished = true

            // The 200 ms wait before breaking gives the track time to play what was already
            // written before onFinished fires.
            if (vocalsFinished && accFinished) {
                delay(200)
                break
            }

            val vSize = vocalsPkt?.size ?: 0
            val aSize = accPkt?.size ?: 0
            // When one stem ends, the other plays on alone. Example: 1500 vocal shorts and 1800
            // accompaniment shorts give n = 1800, and vocals add 0 for indices 1500 to 1799.
            val n = minOf(maxOf(vSize, aSize), mixBuf.size)

            if (n == 0) continue

            // 混音
            for (i in 0 until n) {
                val v = if (vocalsPkt != null && i < vocalsPkt.size) vocalsPkt[i] * vocalsVolume else 0f
                val a = if (accPkt != null && i < accPkt.size) accPkt[i] * accVolume else 0f
                // Example: 30000 + 10000 = 40000, clamped to 32767.
                mixBuf[i] = (v + a).coerceIn(-32768f, 32767f).toInt().toShort()
            }

            // 写入 AudioTrack
            val written = at.write(mixBuf, 0, n)
            // A zero or negative result is logged, then the loop waits 20 ms before reading the
            // next pair of packets.
            if (written <= 0) {
                Log.w(TAG, "AudioTrack.write 返回 $written")
                delay(20)
            }
        }

        if (!stopped.get()) {
            onFinished?.invoke()
        }
    }

    /**
     * 暂停
     */
    fun pause() {
        if (stopped.get()) return
        paused.set(true)
        // Only pauses output and the loop. Decode threads and queues stay alive, so resume
        // continues from the buffered data.
        audioTrack?.runCatching { pause() }
    }

    /**
     * 恢复
     */
    fun resume() {
        if (stopped.get()) return
        paused.set(false)
        audioTrack?.runCatching { play() }
    }

    /**
     * 停止
     */
    fun stop() {
        // Set first, so the mix loop and any helper reading the flag see the stop before resources
        // go away.
        stopped.set(true)
        mixJob?.cancel()
        mixJob = null
        syncJob?.cancel()
        syncJob = null

        vocalsThread?.interrupt()
        vocalsThread = null
        accThread?.interrupt()
        accThread = null

        // Cleared so nothing queued in this session is left behind. start always creates fresh
        // queues anyway.
        vocalsQueue?.clear()
        accQueue?.clear()

        // runCatching keeps a track in a bad state from throwing out of stop. release frees the
        // native resources, so the field is dropped right after.
        audioTrack?.runCatching {
            pause()
            flush()
            release()
        }
        audioTrack = null
    }
}
