package app.mine.ui

import app.chat.ui.ListIndexProbe
import app.community.ui.ListItemContent
import app.host.LauncherAdapter
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import lists.KeyLambda
import tabs.MineTabsItem

/** Builds the mine screen list: header, quick entries, tab row, the selected tab's items and a bottom spacer. */
internal class MineLazyListContent(
    private val topPadding: Float,
    private val headerState: LauncherAdapter,
    private val onHeaderClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val listState: State<LazyListState>,
    private val headerOffset: State<Float>,
    private val workTab: MutableState<ListUiState>,
    private val workCount: MutableIntState,
    private val likeCount: MutableIntState,
    private val commentCount: MutableIntState,
    private val followingCount: MutableIntState,
    private val profileState: MutableState<*>,
    private val followerCount: MutableIntState,
    private val avatarState: MutableState<*>,
    private val onFirstQuickEntryClick: () -> Unit,
    private val onSecondQuickEntryClick: () -> Unit,
    private val songItems: MutableState<ListUiState>,
    private val commentTab: MutableState<ListUiState>,
    private val selectedTab: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * Order is fixed: header, quick, tabs, the selected tab's rows, at most one status row, then
     * bottom_space. The status keys carry a per-tab prefix, so keys stay unique.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(
            key = "header",
            content = MineHeaderItem(
                topPadding, headerState, onHeaderClick, onSearchClick, onRetryClick, listState, headerOffset,
                workTab, workCount, likeCount, commentCount, followingCount, profileState, followerCount, avatarState
            )
        )
        lazyColumn.item(key = "quick", content = QuickEntryItem(onFirstQuickEntryClick, onSecondQuickEntryClick, 0))
        lazyColumn.item(key = "tabs", content = MineTabsItem(workTab, songItems, commentTab, selectedTab))
        // Only the selected tab's rows are added to the list. Any value other than 0 or 1 shows
        // the comment tab, matching the scroll effects.
        when(selectedTab.intValue) {
            0 -> {
                val items = workTab.value.items
                val keySelector = KeyLambda(9)
                val key = ListItemKey(items, 0, keySelector)
                val contentType = ListIndexProbe(items, 9)
                val itemContent = ListItemContent(items, workTab, 2)
                // When items is empty this adds no rows, so the status row that follows sits
                // directly under the tab row.
                lazyColumn.items(count = items.size, key = key, contentType = contentType, itemContent = itemContent)
                // hasError is checked first, so a failure row replaces the empty or loading row
                // even when some items are already shown. If no check passes, no status row is
                // added.
                if (workTab.value.hasError) {
                    lazyColumn.item(key = "w_failed", content = MineItemLambda.WORK_FAILED.content)
                } else if (workTab.value.isLoadedAndEmpty()) {
                    lazyColumn.item(key = "w_empty", content = MineItemLambda.WORK_EMPTY.content)
                } else if (workTab.value.isLoading) {
                    lazyColumn.item(key = "w_more", content = MineItemLambda.WORK_MORE.content)
                }
            }
            1 -> {
                val items = songItems.value.items
                val keySelector = KeyLambda(10)
                val key = ListItemKey(items, 1, keySelector)
                val contentType = ListIndexProbe(items, 10)
                val itemContent = ListItemContent(items, songItems, 3)
                lazyColumn.items(count = items.size, key = key, contentType = contentType, itemContent = itemContent)
                if (songItems.value.hasError) {
                    lazyColumn.item(key = "l_failed", content = MineItemLambda.LIKED_FAILED.content)
                } else if (songItems.value.isLoadedAndEmpty()) {
                    lazyColumn.item(key = "l_empty", content = MineItemLambda.LIKED_EMPTY.content)
                } else if (songItems.value.isLoading) {
                    lazyColumn.item(key = "l_more", content = MineItemLambda.LIKED_MORE.content)
                }
            }
            else -> {
                val items = commentTab.value.items
                val keySelector = KeyLambda(11)
                val key = ListItemKey(items, 2, keySelector)
                val contentType = ListIndexProbe(items, 11)
                // Comments use CommentItemContent, not ListItemContent, and it receives only the
                // item list, not the tab state.
                val itemContent = CommentItemContent(items, 0)
                lazyColumn.items(count = items.size, key = key, contentType = contentType, itemContent = itemContent)
                if (commentTab.value.hasError) {
                    lazyColumn.item(key = "c_failed", content = MineItemLambda.COMMENT_FAILED.content)
                } else if (commentTab.value.isLoadedAndEmpty()) {
                    lazyColumn.item(key = "c_empty", content = MineItemLambda.COMMENT_EMPTY.content)
                } else if (commentTab.value.isLoading) {
                    lazyColumn.item(key = "c_more", content = MineItemLambda.COMMENT_MORE.content)
                }
            }
        }
        // Added last in every tab, so the list always ends with 96 dp of space after the final row
        // or status row.
        lazyColumn.item(key = "bottom_space", content = MineItemLambda.BOTTOM_SPACE.content)
    }
}
