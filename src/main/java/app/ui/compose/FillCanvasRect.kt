/*
 * Serves as a draw lambda that paints color over the whole area, since drawRect defaults to the
 * scope's full size.
 */
package app.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Fills the whole Canvas with [color]. */
class FillCanvasRect(val color: Color) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawRect(color = color)
    }
}
