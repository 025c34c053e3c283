/*
 * Reloads the user's tracks with loadMyTracks(tracksState, true), but only when the refresh
 * counter is above zero.
 */
package app.mine.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.ui.mine.loadMyTracks
import kotlinx.coroutines.CoroutineScope

class TracksCountWatcher(
    private val refreshCount: MutableIntState,
    private val tracksState: MutableState<ListUiState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // While the count is 0 or less nothing loads; at 1 or more, each run reloads the tracks.
        if (refreshCount.intValue > 0) {
            loadMyTracks(tracksState, true)
        }
    }
}
