/*
 * Builds the lazy column of posts. It adds one row per post in items, with key and content type
 * taken by index from helpers given the same list, and draws each row with PostItem using the
 * pinned list, header state and scope. After the posts it may add one footer row, chosen from
 * refreshingState, errorState and whether items is empty when the builder runs.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ui.ListElementMapper
import app.chat.ui.ListIndexProbe
import app.chat.ui.PostItem
import app.star2936.guava3291.data.CommunityApi.Post
import kotlinx.coroutines.CoroutineScope

class CommunityLazyColumnContent(
    private val items: SnapshotStateList<Post>,
    private val pinnedItems: SnapshotStateList<Post>,
    private val itemContent: (Post) -> Unit,
    private val scope: CoroutineScope,
    private val headerState: MutableState<String?>,
    private val refreshingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // The count is read once per build, and the key and content-type helpers are given this
        // same list, so their indices line up with the rows drawn.
        listScope.items(
            count = this@CommunityLazyColumnContent.items.size,
            key = ListElementMapper(5, this@CommunityLazyColumnContent.items, ListRowKey(8)) as (Int) -> Any,
            contentType = ListIndexProbe(this@CommunityLazyColumnContent.items, 5),
            itemContent =
                PostItem(
                    this@CommunityLazyColumnContent.items,
                    this@CommunityLazyColumnContent.pinnedItems,
                    this@CommunityLazyColumnContent.itemContent as (String) -> Unit,
                    this@CommunityLazyColumnContent.scope,
                    this@CommunityLazyColumnContent.items,
                    this@CommunityLazyColumnContent.headerState,
                    3,
                ),
        )
        // Refreshing takes priority over the error and empty checks. For example, a refresh with
        // an empty list still shows the first footer.
        if (this@CommunityLazyColumnContent.refreshingState.value) {
            listScope.item(content = ButtonComposables.firstLambda as @Composable LazyItemScope.() -> Unit)
        } else {
            // The second footer needs both no flagged error and at least one post. An empty list
            // or a flagged error shows no footer at all.
            if (!this@CommunityLazyColumnContent.errorState.value && this@CommunityLazyColumnContent.items.isNotEmpty()) {
                listScope.item(content = ButtonComposables.secondLambda as @Composable LazyItemScope.() -> Unit)
            }
        }
    }
}
