/*
 * Draws a waveform progress bar of 88 rounded bars spread evenly across the width. Each bar rises
 * upward from the vertical centre by its amplitude. Bars are coloured accent up to the progress
 * point, and an optional white dot marks the progress position.
 */
package app.ui.lambdas

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import palette.AppColors

/** 波形进度条。88 根统一形状的峰值列;已播放部分高亮;dot 非 null 时在当前位置画白点.
 * @param amplitudes 各列峰值,按高度的 0.46 倍缩放
 * @param progress 0...1 当前播放进度比例
 * @param dot 非 null 时画进度点 */
class WaveformPainter(
    private val amplitudes: List<Float>,
    private val progress: Float,
    private val dot: Float?,
    private val density: Density,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val barCount = 88
        val step = w / barCount
        // A width of 264 px gives step 3, bar width min(1.65, 1.5) = 1.5 and gap 0.75, which
        // centres each bar in its slot.
        val bw = (step * 0.55f).coerceAtMost(1.5f)
        val gap = (step - bw) / 2f
        val mid = drawScope.size.height / 2f
        val maxH = drawScope.size.height * 0.46f
        val base = Color.White.copy(alpha = 0.25f)
        for (i in 0 until barCount) {
            val x = gap + i * step
            // amplitudes must hold at least 88 entries, or this index throws.
            val amp = amplitudes[i]
            val h = amp*maxH
            val yTop = mid-h
            val bh = h
            // Progress 0.5 highlights bars 0 to 44, since 44 / 88 = 0.5.
            val color = if (i / barCount.toFloat() <= progress) AppColors.accent else base
            drawScope.drawRoundRect(color, topLeft = Offset(x, yTop), size = Size(bw, bh), cornerRadius = CornerRadius(bw / 2, bw / 2))
        }
        if (dot!=null) {
            drawScope.drawCircle(Color.White, radius = density.run { 5.dp.toPx() },
                center = Offset(progress * w, drawScope.size.height / 2f))
        }
    }
}
