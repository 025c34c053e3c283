/*
 * Two suspend-function objects that the seek-bar drag handlers launch in a CoroutineScope. Each
 * one stores its arguments at construction and forwards them to sheetRevealDelay or
 * fractionSeekAnimation. Neither uses the scope it receives, and the completion argument is
 * ignored.
 */
package app.ui.lambdas

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** The launch blocks the Java seek-bar drag handlers construct by name: each runs its suspend function. */
internal class SheetRevealDelay(
    private val startValue: Float,
    private val start: Float,
    private val dragging: MutableState<Boolean>,
    private val mode: MutableIntState,
    private val targetState: MutableState<Boolean>,
    private val startPosition: MutableFloatState,
    private val endPosition: MutableFloatState,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The arguments go in a different order from the constructor's: the two position states
        // come first, then mode, then the start values.
        sheetRevealDelay(startPosition, endPosition, mode, startValue, start, dragging, targetState)
    }
}

internal class FractionSeekAnimation(
    private val fraction: Float,
    private val anim: Animatable<Float, AnimationVector1D>,
    private val target: Float,
    private val pendingSeekFraction: MutableState<Float?>,
    private val seekingFraction: MutableState<Float?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The arguments keep the constructor's order. The animation runs in whichever coroutine
        // invoked this object.
        fractionSeekAnimation(fraction, anim, target, pendingSeekFraction, seekingFraction)
    }
}
