package spectrum

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

/** Spectrum bars in [color], higher in the middle. */
@Composable
fun SpectrumVisualizer(modifier: Modifier, color: Color) {
    Canvas(modifier) {
        val n = 48
        val w = size.width / n
        for (i in 0 until n) {
            val h = size.height * (1f - kotlin.math.abs(i - n / 2f) / (n / 2f)) * 0.6f
            drawRect(color.copy(alpha = 0.4f), Offset(i * w, size.height - h), Size(w * 0.7f, h))
        }
    }
}
