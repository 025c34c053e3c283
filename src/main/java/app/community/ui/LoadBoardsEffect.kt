/*
 * Fetches the board list and, on success, replaces the shared list's contents and picks a
 * selection; runCatching swallows any failure, leaving both list and selection unchanged.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.LoadBoardsEffect(
    boards: SnapshotStateList<CommunityApi.Board>,
    selectedBoardId: MutableState<String?>
) {
    kotlin.runCatching { CommunityApi.boards() }.onSuccess {
            boards.clear()
            boards.addAll(it)
            // Keep the current selection, otherwise fall back to the first board.
            selectedBoardId.value = selectedBoardId.value ?: it.firstOrNull()?.id
        }
}
