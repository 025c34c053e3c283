/*
 * Checks how far the list is scrolled and asks loadMorePosts for the next page once the user is
 * near the end.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi.Post

suspend fun loadMoreCommunity(
    listState: LazyListState,
    items: SnapshotStateList<Post>,
    headerState: MutableState<String?>,
    scope: MutableState<Boolean>,
    refreshingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    pageState: MutableState<Int>,
    moreState: MutableState<Boolean>,
) {
    // When no items are laid out, the index falls back to 0.
    val lastVisibleIndex: Int =
        listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    // Loads the next page once the last visible item is within three items of the end.
    val loadThreshold: Int = items.size - 3
    // Example: with 20 posts the threshold is 17, so a last visible index of 17 or more loads. An
    // empty list never loads, even though 0 passes its threshold of -3.
    if (items.isNotEmpty() && lastVisibleIndex >= loadThreshold) {
        loadMorePosts(items, headerState, scope, refreshingState, errorState, pageState, moreState)
    }
}
