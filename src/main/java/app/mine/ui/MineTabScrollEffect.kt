package app.mine.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.star2936.guava3291.ui.mine.ScrollPositionSaver
import app.star2936.guava3291.ui.mine.ScrollPositionProbe

/** Observes the list through a snapshot flow and hands each value to a [ScrollPositionSaver] for the tab states. */
internal suspend fun MineTabScrollEffect(listState: LazyListState, selectedTab: MutableIntState, workScrollPosition: MutableState<Pair<Int, Int>>, songScrollPosition: MutableState<Pair<Int, Int>>, commentScrollPosition: MutableState<Pair<Int, Int>>) {
    // snapshotFlow emits only when the probed value changes and never completes, so this collect
    // returns only when its coroutine is cancelled.
    snapshotFlow(ScrollPositionProbe(listState, 0)).collect(ScrollPositionSaver(selectedTab, workScrollPosition, songScrollPosition, commentScrollPosition, 1))
}
