/*
 * Deletes one memory item through AiChatApi. Success drops every list entry with that id, and any
 * exception only calls onError.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi

/**
 * 删除单条记忆动作。
 */
internal suspend fun deleteMemory(
    item: AiChatApi.MemoryItem,
    onError: (String) -> Unit,
    memoryList: MutableState<List<AiChatApi.MemoryItem>>
) {
    runCatching {
        AiChatApi.deleteMemory(item.id)
    }.onSuccess { memoryList.value = memoryList.value.filter { it.id != item.id } }
        .onFailure { onError("删不掉") }
}
