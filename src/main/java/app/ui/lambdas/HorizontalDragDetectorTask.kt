/*
 * Follows one pointer from its first down to its release, reporting the down x, each pressed
 * move's x with the touch slop, and the final x with the elapsed milliseconds.
 */
package app.ui.lambdas

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.horizontalDragDetectorTask(
    touchSlop: Float,
    onStart: State<(Float) -> Unit>,
    onMove: State<(Float, Float) -> Unit>,
    onEnd: State<(Float, Long) -> Unit>
) {
    // With requireUnconsumed false, a down that is already consumed still starts the gesture.
    val down = awaitFirstDown(requireUnconsumed = false)
    onStart.value(down.position.x)
    val startMs = down.uptimeMillis
    var lastX = down.position.x
    var lastMs = startMs
    while (true) {
        val event = awaitPointerEvent()
        // An event with no changes ends the loop, and onEnd then gets the down x and a duration of
        // 0.
        val change = event.changes.firstOrNull() ?: break
        if (!change.pressed) {
            lastX = change.position.x; lastMs = change.uptimeMillis; break
        }
        onMove.value(change.position.x, touchSlop)
        // Each pressed move is consumed after onMove runs.
        change.consume()
    }
    onEnd.value(lastX, lastMs - startMs)
}
