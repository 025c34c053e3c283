package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi.Post

/**
 * Refreshes posts only. Unlike refreshCommunity, boards are not reloaded.
 */
suspend fun loadCommunityData(
    items: SnapshotStateList<Post>,
    listState: LazyListState,
    headerState: MutableState<String?>,
    refreshingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    pageState: MutableState<Int>,
    moreState: MutableState<Boolean>,
) {
    refreshPosts(items, listState, refreshingState, errorState, headerState, pageState, moreState)
}
