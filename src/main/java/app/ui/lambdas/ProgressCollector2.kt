/*
 * Mirrors PlayerManager.progress into a produceState Float while playing; when not playing it
 * returns at once, and the state keeps its last value.
 */
package app.ui.lambdas

import androidx.compose.runtime.ProduceStateScope
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 播放中时持续收集播放进度
 */
suspend fun progressCollector2(scope: ProduceStateScope<Float>, playing: Boolean) {
    // collect suspends until the flow completes or the producing coroutine is cancelled.
    if (playing) PlayerManager.progress.collect(ProgressCollectorAction(scope, 2))
}

/** Writes each progress value into the produced Float state. */
internal class ProgressCollectorAction(private val state: ProduceStateScope<Float>, private val kind: Int) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // Each emitted Double is narrowed to Float before it is stored.
        state.value = value.toFloat()
    }
}
