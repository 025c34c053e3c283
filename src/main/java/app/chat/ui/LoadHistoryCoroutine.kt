package app.chat.ui

import androidx.compose.runtime.MutableState

import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a suspend block for a coroutine launcher, delegating entirely to loadMemory (the memory
 * dialog's first load).
 */
fun loadHistoryCoroutine(
    enabled: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    onError: (String) -> Unit,
    items: MutableState<List<AiChatApi.MemoryItem>>
): suspend CoroutineScope.() -> Unit = {
    loadMemory(
        enabled, loading, onError, items
    )
}
