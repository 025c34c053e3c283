package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/** Horizontal IntOffset of the rounded state value while shouldOffset is set, else none. */
class OffsetByState(val shouldOffset: Boolean, val offsetState: State<Number>) :
    Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        // The state is read only while shouldOffset is set; the vertical offset is always 0.
        val x = if (shouldOffset) offsetState.value.toFloat().roundToInt() else 0
        return IntOffset(x, 0)
    }
}
