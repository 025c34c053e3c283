package app.ui.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/** A drag's start (kind 4): reports the pointer's x as a fraction (0..1) of the container's width. */
class PointerCallbackLambda(
    private val onValueChange: Function1<*, *>,
    private val container: PointerInputScope,
    private val kind: Int,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        (onValueChange as (Float) -> Unit)((offset.x / container.size.width).coerceIn(0f, 1f))
    }
}
