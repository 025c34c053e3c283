package app.flow

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.atomic.AtomicBoolean

/** Collects the current queue index (kind 3): keeps the queue and its current track, until [cancelled] is set. */
class StateCollector(
    private val queueSnapshot: MutableState<Any?>,
    private val currentTrack: MutableState<Any?>,
    private val cancelled: AtomicBoolean,
    private val kind: Int,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (cancelled.get()) return
        queueSnapshot.value = PlayerManager.queue.value
        currentTrack.value = PlayerManager.queue.value.getOrNull(value)
    }
}
