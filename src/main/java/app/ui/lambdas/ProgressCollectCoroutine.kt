/*
 * Copies the player's progress values into a produced state, but only when the dragging flag is
 * true.
 */
package app.ui.lambdas

import androidx.compose.runtime.ProduceStateScope
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.flow.FlowCollector

/** Progress collection coroutine. */
internal suspend fun progressCollectCoroutine(progressFraction: ProduceStateScope<*>, dragging: Boolean) {
    // When dragging is false it returns at once and leaves the produced state untouched.
    if (!dragging) return
    PlayerManager.progress.collect(ProgressCollectLambda(progressFraction, 3))
}

/** Writes each progress value into the produced state. */
internal class ProgressCollectLambda(private val state: ProduceStateScope<*>, private val kind: Int) : FlowCollector<Double> {
    /**
     * The state's type parameter is erased, so this cast is unchecked, and each emitted Double
     * replaces the state's value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Double) {
        (state as ProduceStateScope<Double>).value = value
    }
}
