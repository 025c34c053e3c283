/*
 * Routes a board refresh through two entry points. One is a suspend function that forwards the
 * shared states to refreshPosts unchanged. The other is a suspend lambda class that calls that
 * function when it runs in a coroutine.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi

internal suspend fun refreshBoard(
    posts: SnapshotStateList<CommunityApi.Post>,
    listState: LazyListState,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    selectedBoardId: MutableState<String?>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
) {
    // The states go through untouched and in the same order, so all refresh behaviour is decided
    // inside refreshPosts.
    refreshPosts(posts, listState, loading, error, selectedBoardId, page, hasMore)
}

/**
 * The launch block LaunchCoroutineAction (variant 0) starts: refreshBoard with the states in the same order.
 * The trailing continuation is unused: the launch supplies its own.
 */
internal class BoardRefreshCoroutine(
    private val posts: SnapshotStateList<CommunityApi.Post>,
    private val listState: LazyListState,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val selectedBoardId: MutableState<String?>,
    private val page: MutableState<Int>,
    private val hasMore: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The received scope is ignored, and the refresh runs in whichever coroutine calls invoke.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        refreshBoard(posts, listState, loading, error, selectedBoardId, page, hasMore)
    }
}
