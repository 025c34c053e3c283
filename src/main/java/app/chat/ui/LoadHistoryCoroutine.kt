package app.chat.ui

import androidx.compose.runtime.MutableState

import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a suspend block for a coroutine launcher, delegating entirely to loadMemory.
 */
fun loadHistoryCoroutine(
    isLoading: MutableState<Boolean>,
    conversations: MutableState<List<AiChatApi.Conversation>>,
    setConversations: (List<AiChatApi.Conversation>) -> Unit,
    selectedId: MutableState<String?>
): suspend CoroutineScope.() -> Unit = {
    loadMemory(
        isLoading, conversations, setConversations, selectedId
    )
}
