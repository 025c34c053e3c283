/*
 * Deletes a conversation through AiChatApi; a thrown failure is caught and sets errorState's
 * message.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi

suspend fun deleteConversation(conversationId: String, errorState: MutableState<String>) {
    runCatching { AiChatApi.deleteConversation(conversationId) }
        .onFailure { errorState.value = "删除失败" }
}
