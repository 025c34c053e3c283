/*
 * Restores the list to the position saved for the selected tab, reading the stored pair as first
 * visible item index, then scroll offset.
 */
package app.mine.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Scrolls the list back to the position stored for the selected tab. */
internal suspend fun MineScrollToItemEffect(listState: LazyListState, selectedTab: MutableIntState, workScrollPosition: MutableState<Pair<Int, Int>>, songScrollPosition: MutableState<Pair<Int, Int>>, commentScrollPosition: MutableState<Pair<Int, Int>>) {
    // Tab 0 reads the work position, tab 1 the song position and any other value the comment
    // position.
    val (rawFirst, rawSecond) = when (selectedTab.intValue) {
        0 -> workScrollPosition.value
        1 -> songScrollPosition.value
        else -> commentScrollPosition.value
    }
    listState.scrollToItem(index = rawFirst, scrollOffset = rawSecond)
}
