/*
 * Builds the horizontal row of board chips: a leading "全部" chip first, then one chip per board in
 * items. Every chip is given the same shared states: the scope, the list position, errorState, the
 * post list, the loading and empty values, and the page and more flags. A click can therefore
 * reload posts and reset paging through these states. The "全部" chip shows as selected whenever
 * errorState holds null. Chips are placed in list order, so the "全部" chip always sits at index 0,
 * ahead of the boards.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ui.ListElementMapper
import app.chat.ui.ListIndexProbe
import app.star2936.guava3291.data.CommunityApi.Board
import app.star2936.guava3291.data.CommunityApi.Post
import kotlinx.coroutines.CoroutineScope

class CommunityLazyRowContent(
    private val items: SnapshotStateList<Board>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val errorState: MutableState<String?>,
    private val recentItems: SnapshotStateList<Post>,
    private val loadingState: MutableState<Boolean>,
    private val emptyState: MutableState<String?>,
    private val pageState: MutableState<Int>,
    private val moreState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            BoardChip(
                label = "全部",
                selected = this@CommunityLazyRowContent.errorState.value == null,
                onClick =
                    remember(this@CommunityLazyRowContent.scope, this@CommunityLazyRowContent.listState) {
                        // The click action is remembered with scope and listState as keys. It is
                        // kept across recompositions and rebuilt only when one of those two
                        // changes. The other states are captured as the same state objects, and
                        // their values are read when the launched work runs.
                        LaunchCoroutineAction(
                            this@CommunityLazyRowContent.scope,
                            this@CommunityLazyRowContent.errorState,
                            this@CommunityLazyRowContent.recentItems,
                            this@CommunityLazyRowContent.listState,
                            this@CommunityLazyRowContent.loadingState,
                            this@CommunityLazyRowContent.emptyState,
                            this@CommunityLazyRowContent.pageState,
                            this@CommunityLazyRowContent.moreState,
                        ) as () -> Unit
                    },
            )
        }
        // The key lambda given to the mapper reads each board's id. Each row builds a
        // BoardListItemContent holding the same shared states as the "全部" chip, then calls it with
        // the item scope and the row index.
        listScope.items(
            count = this@CommunityLazyRowContent.items.size,
            key = ListElementMapper(4, this@CommunityLazyRowContent.items, { (it as Board).id }) as (Int) -> Any,
            contentType = ListIndexProbe(this@CommunityLazyRowContent.items, 4),
            itemContent = { index ->
                BoardListItemContent(
                    this@CommunityLazyRowContent.items,
                    this@CommunityLazyRowContent.scope,
                    this@CommunityLazyRowContent.listState,
                    this@CommunityLazyRowContent.errorState,
                    this@CommunityLazyRowContent.recentItems,
                    this@CommunityLazyRowContent.loadingState,
                    this@CommunityLazyRowContent.emptyState,
                    this@CommunityLazyRowContent.pageState,
                    this@CommunityLazyRowContent.moreState,
                )(this, index)
            },
        )
    }
}
