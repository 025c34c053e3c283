package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi

/**
 * Suspending wrapper that passes the same state to refreshPosts in the caller's coroutine.
 */
internal suspend fun refreshBoard(
    posts: SnapshotStateList<CommunityApi.Post>,
    listState: LazyListState,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    selectedBoardId: MutableState<String?>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
) {
    refreshPosts(posts, listState, loading, error, selectedBoardId, page, hasMore)
}
