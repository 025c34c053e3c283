/*
 * Click callback for one board chip. Selecting a board that is not already selected stores its id
 * and launches refreshPosts in the given scope, passing all the shared list states along.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BoardClickHandler(
    private val board: CommunityApi.Board,
    private val scope: CoroutineScope,
    private val selectedBoardId: MutableState<String?>,
    private val posts: SnapshotStateList<CommunityApi.Post>,
    private val listState: LazyListState,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val page: MutableState<Int>,
    private val hasMore: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Tapping the board that is already selected does nothing, so repeated taps start no extra
        // refresh.
        if (selectedBoardId.value != board.id) {
            selectedBoardId.value = board.id
            scope.launch { refreshPosts(posts, listState, loading, error, selectedBoardId, page, hasMore) }
        }
    }
}
