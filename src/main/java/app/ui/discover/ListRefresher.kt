package app.ui.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal suspend fun ListRefresher(
    homeRecommendRoutes: MutableState<List<RecommendRoute>>,
    recommendList: MutableState<List<RecommendItem>>,
    tracksState: State<List<Track>>,
    playlistState: MutableState<List<Playlist>>,
    uiState: MutableState<PlaylistUiState>,
    isRefreshing: MutableState<Boolean>,
    scope: CoroutineScope
) {
    val list = fetchRecommendations()
    if (list.isNotEmpty()) {
        setRecommendRoutes(scope, homeRecommendRoutes, list)
        recommendList.value = list
    }
    // This runs after recommendations, so any recommendList value it sets is written last and
    // wins.
    applyPreloaded(
        tracksState.value,
        { uiState.value = it },
        { recommendList.value = it },
        { playlistState.value = it },
        scope
    )
    // Reached only if both steps return normally. An exception leaves the flag set.
    isRefreshing.value = false
}
