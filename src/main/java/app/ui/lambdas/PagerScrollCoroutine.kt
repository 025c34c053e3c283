package app.ui.lambdas

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

/** Scrolls the pager to the selected page when it is idle and not already on it. */
internal suspend fun pagerScrollCoroutine(
    listState: PagerState,
    jumpTarget: State<List<*>>,
    selectedPageIndex: State<Int>,
) {
    // No jump is started while another scroll is running.
    if (listState.isScrollInProgress) return

    val lastIndex = jumpTarget.value.size - 1
    val targetIndex = selectedPageIndex.value
    // An empty jumpTarget gives lastIndex -1, so every index returns here.
    if (targetIndex < 0 || targetIndex > lastIndex) return

    // No scroll is needed when the page is already settled or current.
    if (selectedPageIndex.value == listState.settledPage || selectedPageIndex.value == listState.currentPage) return

    listState.animateScrollToPage(selectedPageIndex.value)
}
