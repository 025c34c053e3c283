/*
 * Draws two stacked lines of text on the native canvas, sizing each by a weight taken from
 * alphaState so that one line shrinks as the other grows.
 */
package app.ui.lambdas

import android.graphics.Paint
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb

/**
 * 单曲的文本绘制器
 */
class CreditTextDrawer(
    private val author: String,
    private val alphaState: State<Float>,
    private val paint: Paint,
    private val textSize: Float,
    private val lineSpacing: Float,
    private val baseY: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val canvas = drawScope.drawContext.canvas.nativeCanvas
        // 根据交叉淡入规则构建两行
        val t = alphaState.value
        // With t 0 the weights are 1 and 0.75; with t 1 they are 0.75 and 1.
        val lines = listOf(
            "作者·$author" to (1f - t * 0.25f),
            "该歌曲暂无歌词" to (0.75f + t * 0.25f)
        )

        // 每行一项
        lines.forEachIndexed { index, (text, alpha) ->
            // 透明度 > 0才绘制
            if (alpha > 0f) {
                // 字号随透明度缩放，颜色为半透明白色
                paint.textSize = (textSize * alpha)
                paint.color = Color.White.copy(alpha = 0.5f).toArgb()
                val y = baseY + index * lineSpacing + textSize * alpha
                canvas.drawText(text, 0f, y, paint)
            }
        }
    }
}
