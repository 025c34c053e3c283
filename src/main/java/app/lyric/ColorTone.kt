package app.lyric

import androidx.compose.ui.graphics.Color
import app.star2936.guava3291.data.Track

/** The player card's background tones, made from the cover colour. */
object ColorTone {
    suspend fun extractDominant(track: Track): Color? {
        val url = track.coverURL ?: return null
        return ColorExtractor.loadColors(track.id, url)
    }

    /** Hue in degrees (0..360), saturation and lightness in 0..1. */
    fun toHsl(r: Float, g: Float, b: Float): HslColor {
        val max = maxOf(r, g, b)
        val min = minOf(r, g, b)
        val l = (max + min) / 2f
        if (max == min) return HslColor(0f, 0f, l)
        val d = max - min
        val s = if (l > 0.5f) d / (2f - max - min) else d / (max + min)
        val h = when (max) {
            r -> (g - b) / d + (if (g < b) 6f else 0f)
            g -> (b - r) / d + 2f
            else -> (r - g) / d + 4f
        } * 60f
        return HslColor(h, s, l)
    }

    /** The colour's hue and saturation at its own lightness times [lightness]. */
    fun shade(color: Color, hue: Float, saturation: Float, lightness: Float): Color {
        val l = toHsl(color.red, color.green, color.blue).l
        return Color.hsl(hue.coerceIn(0f, 360f), saturation.coerceIn(0f, 1f), (l * lightness).coerceIn(0f, 1f))
    }
}
