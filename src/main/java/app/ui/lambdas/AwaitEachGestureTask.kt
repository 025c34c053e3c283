/*
 * Converts an 8 dp touch slop to pixels with the given density, then runs
 * horizontalDragDetectorTask for each gesture in turn.
 */
package app.ui.lambdas

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal suspend fun PointerInputScope.awaitEachGestureTask(
    density: Density,
    onStart: State<(Float) -> Unit>,
    onMove: State<(Float, Float) -> Unit>,
    onEnd: State<(Float, Long) -> Unit>
) {
    // The slop is computed once per call, not once per gesture.
    val touchSlop = with(density) { 8.dp.toPx() }
    awaitEachGesture {
        horizontalDragDetectorTask(touchSlop, onStart, onMove, onEnd)
    }
}
