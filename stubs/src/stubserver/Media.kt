// Stub server: media the server makes itself — WAV tones for each track (normal and low bitrate),
// vocal/accompaniment stems, PNG covers/avatars, LRC lyrics with word timings — and byte-range serving.
package stubserver

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sin

object Media {
    private val cache = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    private val pentatonic = intArrayOf(0, 2, 4, 7, 9, 12, 14, 16)

    /** Melody of a track: pentatonic steps picked from its id, one note per beat. */
    private fun melody(t: TrackRec): (Double) -> Double {
        val h = t.id.hashCode()
        val steps = IntArray(16) { pentatonic[abs((h shr (it % 13)) + it * 7919) % pentatonic.size] }
        val beat = 0.5
        return { time -> t.key * 2.0.pow(steps[(time / beat).toInt() % steps.size] / 12.0) }
    }

    /** Mono or stereo 16-bit PCM WAV; [sample] gives channel values in −1..1 for time t. */
    fun wav(rate: Int, channels: Int, seconds: Double, sample: (Double, Int) -> Double): ByteArray {
        val n = (rate * seconds).toInt()
        val dataLen = n * channels * 2
        val out = ByteArray(44 + dataLen)
        val b = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + dataLen).put("WAVE".toByteArray())
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(rate)
            .putInt(rate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        b.put("data".toByteArray()).putInt(dataLen)
        for (i in 0 until n) {
            val time = i.toDouble() / rate
            for (c in 0 until channels) b.putShort((sample(time, c).coerceIn(-1.0, 1.0) * 32000).toInt().toShort())
        }
        return out
    }

    private fun note(time: Double, f: Double, beat: Double = 0.5): Double {
        val inBeat = time % beat
        return sin(2 * PI * f * time) * exp(-3.0 * inBeat) * (1 - exp(-80 * inBeat))
    }

    /** The track's audio: an uploaded file, else a generated tune (low = half the sample rate). */
    fun audio(store: Store, t: TrackRec, low: Boolean): FileRec {
        t.audio?.let { store.files[it] }?.let { return it }
        val bytes = cache.getOrPut("${t.id}:$low") {
            val m = melody(t)
            wav(if (low) 11025 else 22050, 1, t.dur) { time, _ ->
                0.55 * note(time, m(time)) + 0.2 * sin(2 * PI * t.key / 2 * time)
            }
        }
        return FileRec(bytes, "audio/wav")
    }

    /** Seconds of an uploaded file: exact for PCM WAV (byte rate from its header), else assumed 128 kbit/s. */
    fun duration(b: ByteArray): Double {
        if (b.size > 44 && String(b, 0, 4) == "RIFF") {
            val rate = java.nio.ByteBuffer.wrap(b, 28, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int
            if (rate > 0) return (b.size - 44).toDouble() / rate
        }
        return b.size * 8 / 128000.0
    }

    fun audioSize(store: Store, t: TrackRec): Long =
        t.audio?.let { store.files[it]?.bytes?.size?.toLong() } ?: (44 + (22050 * t.dur).toLong() * 2)

    /** Stems of a track as 48 kHz stereo WAVs: the melody alone (vocals) and the bass with a beat (accompaniment). */
    fun stem(t: TrackRec, part: String): ByteArray = cache.getOrPut("${t.id}:$part") {
        val m = melody(t)
        if (part == "vocals") wav(48000, 2, t.dur) { time, _ -> 0.6 * note(time, m(time)) }
        else wav(48000, 2, t.dur) { time, c ->
            0.3 * sin(2 * PI * t.key / 2 * time) + (if (c == 0) 0.2 else 0.15) * note(time, t.key / 4, 1.0)
        }
    }

    /** LRC with per-word tags: [mm:ss.xx]<startMs,durMs>word… spread evenly over each line. */
    fun lrc(t: TrackRec): String {
        val sb = StringBuilder("[ti:${t.title}]\n[ar:${t.artist}]\n")
        t.lyrics.forEachIndexed { i, (start, text) ->
            val end = t.lyrics.getOrNull(i + 1)?.first ?: minOf(t.dur, start + 4.0)
            val words = if (text.contains(' ')) text.split(' ').filter { it.isNotEmpty() }.map { "$it " } else text.map { it.toString() }
            val per = (end - start) * 1000 / words.size
            sb.append("[%02d:%05.2f]".format((start / 60).toInt(), start % 60))
            words.forEachIndexed { k, w -> sb.append("<${(start * 1000 + k * per).toLong()},${per.toLong()}>").append(w) }
            sb.append('\n')
        }
        return sb.toString()
    }

    /** A small PNG: a diagonal two-colour gradient whose hues come from the seed string. */
    fun png(seed: String, size: Int = 160): ByteArray = cache.getOrPut("png:$seed:$size") {
        val h = seed.hashCode()
        val c1 = java.awt.Color.HSBtoRGB((h and 0xff) / 255f, 0.55f, 0.9f)
        val c2 = java.awt.Color.HSBtoRGB(((h shr 8) and 0xff) / 255f, 0.7f, 0.45f)
        val raw = ByteArrayOutputStream()
        for (y in 0 until size) {
            raw.write(0)
            for (x in 0 until size) {
                val f = (x + y).toDouble() / (2 * size)
                for (sh in intArrayOf(16, 8, 0)) {
                    raw.write(((c1 shr sh and 0xff) * (1 - f) + (c2 shr sh and 0xff) * f).toInt())
                }
            }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val d = DataOutputStream(out)
            d.writeInt(data.size); d.write(type.toByteArray()); d.write(data)
            val crc = CRC32(); crc.update(type.toByteArray()); crc.update(data); d.writeInt(crc.value.toInt())
        }
        val ihdr = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array()
        chunk("IHDR", ihdr)
        val def = Deflater(); def.setInput(raw.toByteArray()); def.finish()
        val z = ByteArrayOutputStream(); val buf = ByteArray(8192)
        while (!def.finished()) z.write(buf, 0, def.deflate(buf))
        chunk("IDAT", z.toByteArray())
        chunk("IEND", ByteArray(0))
        out.toByteArray()
    }

    /** Serves bytes honouring a single "Range: bytes=a-b" header (206 / 416), as ExoPlayer asks. */
    fun serve(ctx: Ctx, f: FileRec): MockResponse {
        val total = f.bytes.size
        val range = ctx.req.getHeader("Range")
        val base = MockResponse().setHeader("Content-Type", f.contentType).setHeader("Accept-Ranges", "bytes")
        val m = range?.let { Regex("""bytes=(\d*)-(\d*)""").find(it) }
            ?: return base.setBody(Buffer().write(f.bytes))
        val (a, b) = m.destructured
        val start = if (a.isEmpty()) maxOf(total - (b.toIntOrNull() ?: 0), 0) else a.toInt()
        val end = if (a.isEmpty() || b.isEmpty()) total - 1 else minOf(b.toInt(), total - 1)
        if (start >= total || start > end) return base.setResponseCode(416).setHeader("Content-Range", "bytes */$total")
        return base.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/$total")
            .setBody(Buffer().write(f.bytes, start, end - start + 1))
    }
}
