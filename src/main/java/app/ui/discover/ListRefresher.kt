/*
 * Refreshes the discover screen by fetching recommendations, then reapplying the preloaded tracks,
 * and finally clearing the isRefreshing flag. The class wraps the same work as a suspend block
 * over a CoroutineScope, so it can be passed wherever such a block is expected.
 */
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
    // Runs after the fetch. If applyPreloaded calls its second callback, that value replaces the
    // fetched list in recommendList.
    applyPreloaded(
        tracksState.value,
        { uiState.value = it },
        { recommendList.value = it },
        { playlistState.value = it },
        scope
    )
    // Cleared only after both the fetch and applyPreloaded have returned.
    isRefreshing.value = false
}

/** The same as a coroutine body, for SubmitCommentAction kind 1 (the continuation argument is unused). */
internal class ListRefresher(
    private val scope: CoroutineScope,
    private val homeRecommendRoutes: MutableState<List<RecommendRoute>>,
    private val recommendList: MutableState<List<RecommendItem>>,
    private val tracksState: State<List<Track>>,
    private val playlistState: MutableState<List<Playlist>>,
    private val uiState: MutableState<PlaylistUiState>,
    private val isRefreshing: MutableState<Boolean>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the launched scope and calls the top-level function with the scope stored in the
     * constructor. The call has seven arguments, so it resolves to the function, not this class.
     */
    override suspend fun invoke(launched: CoroutineScope) =
        ListRefresher(homeRecommendRoutes, recommendList, tracksState, playlistState, uiState, isRefreshing, scope)
}
