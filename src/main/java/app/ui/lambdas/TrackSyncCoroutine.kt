/*
 * Collects a snapshot flow of queue indexes into a QueueTrackCollector, which sends the song
 * whenever the track at the emitted index changes. run stays suspended while collecting until its
 * coroutine is cancelled.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

internal class TrackSyncCoroutine(
    private val trackIdState: MutableState<String?>,
    private val track: Track,
    private val scope: CoroutineScope,
    private val stateRef: MutableState<Any?>,
    private val flag: AtomicBoolean
) {
    suspend fun run() {
        val source = QueueSnapshotSource(6)
        val collector = QueueTrackCollector(trackIdState, track, scope, stateRef, flag)
        snapshotFlow(source).collect(collector)
    }
}
