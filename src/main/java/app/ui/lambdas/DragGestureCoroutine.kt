/*
 * Suspends in a pointer input scope while detecting horizontal drags, wrapping the single onDrag
 * callback in four adapter objects that serve as the start, end, cancel and per-move handlers.
 */
package app.ui.lambdas

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.main.MultiActionRunnable
import app.ui.pointer.PointerCallbackLambda

/** Detects horizontal drags and forwards them to the callbacks. */
internal suspend fun PointerInputScope.dragGestureCoroutine(onDrag: Function1<*, *>, dragOffsetAnim: State<Float>) {
    val dragStart = PointerCallbackLambda(onDrag, this, 4)
    val dragEnd = MultiActionRunnable(onDrag, dragOffsetAnim, 8)
    val dragCancel = IndexedCallbackLambda(0, onDrag)
    val horizontalDrag = HorizontalDragLambda(onDrag, this)
    // The casts fit the end, cancel and move wrappers to the function types the detector takes.
    detectHorizontalDragGestures(dragStart, dragEnd as () -> Unit, dragCancel as () -> Unit, horizontalDrag as (androidx.compose.ui.input.pointer.PointerInputChange, Float) -> Unit)
}
