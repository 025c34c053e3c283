package app.chat.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that opens a conversation picked in the history dialog.
 */
internal class ChatItemJob(
    private val chat: ChatState,
    private val id: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        chat.refreshConversation(id)
    }
}
