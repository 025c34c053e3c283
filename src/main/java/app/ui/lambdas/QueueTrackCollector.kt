package app.ui.lambdas

import app.star2936.guava3291.sendSong
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UNCHECKED_CAST")
internal class QueueTrackCollector(
    private val currentTrackId: MutableState<String?>,
    private val track: Track,
    private val owner: CoroutineScope,
    private val lastState: MutableState<Any?>,
    private val pending: AtomicBoolean
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // An index outside the current queue is ignored.
        val next = (PlayerManager.queue.value as List<Track>).getOrNull(value) ?: return
        // Repeated emissions for the track already marked current are dropped, so sendSong runs only
        // when the current track id changes.
        if (next.id == currentTrackId.value) {
            return
        }
        currentTrackId.value = next.id
        sendSong(track, owner, lastState, pending)
    }
}
