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

/**
 * The launch block LaunchCoroutineAction (variant 1, the "全部" chip) starts. Its call passes loading and the
 * error text before the selected board, so they are put back in loadCommunityData's order here. The trailing
 * continuation is unused: the launch supplies its own.
 */
internal class CommunityDataCoroutine(
    private val items: SnapshotStateList<Post>,
    private val listState: LazyListState,
    private val refreshingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val headerState: MutableState<String?>,
    private val pageState: MutableState<Int>,
    private val moreState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        loadCommunityData(items, listState, headerState, refreshingState, errorState, pageState, moreState)
    }
}
