/*
 * Scrolls a lazy list to the first comment, in list order, whose id matches highlightId. It does
 * nothing when highlightId is null or when no comment matches.
 */
package ui.comment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Comment

class ScrollToCommentTask(
    private val highlightId: String?,
    private val listState: LazyListState,
    private val commentsState: MutableState<List<Comment>>
) {
    suspend fun run() {
        if (highlightId == null) return
        
        val currentComments = commentsState.value
        var index = -1
        var iterator = currentComments.iterator()
        var idx = 0
        while (iterator.hasNext()) {
            val comment = iterator.next()
            if (comment.id == highlightId) {
                index = idx
                break
            }
            idx++
        }
        
        // index stays -1 when nothing matched, so no scroll happens.
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }
}
