/*
 * Turns a stored offset into a horizontal IntOffset rounded to whole pixels and clamped between
 * zero and pageCountState's value minus sizePx.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.max
import kotlin.math.roundToInt

/** Horizontal offset from a pixel position, clamped to the scrollable width. */
class ScrollOffsetLambda(
    @JvmField val offsetDp: Float,
    @JvmField val sizePx: Float,
    @JvmField val pageCountState: MutableState<Int>,
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        // max keeps the bound at zero when the size is larger, for example a count of 300 and a
        // size of 400 give 0 instead of -100, which coerceIn would reject.
        val upper = max(0, pageCountState.value - sizePx.toInt())
        // For example, 120.6 rounds to 121 and stays 121 under a bound of 200, while -5 becomes 0.
        return IntOffset(offsetDp.roundToInt().coerceIn(0, upper), 0)
    }
}
