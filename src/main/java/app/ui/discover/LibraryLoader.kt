/*
 * Brings the discover screen up to date in three steps: it loads the library if needed, applies
 * the preloaded tracks, and then fetches recommendations.
 */
package app.ui.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.state.Library
import kotlinx.coroutines.CoroutineScope

private suspend fun LibraryLoader(uiState: MutableState<PlaylistUiState>, tracksState: State<List<app.ui.discover.Track>>, recommendList: MutableState<List<RecommendItem>>, playlistState: MutableState<List<app.ui.discover.Playlist>>, homeRecommendRoutes: MutableState<List<app.ui.discover.RecommendRoute>>, scope: CoroutineScope) {
    // The Loading state is set only when the library is not loaded yet. Otherwise both the state
    // change and the load are skipped.
    if (!Library.isLoaded.value) {
        uiState.value = PlaylistUiState.Loading
        Library.load()
    }
    applyPreloaded(
        tracksState.value,
        { uiState.value = it },
        { recommendList.value = it },
        { playlistState.value = it },
        scope
    )
    // A non-empty result replaces any list that applyPreloaded set. An empty one leaves that list
    // in place.
    val list = fetchRecommendations()
    if (list.isNotEmpty()) {
        setRecommendRoutes(scope, homeRecommendRoutes, list)
        recommendList.value = list
    }
}
