package app.lyric

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/** Cover colours: the dominant colour of a cover image, kept per track id. */
object ColorExtractor {
    val colors: MutableMap<String, Color> = ConcurrentHashMap()

    /** The most frequent colour of a 16×16 copy of the bitmap, averaged within its bucket. */
    @JvmStatic
    @JvmName("dominantColor")
    fun dominantColor(bitmap: Bitmap): Color? {
        val small = Bitmap.createScaledBitmap(bitmap, 16, 16, true)
        val pixels = IntArray(16 * 16)
        small.getPixels(pixels, 0, 16, 0, 0, 16, 16)
        val buckets = pixels.filter { (it ushr 24) != 0 }.groupBy { it and 0xF0F0F0 }
        val best = buckets.values.maxByOrNull { it.size } ?: return null
        val r = best.sumOf { (it shr 16) and 0xFF } / best.size
        val g = best.sumOf { (it shr 8) and 0xFF } / best.size
        val b = best.sumOf { it and 0xFF } / best.size
        return Color(r, g, b)
    }

    /** The cover colour of a track, from the cache or downloaded from url; null when none is found. */
    @JvmName("loadColors")
    suspend fun loadColors(trackId: String, url: String): Color? {
        colors[trackId]?.let { return it }
        @Suppress("UNCHECKED_CAST")
        val color = withContext(Dispatchers.IO, BitmapFromUrlFetcher(url, null) as suspend CoroutineScope.() -> Any?) as Color?
        if (color != null) colors[trackId] = color
        return color
    }

    /** The same colour as red, green and blue fractions (0..1). */
    suspend fun fetchColor(trackId: String, url: String): Triple<Float, Float, Float>? =
        loadColors(trackId, url)?.let { Triple(it.red, it.green, it.blue) }
}
