/*
 * Clears all stored memory through AiChatApi. Success resets isSaving and empties the list, while
 * any thrown exception only calls onError.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi

/**
 * 清空全部记忆动作。
 */
internal suspend fun clearMemory(
    onError: (String) -> Unit,
    memoryList: MutableState<List<AiChatApi.MemoryItem>>,
    isSaving: MutableState<Boolean>
) {
    runCatching { AiChatApi.clearMemory() }
        .onSuccess { isSaving.value = false; memoryList.value = emptyList() }
        .onFailure { onError("清空失败") }
}
