/*
 * Reloads the board list and then the first page of posts, in sequence, so the post refresh starts
 * only after loadBoards returns.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi.Board
import app.star2936.guava3291.data.CommunityApi.Post

suspend fun refreshCommunity(
    refreshItems: SnapshotStateList<Board>,
    pinnedItems: SnapshotStateList<Post>,
    listState: LazyListState,
    headerState: MutableState<String?>,
    refreshingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    pageState: MutableState<Int>,
    moreState: MutableState<Boolean>,
) {
    // If this call throws, the exception leaves the function before the post refresh runs.
    loadBoards(refreshItems)
    refreshPosts(pinnedItems, listState, refreshingState, errorState, headerState, pageState, moreState)
}
