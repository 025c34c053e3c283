/*
 * Coroutine body that, when launched, only asks the captured ChatState to reload its
 * conversations.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that runs [ChatState.loadConversations].
 */
internal class ChatRefreshJob(
    private val chat: ChatState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        chat.loadConversations()
    }
}
