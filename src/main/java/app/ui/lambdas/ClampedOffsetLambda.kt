package app.ui.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.max

/** Horizontal offset as a fraction of the scrollable width, clamped to that width. */
class ClampedOffsetLambda(
    @JvmField val offsetDp: Float,
    @JvmField val pageWidthPx: Int,
    @JvmField val pageCountState: MutableState<Int>,
) : Function1<Density, IntOffset> {

    override fun invoke(density: Density): IntOffset {
        val total = pageCountState.value
        // offsetDp scales the scrollable width. For example, 0.5 with total 1200 and width 1000
        // gives 100, then clamped to 0..200.
        val offsetPx = (offsetDp * (total - pageWidthPx)).toInt()
        return IntOffset(offsetPx.coerceIn(0, max(0, pageCountState.value - pageWidthPx)), 0)
    }
}
