package app.chat.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that scrolls the message list to its last item unless the user is scrolling.
 */
internal class ScrollToEndJob(
    private val chat: ChatState,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Skipped for an empty list, where lastIndex is -1, and while a scroll is in progress, so
        // the jump does not fight the gesture.
        if (chat.messages.isEmpty()) return
        if (listState.isScrollInProgress) return
        listState.scrollToItem(chat.messages.lastIndex)
    }
}
