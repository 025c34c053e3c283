/*
 * Draws one board chip in a lazy list row. The board is looked up by row index, and the chip is
 * marked selected when its id equals the shared selection. The chip gets a remembered
 * BoardClickHandler that holds the same state holders this class received.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CoroutineScope

internal class BoardListItemContent(
    private val boards: List<CommunityApi.Board>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val selectedBoardId: MutableState<String?>,
    private val posts: SnapshotStateList<CommunityApi.Post>,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val page: MutableState<Int>,
    private val hasMore: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The index must lie inside boards, because an out-of-range index throws here.
        val board = boards[index]
        val boardName = board.name.ifEmpty { "板块" }
        val selected = selectedBoardId.value == board.id
        // The handler is keyed only on board, scope and listState. The other state holders are
        // captured by reference, so their values are read when the click happens.
        val onClick = remember(board, scope, listState) {
            BoardClickHandler(board, scope, selectedBoardId, posts, listState, loading, error, page, hasMore)
        }
        BoardChip(boardName, selected, onClick)
    }
}
