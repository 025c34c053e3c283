/*
 * Refreshes a conversation by reloading its messages through loadMessages.
 */
package app.chat.ui

suspend fun ChatState.refreshConversation(conversationId: String) {
    loadMessages(conversationId)
}
