/*
 * Fills the mine screen's lazy column each time the list block runs. It adds a header built from
 * the profile and count states, the quick-entry row and the tab row. Then come only the selected
 * tab's rows, followed by at most one status item and a trailing spacer. selectedTab picks which
 * of workTab, songItems and commentTab supplies the rows, while the tab row receives all three
 * plus selectedTab. These states are read inside invoke, so changing the tab or a tab's
 * ListUiState rebuilds the list with the matching branch.
 */
package app.mine.ui

import app.chat.ui.ListIndexProbe
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.currentComposer
import app.chat.ui.ListElementMapper
import app.star2936.guava3291.data.User
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.ui.mine.KeyLambda
import app.star2936.guava3291.ui.mine.QuickEntryItem
import app.star2936.guava3291.ui.mine.MineTabsItem
import app.star2936.guava3291.ui.mine.MineTrackItem

/** Builds the mine screen list: header, quick entries, tab row, the selected tab's items and a bottom spacer. */
internal class MineLazyListContent(
    private val topPadding: Float,
    private val headerState: ManagedActivityResultLauncher<String, Uri?>,
    private val onHeaderClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val listState: State<User?>,
    private val headerOffset: State<Int>,
    private val workTab: MutableState<ListUiState>,
    private val workCount: MutableIntState,
    private val likeCount: MutableIntState,
    private val commentCount: MutableIntState,
    private val followingCount: MutableIntState,
    private val profileState: MutableState<String>,
    private val followerCount: MutableIntState,
    private val avatarState: MutableState<String>,
    private val onFirstQuickEntryClick: () -> Unit,
    private val onSecondQuickEntryClick: () -> Unit,
    private val songItems: MutableState<ListUiState>,
    private val commentTab: MutableState<ListUiState>,
    private val selectedTab: MutableIntState
) : Function1<LazyListScope, Unit> {
    /**
     * The order of the item calls is the on-screen order, and the fixed keys keep the first three
     * items' identity when the tab changes.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The header content is a new lambda that creates MineHeaderItem during composition and
        // calls it with the current composer and 0.
        lazyColumn.item(
            key = "header",
            content = { MineHeaderItem(
                topPadding, headerState, onHeaderClick, onSearchClick, onRetryClick, listState, headerOffset,
                workTab, workCount, likeCount, commentCount, followingCount, profileState, followerCount, avatarState
            ).invoke(this, currentComposer, 0) }
        )
        lazyColumn.item(key = "quick", content = QuickEntryItem(onFirstQuickEntryClick, onSecondQuickEntryClick, 0))
        lazyColumn.item(key = "tabs", content = MineTabsItem(workTab, songItems, commentTab, selectedTab))
        // Value 0 selects the work tab and 1 the song tab, while any other value, including 2,
        // falls to the comment tab.
        when(selectedTab.intValue) {
            0 -> {
                // The unchecked cast lets the key mapper, type probe and row content all take the
                // same List<Any>, and an empty list adds no rows.
                val items = workTab.value.items as List<Any>
                val keySelector = KeyLambda(9)
                val key = ListElementMapper(0, items, keySelector) as (Int) -> Any
                val contentType = ListIndexProbe(items, 9)
                val itemContent = MineTrackItem(items, workTab, 0)
                lazyColumn.items(count = items.size, key = key, contentType = contentType, itemContent = { itemContent.invoke(this, it) })
                // Only one status item follows the rows, because an error beats empty and empty
                // beats more. For example, hasError true with hasMore true shows w_failed, not the
                // loading row.
                if (workTab.value.hasError) {
                    // Status keys carry a per-tab prefix, so the work, liked and comment status
                    // items never share a key.
                    lazyColumn.item(key = "w_failed", content = MineItemLambda.WORK_FAILED.content)
                } else if (workTab.value.isLoadedAndEmpty()) {
                    lazyColumn.item(key = "w_empty", content = MineItemLambda.WORK_EMPTY.content)
                } else if (workTab.value.hasMore) {
                    lazyColumn.item(key = "w_more", content = MineItemLambda.WORK_MORE.content)
                }
            }
            1 -> {
                val items = songItems.value.items as List<Any>
                val keySelector = KeyLambda(10)
                val key = ListElementMapper(1, items, keySelector) as (Int) -> Any
                val contentType = ListIndexProbe(items, 10)
                val itemContent = MineTrackItem(items, songItems, 1)
                lazyColumn.items(count = items.size, key = key, contentType = contentType, itemContent = { itemContent.invoke(this, it) })
                if (songItems.value.hasError) {
                    lazyColumn.item(key = "l_failed", content = MineItemLambda.LIKED_FAILED.content)
                } else if (songItems.value.isLoadedAndEmpty()) {
                    lazyColumn.item(key = "l_empty", content = MineItemLambda.LIKED_EMPTY.content)
                } else if (songItems.value.hasMore) {
                    lazyColumn.item(key = "l_more", content = MineItemLambda.LIKED_MORE.content)
                }
            }
            else -> {
                val items = commentTab.value.items as List<Any>
                val keySelector = KeyLambda(11)
                val key = ListElementMapper(2, items, keySelector) as (Int) -> Any
                val contentType = ListIndexProbe(items, 11)
                // Comment rows use ListItemsContent instead of MineTrackItem and get no tab state
                // holder.
                val itemContent = ListItemsContent(items, 0)
                lazyColumn.items(count = items.size, key = key, contentType = contentType, itemContent = { itemContent.invoke(this, it) })
                if (commentTab.value.hasError) {
                    lazyColumn.item(key = "c_failed", content = MineItemLambda.COMMENT_FAILED.content)
                } else if (commentTab.value.isLoadedAndEmpty()) {
                    lazyColumn.item(key = "c_empty", content = MineItemLambda.COMMENT_EMPTY.content)
                } else if (commentTab.value.hasMore) {
                    lazyColumn.item(key = "c_more", content = MineItemLambda.COMMENT_MORE.content)
                }
            }
        }
        // This is added after every branch, so the spacer is always the last item whatever tab or
        // status is shown.
        lazyColumn.item(key = "bottom_space", content = MineItemLambda.BOTTOM_SPACE.content)
    }
}
