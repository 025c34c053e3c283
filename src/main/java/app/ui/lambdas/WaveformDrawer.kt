/*
 * Draws 48 vertical bars across the canvas, each rising from the vertical center to a height set
 * by its amplitude and three sine waves driven by phaseState, so advancing the phase animates the
 * bars.
 */
package app.ui.lambdas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlin.math.sin

/**
 * 进度条波浪绘制器
 */
class WaveformDrawer(
    /**
     * 正弦波三元组
     */
    private val segments: List<Triple<Float, Float, Float>>,
    /**
     * 振幅
     */
    private val amplitudes: List<Float>,
    /**
     * 颜色
     */
    private val color: Color,
    /**
     * 相位
     */
    private val phaseState: androidx.compose.runtime.MutableFloatState,
) : (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit {
    override fun invoke(drawScope: androidx.compose.ui.graphics.drawscope.DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        // 竖条数量
        val r = 48
        // Each bar gets a w/48 slot and is drawn at the middle of that slot; a width of 480 gives
        // step 10 and centers at 5, 15, … 475.
        val step = w / r
        val half = step / 2
        val centerY = h / 2f
        val maxAmp = h * 0.42f

        // The phase is read inside the draw, so changing phaseState redraws the bars without
        // recomposing.
        val p = phaseState.floatValue

        // segments and amplitudes are indexed 0..47, so each needs at least 48 entries.
        for (i in 0 until r) {
            val cx = half + i * step
            val (freq1, freq2, freq3) = segments[i]
            // 多波叠加加权
            val s = sin(0.05f * p + freq1) * 0.3f + 0.7f + sin(0.08f * p + freq2) * 0.2f + sin(
                0.03f * p + freq3
            ) * 0.15f
            // 限制在0.2..1.2之间
            val y = s.coerceIn(0.2f, 1.2f)
            // Before the clamp the weighted sum spans 0.05..1.35, so with amplitude 1 a bar
            // reaches between 0.084h and 0.504h above center.
            val minAmp = amplitudes[i] * y * maxAmp
            // Bars go only upward, from center minus height to center, at alpha 0.25 whatever
            // color's own alpha is, with a stroke 40% as wide as the slot.
            drawScope.drawLine(
                color = color.copy(0.25f), start = Offset(
                    cx, centerY - minAmp
                ), end = Offset(cx, centerY), strokeWidth = step * 0.4f
            )
        }
    }
}
