/*
 * Handles the current DataEvent by its name: a recommend event fetches recommendations in a new
 * coroutine, and a track_list event reloads the library and then reapplies the preloaded tracks.
 * Any other event name does nothing.
 */
package app.ui.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.state.DataEvent
import app.star2936.guava3291.state.Library
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun EventDispatcher(
    eventFlow: State<DataEvent?>,
    homeRecommendRoutes: MutableState<List<RecommendRoute>>,
    recommendList: MutableState<List<RecommendItem>>,
    tracksState: State<List<Track>>,
    playlistState: MutableState<List<Playlist>>,
    uiState: MutableState<PlaylistUiState>,
    scope: CoroutineScope
) {
    // A null event means nothing has been posted, so the function returns at once.
    val event = eventFlow.value ?: return
    (event.event == "recommend").takeIf { it }?.let {
        scope.launch {
            val list = fetchRecommendations()
            if (list.isNotEmpty()) {
                setRecommendRoutes(scope, homeRecommendRoutes, list)
                recommendList.value = list
            }
        }
        // Returns without waiting for the launched fetch, so the track_list check is skipped.
        return
    }
    (event.event == "track_list").takeIf { it }?.let {
        // Runs before applyPreloaded, whose callbacks then write the UI state, recommendations and
        // playlists.
        Library.load(true)
        applyPreloaded(
            tracksState.value,
            { uiState.value = it },
            { recommendList.value = it },
            { playlistState.value = it },
            scope
        )
    }
}
