/*
 * Calls withFrameNanos with a FrameTimeUpdater every frame until cancelled, sharing one frame-time
 * ref, interval, target and localProgress.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import kotlin.jvm.internal.Ref

internal suspend fun FrameAnimationLoop(
    progressFlow: State<Boolean>,
    localProgress: MutableFloatState
) {
    // Both values read progressFlow once, so later changes don't reach this loop.
    val frameInterval = if (progressFlow.value) 33_333_333L else 200_000_000L
    val target = if (progressFlow.value) 1f else 0.15f
    val frameTimeRef = Ref.LongRef()
    frameTimeRef.element = withFrameNanos { it }

    while (true) {
        withFrameNanos(FrameTimeUpdater(frameTimeRef, frameInterval, target, localProgress))
    }
}
