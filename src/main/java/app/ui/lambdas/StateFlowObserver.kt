/*
 * Collects a snapshotFlow over QueueSnapshotSource(5) into a StateCollector holding both states
 * and the flag; snapshotFlow doesn't complete, so this suspends until cancelled.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.flow.StateCollector
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun StateFlowObserver(
    queueSnapshot: MutableState<Any?>,
    playerState: MutableState<Any?>,
    currentIndex: AtomicBoolean
) {
    snapshotFlow(QueueSnapshotSource(5)).collect(StateCollector(queueSnapshot, playerState, currentIndex, 3))
}
